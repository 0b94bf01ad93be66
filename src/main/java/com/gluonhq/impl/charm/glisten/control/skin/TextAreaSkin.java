package com.gluonhq.impl.charm.glisten.control.skin;

import com.gluonhq.charm.glisten.control.TextArea;

import javafx.scene.control.SkinBase;

/**
 * Shows the text area's text in a JavaFX text area, bound both ways.
 */
public class TextAreaSkin extends SkinBase<TextArea> {

    public TextAreaSkin(TextArea control) {
        super(control);
        javafx.scene.control.TextArea textArea = new javafx.scene.control.TextArea();
        // Binding first copies the control's text into the inner area. After that, edits on either
        // side reach the other.
        textArea.textProperty().bindBidirectional(control.textProperty());
        getChildren().add(textArea);
    }
}
