package com.gluonhq.charm.glisten.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gluonhq.Fx;

import javafx.scene.input.KeyCode;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

class TextInputTest {

    @Test
    void typedTextReachesTheField() throws Exception {
        TextField field = Fx.call(TextField::new);
        Fx.show(Fx.call(() -> new VBox(field)), 300, 200);
        Fx.click(field);
        Fx.type(KeyCode.A, KeyCode.B);
        Fx.waitUntil(() -> "ab".equals(field.getText()), 2000);
        assertEquals("ab", Fx.call(field::getText));
    }
}
