/*
 * Shows a SnackbarPopupView over a button in a 400 by 300 window and checks where the bar sits,
 * what it shows, how long it stays and what presses on it do. showWindow builds fresh controls
 * each time, and clicks counts presses on the button under the bar.
 */
package com.gluonhq.charm.glisten.layout.layer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import com.gluonhq.Fx;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

class SnackbarPopupViewTest {

    private final AtomicInteger clicks = new AtomicInteger();
    private Button content;
    private SnackbarPopupView snackbar;
    private Node bar;

    private void showWindow() throws Exception {
        Fx.run(() -> {
            content = new Button("content");
            content.setOnAction(e -> clicks.incrementAndGet());
            snackbar = new SnackbarPopupView();
        });
        Fx.show(Fx.call(() -> new StackPane(new VBox(content), snackbar)), 400, 300);
        bar = Fx.call(() -> snackbar.lookup(".snackbar"));
    }

    private String text() throws Exception {
        return Fx.call(() -> ((Label) bar.lookup(".label")).getText());
    }

    @Test
    void messageShowsAtTheBottomAndEachStaysFiveSeconds() throws Exception {
        showWindow();
        long a = System.currentTimeMillis();
        Fx.run(() -> snackbar.show("Saved"));
        Fx.run(() -> snackbar.getScene().getRoot().layout());
        Bounds b = Fx.call(() -> bar.localToScene(bar.getLayoutBounds()));
        // The bar spans the whole width, 0 to 400, and its bottom meets the window's bottom at
        // 300.
        assertEquals(0, b.getMinX(), 0.5);
        assertEquals(400, b.getWidth(), 0.5);
        assertEquals(300, b.getMaxY(), 0.5);
        assertTrue(Fx.call(snackbar::isVisible) && b.getHeight() > 0);
        assertEquals("Saved", text());
        // No action was given, so the button is hidden.
        assertFalse(Fx.call(() -> bar.lookup(".button").isVisible()));
        Fx.click(content);
        // The content under the bar still takes clicks while the message shows.
        assertEquals(1, clicks.get());

        // The second message comes 3 s after the first and is still up 4 s later, at 7 s. That is
        // past the first message's 5 s, so showing again restarts the time, and the bar must then
        // be gone within 2.5 s more.
        Thread.sleep(Math.max(0, 3000 - (System.currentTimeMillis() - a)));
        long t = System.currentTimeMillis();
        Fx.run(() -> snackbar.show("Again"));
        Thread.sleep(Math.max(0, 4000 - (System.currentTimeMillis() - t)));
        assertTrue(Fx.call(snackbar::isShowing));
        assertEquals("Again", text());
        Fx.waitUntil(() -> !snackbar.isShowing(), 2500);
        assertFalse(Fx.call(snackbar::isVisible));
    }

    @Test
    void actionRunsHandlerAndPressOnBarHides() throws Exception {
        showWindow();
        AtomicInteger undone = new AtomicInteger();
        Fx.run(() -> snackbar.show("Deleted", "UNDO", e -> undone.incrementAndGet()));
        Button button = Fx.call(() -> (Button) bar.lookup(".button"));
        assertTrue(Fx.call(button::isVisible));
        assertEquals("UNDO", Fx.call(button::getText));
        Fx.click(button);
        assertEquals(1, undone.get());
        assertFalse(Fx.call(snackbar::isShowing));

        Fx.run(() -> snackbar.show("Deleted", "UNDO", e -> undone.incrementAndGet()));
        // A press on the bar outside the button hides it without running the action, and the
        // content below gets no click.
        Fx.click(bar);
        assertFalse(Fx.call(snackbar::isShowing));
        assertEquals(1, undone.get());
        assertEquals(0, clicks.get());
    }
}
