/*
 * Draws an avatar control as a circular image. A clip circle bound to the control's radius cuts
 * the control to a circle, a decoration circle draws the border inside it, and an ImageView sized
 * from the same diameter fills it. When the image property changes, updateImage runs at once, or
 * only after a background-loading image reaches full progress. updateImage rebinds the view's fit
 * size to the diameter according to the image's orientation.
 */
package com.gluonhq.impl.charm.skin;

import com.gluonhq.charm.glisten.control.Avatar;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.DoubleBinding;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.shape.Circle;

public class AvatarSkin extends SkinBase<Avatar> {

    private final ImageView imageView;
    private final Circle clipCircle;
    private final Circle borderCircle;
    private final DoubleBinding diameter;

    public AvatarSkin(Avatar control) {
        super(control);

        clipCircle = new Circle();
        borderCircle = new Circle();
        
        control.setClip(clipCircle);

        // Preferred and maximum size are both fixed at the diameter, so the view never asks for
        // more room than the circle.
        imageView = new ImageView() {
            @Override
            public final double prefWidth(double height) {
                return getSkinnable().getRadius() * 2;
            }

            @Override
            public final double prefHeight(double width) {
                return getSkinnable().getRadius() * 2;
            }

            @Override
            public final double maxWidth(double height) {
                return getSkinnable().getRadius() * 2;
            }

            @Override
            public final double maxHeight(double width) {
                return getSkinnable().getRadius() * 2;
            }
        };

        control.imageProperty().addListener(imageObservable -> {
            Image image = control.getImage();
            // The orientation check in updateImage reads the image's width and height, so an image
            // still loading in the background is handled only once its progress reaches 1. The
            // listener then removes itself, so it acts only once.
            if (image != null && image.isBackgroundLoading() && image.getProgress() < 1) {                
                image.progressProperty().addListener(new InvalidationListener() {
                    @Override public final void invalidated(Observable observable) {
                        if (image.getProgress() == 1) {
                            image.progressProperty().removeListener(this);
                            updateImage();
                        }
                    }
                });
            } else {
                // no image, or the image is already loaded
                updateImage();
            }
        });
        
        // the decoration circle draws the outer border; its radius is
        // reduced by half the stroke width below
        borderCircle.getStyleClass().add("decoration");
        getChildren().addAll(imageView, borderCircle);

        clipCircle.radiusProperty().bind(control.radiusProperty());
        clipCircle.centerXProperty().bind(clipCircle.radiusProperty());
        clipCircle.centerYProperty().bind(clipCircle.radiusProperty());
        
        // Keeping the stroke's centre half a stroke inside the clip keeps the whole stroke
        // visible: radius 20 with stroke 2 gives a border radius of 19, so the stroke spans 18 to
        // 20.
        borderCircle.radiusProperty().bind(clipCircle.radiusProperty().subtract(borderCircle.strokeWidthProperty().divide(2)));
        borderCircle.centerXProperty().bind(clipCircle.radiusProperty());
        borderCircle.centerYProperty().bind(clipCircle.radiusProperty());

        diameter = clipCircle.radiusProperty().multiply(2);

        imageView.setPreserveRatio(true);
        control.prefWidthProperty().bind(diameter);
        control.prefHeightProperty().bind(diameter);
        
        updateImage();
    }

    @Override protected void layoutChildren(double x, double y, double w, double h) {
        for (Node node: getChildren()) {
            // Every child fills the whole content area from its top-left corner, so the image and
            // the border share the clip circle's origin.
            node.resizeRelocate(0, 0, w, h);
        }
    }

    @Override protected double computeMaxWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        // Max width is tied to preferred width so a parent cannot stretch the avatar wider than
        // its content asks for.
        return computePrefWidth(height, topInset, rightInset, bottomInset, leftInset);
    }

    @Override protected double computeMaxHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
        return computePrefHeight(width, topInset, rightInset, bottomInset, leftInset);
    }

    private void updateImage() {
        imageView.fitWidthProperty().unbind();
        imageView.fitHeightProperty().unbind();
        Image image = getSkinnable().getImage();
        if (image != null) {
            imageView.setImage(null);
            // Fitting the shorter side to the diameter lets the preserved ratio push the longer
            // side past the circle, where the clip trims it: a 100x200 image at radius 20 gets
            // width 40 and height 80.
            if (image.getWidth() < image.getHeight()) {
                imageView.fitWidthProperty().bind(diameter);
            } else {
                imageView.fitHeightProperty().bind(diameter);
            }
        }
        imageView.setImage(image);
        
        getSkinnable().requestLayout();
    }
}
