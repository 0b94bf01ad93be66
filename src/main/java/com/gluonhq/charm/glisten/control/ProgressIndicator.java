package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.glisten.control.skin.ProgressIndicatorSkin;
import javafx.css.converter.SizeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.css.CssMetaData;
import javafx.css.SimpleStyleableDoubleProperty;
import javafx.css.Styleable;
import javafx.css.StyleableDoubleProperty;
import javafx.css.StyleableProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

/**
 * ProgressIndicator is a progress indicator with a radius that can be set
 * from code or from CSS ({@code -fx-radius}).
 * <p>
 * Can be either indeterminate (busy animation) or determinate mode.
 * <p>
 * The example below displays a ProgressIndicator:
 * <pre>
 * {@code
 * public Node createProgressIndicator() {
 *     ProgressIndicator busyIndicator = new ProgressIndicator();
 *     busyIndicator.setPrefSize(Double.MAX_VALUE, Double.MAX_VALUE);
 *     return busyIndicator;
 *     }
 * }
 * </pre>
 *
 * <dl>
 * <dt>CSS Selectors to customize this component</dt>
 * <dd><i>See {@link Control}</i></dd>
 * </dl>
 *
 */

public class ProgressIndicator extends javafx.scene.control.ProgressIndicator {

    /**
     * Create a new instance of ProgressIndicator.
     */
    public ProgressIndicator() {
        // setAll replaces the style classes inherited from the JavaFX ProgressIndicator, so only
        // this one class selector applies to the control.
        getStyleClass().setAll("progress-indicator");
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new ProgressIndicatorSkin(this);
    }

    /**
     * Initialised before radiusCssMetaData in textual order, yet still valid because static fields
     * are set up before any instance exists; default 12.0 matches the CSS initial value.
     */
    private StyleableDoubleProperty radius = new SimpleStyleableDoubleProperty(radiusCssMetaData, this, "radius", 12.0);

    public final void setRadius(double value) {
        radiusProperty().set(value);
    }

    public final double getRadius() {
        return radius.get();
    }

    public final StyleableDoubleProperty radiusProperty() {
        return radius;
    }

    private static final CssMetaData<ProgressIndicator,Number> radiusCssMetaData =
            new CssMetaData<ProgressIndicator,Number>("-fx-radius",
            SizeConverter.getInstance(), 12.0) {

        @Override
        public boolean isSettable(ProgressIndicator n) {
            // The null check covers CSS lookups made before the field is assigned; a bound radius
            // is left alone so CSS never fights a binding.
            return n.radius == null || !n.radius.isBound();
        }

        @Override
        public StyleableProperty<Number> getStyleableProperty(ProgressIndicator n) {
            return n.radiusProperty();
        }
    };

    private static final List<CssMetaData<? extends Styleable, ?>> classCssMetaData;
    static {
        // Copies the Control list first so the inherited CSS properties stay styleable alongside
        // -fx-radius.
        final List<CssMetaData<? extends Styleable, ?>> list = new ArrayList<>(Control.getClassCssMetaData());
        list.add(radiusCssMetaData);
        // Wrapped unmodifiable because the same list is shared by every instance through
        // getControlCssMetaData.
        classCssMetaData = Collections.unmodifiableList(list);
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return classCssMetaData;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        return getClassCssMetaData();
    }
}
