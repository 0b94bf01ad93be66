/*
 * Draws one stroked Arc whose radii follow the control's radius. Its length follows indeterminate
 * and progress. A one-second Timeline spins the start angle; updateSpin starts it, or stops it and
 * resets the angle, whenever indeterminate changes. Layout centers the arc in the content area.
 */
package com.gluonhq.impl.charm.glisten.control.skin;

import com.gluonhq.charm.glisten.control.ProgressIndicator;

import javafx.animation.Animation;
import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.binding.Bindings;
import javafx.scene.control.SkinBase;
import javafx.scene.paint.Color;
import javafx.scene.shape.Arc;
import javafx.util.Duration;

/**
 * Draws an arc of the control's radius, clockwise from the top: progress × 360° when determinate,
 * and a three-quarter arc that turns while indeterminate.
 */
public class ProgressIndicatorSkin extends SkinBase<ProgressIndicator> {

    /**
     * In JavaFX angles 90° points straight up, with angles growing counterclockwise.
     */
    private static final double START_ANGLE = 90;

    private final Arc arc = new Arc();
    /**
     * One full clockwise turn per second. Each cycle jumps back to 90, which looks seamless
     * because -270 and 90 point the same way.
     */
    private final Timeline spin = new Timeline(
            new KeyFrame(Duration.seconds(1), new KeyValue(arc.startAngleProperty(), START_ANGLE - 360, Interpolator.LINEAR)));

    public ProgressIndicatorSkin(ProgressIndicator control) {
        super(control);
        arc.getStyleClass().add("arc");
        arc.setFill(null);
        arc.setStroke(Color.web("#1e88e5"));
        arc.setStrokeWidth(3);
        arc.setStartAngle(START_ANGLE);
        arc.radiusXProperty().bind(control.radiusProperty());
        arc.radiusYProperty().bind(control.radiusProperty());
        // A negative length draws clockwise: progress 0.25 gives -90, a quarter circle from the
        // top. Indeterminate takes precedence over progress.
        arc.lengthProperty().bind(Bindings.when(control.indeterminateProperty())
                .then(-270.0).otherwise(control.progressProperty().multiply(-360)));
        getChildren().add(arc);

        spin.setCycleCount(Animation.INDEFINITE);
        registerChangeListener(control.indeterminateProperty(), e -> updateSpin());
        registerChangeListener(control.radiusProperty(), e -> control.requestLayout());
        // Runs once at creation, so a control that is already indeterminate spins at once.
        updateSpin();
    }

    private void updateSpin() {
        if (getSkinnable().isIndeterminate()) {
            spin.play();
        } else {
            spin.stop();
            // Stopping leaves the angle wherever the spin was. Resetting it puts determinate
            // progress back at the top.
            arc.setStartAngle(START_ANGLE);
        }
    }

    @Override public void dispose() {
        // The timeline runs without end, so it must be stopped when the skin is removed.
        spin.stop();
        super.dispose();
    }

    @Override protected void layoutChildren(double x, double y, double w, double h) {
        arc.setLayoutX(x + w / 2);
        arc.setLayoutY(y + h / 2);
    }

    @Override protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        // Radius 20 with no insets gives 40 + 3 = 43. The stroke is centered on the outline and
        // adds half its width on each side.
        return leftInset + 2 * getSkinnable().getRadius() + arc.getStrokeWidth() + rightInset;
    }

    @Override protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
        return topInset + 2 * getSkinnable().getRadius() + arc.getStrokeWidth() + bottomInset;
    }
}
