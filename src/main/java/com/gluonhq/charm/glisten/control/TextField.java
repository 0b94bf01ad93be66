package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.skin.TextInputSkin;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.Skin;

/**
 * TextField is a single line text input with predefined style.
 *
 * The example below creates two text fields with an initial text
 * <pre>
 * {@code
 *     VBox box = new VBox(20, new TextField("Email"), new TextField("Password"));
 *
 * }
 * </pre>
 * <p>
 * <dl>
 * <dt>CSS Selectors to customize this component</dt>
 * <dd><i>See {@link javafx.scene.control.Control}</i></dd>
 * </dl>
 */
public class TextField extends TextInput {

    /**
     * Constructs an empty editor (with no text).
     */
    public TextField() {
        this("");
    }

    /**
     * Constructs an editor initialized with the given text.
     * @param text initial text
     */
    public TextField(String text) {
        // Text is set before the style class is replaced; the order does not affect the result
        // since neither step reads the other.
        setText(text);
        getStyleClass().setAll("charm-text-field");
    }

    /**
     * Defaults to 0; this class does not enforce the limit itself, so whatever reads maxLength
     * decides what 0 or a negative value means.
     */
    private final IntegerProperty maxLength = new SimpleIntegerProperty(0);

    /**
     * Sets the max length of the text field.
     * @param value the max length for the text field
     */
    public final void setMaxLength(int value) {
        maxLength.set(value);
    }

    /**
     * Returns the max length of the text field.
     * @return an integer with the max length (0 by default)
     */
    public final int getMaxLength() {
        return maxLength.get();
    }

    /**
     * The maxLength property.
     * @return the maxLength property.
     */
    public final IntegerProperty maxLengthProperty() {
        return maxLength;
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        // Uses the shared TextInputSkin rather than a field-specific skin, so maxLength takes
        // effect only through what that skin does with it.
        return new TextInputSkin(this);
    }
}
