package com.gluonhq.impl.charm.skin;

import com.gluonhq.charm.glisten.control.TextField;

import javafx.scene.control.SkinBase;
import javafx.scene.control.TextFormatter;

/**
 * Shows the text field's text in a JavaFX text field, bound both ways. When maxLength is above 0,
 * an edit that would make the text longer than it is refused.
 */
public class TextInputSkin extends SkinBase<TextField> {

    final javafx.scene.control.TextField textField = new javafx.scene.control.TextField();

    public TextInputSkin(TextField control) {
        super(control);
        textField.textProperty().bindBidirectional(control.textProperty());
        textField.setTextFormatter(new TextFormatter<String>(change -> {
            int maxLength = control.getMaxLength();
            int length = change.getControlNewText().length();
            // Returning null refuses the change. An edit that does not lengthen the text passes
            // even above the limit, so text over a newly lowered maxLength can still be shortened.
            return maxLength <= 0 || length <= maxLength || length <= change.getControlText().length() ? change : null;
        }));
        getChildren().add(textField);
    }
}
