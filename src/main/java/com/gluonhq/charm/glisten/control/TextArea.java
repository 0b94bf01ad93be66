package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.glisten.control.skin.TextAreaSkin;

import javafx.scene.control.Skin;

/**
 * TextArea is a multiline text input with predefined style.
 * <p>
 * The example below creates a TextArea with an initial text
 * <pre>
 * {@code
 *     TextArea textArea = new TextArea();
 *     textArea.setText("This is your multiline TextArea");
 *
 * }
 * </pre>
 *
 */
public class TextArea extends TextInput {
    
   /**
     * Constructs an empty editor (with no text).
     */
    public TextArea() {
        // Delegates with an empty string so both constructors set the text and style class in one
        // place.
        this("");
    }

    /**
     * Constructs an editor initialized with the given text.
     * @param text initial text
     */
    public TextArea(String text) {
        setText(text);
        // Replaces any inherited style classes, leaving only charm-text-area for CSS matching.
        getStyleClass().setAll("charm-text-area");
    }
   
    @Override
    protected Skin<?> createDefaultSkin() {
        return new TextAreaSkin(this);
    }
}
