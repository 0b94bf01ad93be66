/*
 * Holds the image and radius that AvatarSkin draws, and links the control to its styles. The
 * constructor adds the "avatar" style class, and getUserAgentStylesheet supplies controls.css as
 * the control's own stylesheet.
 */
package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.skin.AvatarSkin;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.image.Image;

/**
 * An image cropped to a circle of the given radius.
 */
public class Avatar extends Control {

    public Avatar() {
        getStyleClass().add("avatar");
    }

    private final ObjectProperty<Image> image = new SimpleObjectProperty<>(this, "image");

    public final ObjectProperty<Image> imageProperty() {
        return image;
    }

    public final Image getImage() {
        return image.get();
    }

    public final void setImage(Image value) {
        image.set(value);
    }

    /**
     * Defaults to 20 for an avatar whose radius is never set.
     */
    private final DoubleProperty radius = new SimpleDoubleProperty(this, "radius", 20);

    public final DoubleProperty radiusProperty() {
        return radius;
    }

    public final double getRadius() {
        return radius.get();
    }

    public final void setRadius(double value) {
        radius.set(value);
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new AvatarSkin(this);
    }

    @Override
    public String getUserAgentStylesheet() {
        // Resolved against this class's package, so controls.css must be packaged beside Avatar.
        // JavaFX applies it below any stylesheet the scene or the application adds.
        return Avatar.class.getResource("controls.css").toExternalForm();
    }
}
