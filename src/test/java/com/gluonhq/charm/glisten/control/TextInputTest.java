/*
 * Types into TextField, TextArea and AutoCompleteTextField in real windows with the robot and
 * checks the text the controls end up with. Each test stores its stage so the after-each method
 * can hide it. runs counts completer calls and onFx notes whether any of them ran on the FX
 * thread. Popups are found among the open windows.
 */
package com.gluonhq.charm.glisten.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gluonhq.Fx;
import com.gluonhq.charm.glisten.control.AutoCompleteTextField.CompleterMode;
import com.gluonhq.charm.glisten.layout.layer.PopupView;
import com.gluonhq.impl.charm.skin.AutoCompleteSkin;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TextInputTest {

    private Stage stage;
    private final AtomicInteger runs = new AtomicInteger();
    /**
     * compareAndSet from false means the flag turns true on the first call made on the FX thread
     * and stays true.
     */
    private final AtomicBoolean onFx = new AtomicBoolean();

    @AfterEach
    void close() throws Exception {
        Fx.run(() -> stage.hide());
    }

    @Test
    void textFieldShowsTypedTextAndKeepsMaxLength() throws Exception {
        TextField field = Fx.call(TextField::new);
        stage = Fx.show(Fx.call(() -> new VBox(field)), 300, 200);
        // The JavaFX text field inside the skin, bound both ways to the control's text.
        javafx.scene.control.TextField inner = Fx.call(() -> (javafx.scene.control.TextField) field.lookup(".text-field"));
        Fx.click(field);
        Fx.type(KeyCode.A, KeyCode.B);
        Fx.waitUntil(() -> "ab".equals(field.getText()), 2000);
        Fx.run(() -> field.setText("abcd"));
        assertEquals("abcd", Fx.call(inner::getText));
        Fx.run(() -> {
            field.setMaxLength(5);
            // Moves the caret to the end so typed keys append.
            inner.end();
        });
        // With maxLength 5 and "abcd", E makes 5 characters and is kept; F would make 6 and is
        // refused by the skin's formatter.
        Fx.type(KeyCode.E, KeyCode.F);
        assertEquals("abcde", Fx.call(field::getText));
        Fx.run(() -> field.setMaxLength(0));
        // maxLength 0 turns the limit off, so the text can grow to 6.
        Fx.type(KeyCode.X);
        assertEquals("abcdex", Fx.call(field::getText));
        Fx.run(() -> field.setMaxLength(3));
        // The text is over the new limit of 3, but a backspace still goes through, because the
        // formatter passes any edit that does not lengthen the text.
        Fx.type(KeyCode.BACK_SPACE);
        assertEquals("abcde", Fx.call(field::getText));
    }

    @Test
    void textAreaShowsLinesAndTakesEdits() throws Exception {
        TextArea area = Fx.call(() -> new TextArea("two\nlines"));
        stage = Fx.show(Fx.call(() -> new VBox(area)), 300, 200);
        javafx.scene.control.TextArea inner = Fx.call(() -> (javafx.scene.control.TextArea) area.lookup(".text-area"));
        assertEquals(List.of("two", "lines"), Fx.call(() -> inner.getParagraphs().stream().map(Object::toString).collect(Collectors.toList())));
        Fx.click(area);
        Fx.run(inner::end);
        // The caret sits at the end of "lines", so x, a newline and y give "two\nlinesx\ny".
        Fx.type(KeyCode.X, KeyCode.ENTER, KeyCode.Y);
        Fx.waitUntil(() -> "two\nlinesx\ny".equals(area.getText()), 2000);
    }

    /**
     * Builds a field whose completer keeps the words starting with the text and counts each call;
     * other gives the window a second control to click.
     */
    private AutoCompleteTextField<String> autoComplete(Button other) throws Exception {
        AutoCompleteTextField<String> field = Fx.call(() -> {
            AutoCompleteTextField<String> f = new AutoCompleteTextField<>();
            f.setCompleter(text -> {
                runs.incrementAndGet();
                onFx.compareAndSet(false, Platform.isFxApplicationThread());
                return List.of("apple", "apricot", "avocado").stream().filter(w -> w.startsWith(text)).collect(Collectors.toList());
            });
            return f;
        });
        stage = Fx.show(Fx.call(() -> new VBox(other, field)), 300, 300);
        return field;
    }

    /**
     * The first showing PopupView window, or null when none is open.
     */
    private static PopupView popup() {
        return (PopupView) Window.getWindows().stream().filter(w -> w instanceof PopupView && w.isShowing()).findFirst().orElse(null);
    }

    private static List<Node> results() {
        // Keeps only labels marked with the default factory key, so result cells count and other
        // labels in the popup are skipped.
        return popup() == null ? List.of() : popup().getScene().getRoot().lookupAll(".label").stream()
                .filter(n -> AutoCompleteSkin.DEFAULT_FACTORY_KEY.equals(n.getUserData())).collect(Collectors.toList());
    }

    private static List<String> texts() {
        return results().stream().map(n -> ((Label) n).getText()).collect(Collectors.toList());
    }

    @Test
    void autoCompleteListsResultsUnderTheFieldAndPicksOne() throws Exception {
        AutoCompleteTextField<String> field = autoComplete(Fx.call(Button::new));
        Fx.click(field);
        Fx.type(KeyCode.A, KeyCode.P);
        // "ap" matches apple and apricot but not avocado.
        Fx.waitUntil(() -> List.of("apple", "apricot").equals(texts()), 3000);
        // Completer calls are expected to run off the FX thread.
        assertFalse(onFx.get());
        Fx.waitUntil(() -> popup().getWidth() >= field.getWidth(), 2000);
        Thread.sleep(300); // the popup's window grows as its results come in
        Bounds f = Fx.call(() -> field.localToScreen(field.getLayoutBounds()));
        Bounds first = Fx.call(() -> results().get(0).localToScreen(results().get(0).getBoundsInLocal()));
        // The first result's top meets the field's bottom and their left edges line up, within 2
        // pixels.
        assertEquals(f.getMaxY(), first.getMinY(), 2);
        assertEquals(f.getMinX(), first.getMinX(), 2);
        Fx.click(Fx.call(() -> results().get(1)));
        Fx.waitUntil(() -> popup() == null, 2000);
        assertEquals("apricot", Fx.call(field::getValue));
        assertEquals("apricot", Fx.call(field::getText));
        int count = runs.get();
        // Putting the picked value into the text must not set off a new search: no completer call
        // and no popup during the next 700 ms.
        Thread.sleep(700);
        assertTrue(Fx.call(() -> popup() == null));
        assertEquals(count, runs.get());
    }

    @Test
    void onRequestModeSearchesOnlyOnSearchAndPressOutsideCloses() throws Exception {
        Button other = Fx.call(() -> new Button("other"));
        AutoCompleteTextField<String> field = autoComplete(other);
        Fx.run(() -> field.setCompleterMode(CompleterMode.SEARCH_ON_REQUEST));
        Fx.click(field);
        Fx.type(KeyCode.A, KeyCode.V);
        // In SEARCH_ON_REQUEST mode typing alone runs no search within 700 ms; only search() runs
        // it.
        Thread.sleep(700);
        assertEquals(0, runs.get());
        assertTrue(Fx.call(() -> popup() == null));
        Fx.run(field::search);
        Fx.waitUntil(() -> List.of("avocado").equals(texts()), 3000);
        // A press outside the popup closes it.
        Fx.click(other);
        Fx.waitUntil(() -> popup() == null, 2000);
    }
}
