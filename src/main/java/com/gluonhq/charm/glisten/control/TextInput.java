package com.gluonhq.charm.glisten.control;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.Control;

/**
 * Base of the library's text inputs: a control that holds an editable text.
 */
public abstract class TextInput extends Control {

    /**
     * Starts as the empty string, so getText() is non-null until null is set.
     */
    private final StringProperty text = new SimpleStringProperty(this, "text", "");

    public final StringProperty textProperty() {
        return text;
    }

    public final String getText() {
        return text.get();
    }

    public final void setText(String value) {
        text.set(value);
    }
}
