package com.gluonhq.charm.glisten.layout.layer;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.util.Duration;

public class SnackbarPopupView extends SidePopupView {

    public static final String ID = "$$$SnackbarView$$$";

    private static final Duration DISPLAY_DURATION = Duration.seconds(5);

    private final HBox bar;

    private final Label messageLabel;
    private final Region spacer;
    private final Button actionButton;
    private final Timeline timeline = new Timeline(new KeyFrame(DISPLAY_DURATION));

    public SnackbarPopupView() {
        // The bar is handed to the superclass as its content and read back as the first child
        // below, so the superclass is expected to add it at index 0.
        super(new HBox(), Side.BOTTOM, false);
        setId(ID);

        messageLabel = new Label();
        spacer = new Region();
        actionButton = new Button();
        actionButton.getStyleClass().add("flat");
        HBox.setHgrow(spacer, Priority.ALWAYS);

        bar = (HBox) getChildren().get(0);
        bar.getStyleClass().setAll("snackbar");
        // Any press on the bar dismisses it early; the timer started in showMessage still fires
        // hide later.
        bar.setOnMousePressed(event -> hide());
        bar.getChildren().addAll(messageLabel, spacer, actionButton);
        bar.setAlignment(Pos.CENTER);
        timeline.setOnFinished(e -> hide());
    }

    @Override public String getUserAgentStylesheet() {
        return SnackbarPopupView.class.getResource("/com/gluonhq/charm/glisten/control/controls.css").toExternalForm();
    }

    /**
     * Shows the given message. If a message is currently showing, it is
     * hidden first, and the provided one is displayed once it has been hidden.
     * @param message The message to be shown
     */
    public final void show(String message) {
        show(message, null, null);
    }

    /**
     * Shows the given message. If a message is currently showing, it is
     * hidden first, and the provided one is displayed once it has been hidden.
     * @param message The message to be shown
     * @param buttonText The text for the button
     * @param evtHandler The action handler of the extra button
     */
    public final void show(String message, String buttonText, EventHandler<ActionEvent> evtHandler) {
        // A second message never replaces text in place: the listener waits for the current one to
        // finish hiding, then shows the new one.
        if (isShowing()) {
            PendingMessageListener pendingMessageListener = new PendingMessageListener(this, message, buttonText, evtHandler);
            showingProperty().addListener(pendingMessageListener);
            hide();
        } else {
            showMessage(message, buttonText, evtHandler);
        }
    }

    final void showMessage(String message, String buttonText, EventHandler<ActionEvent> handler) {
        messageLabel.setText(message);
        actionButton.setText(buttonText);
        // The handler is replaced on every message so a button press runs only the latest caller's
        // action, and always dismisses the bar afterwards.
        actionButton.setOnAction((event) -> {
            if (handler != null) {
                handler.handle(event);
            }
            hide();
        });
        // Null or empty button text hides the button, and unmanaging it lets the spacer take its
        // width.
        actionButton.setVisible(buttonText != null && !buttonText.isEmpty());
        actionButton.setManaged(actionButton.isVisible());

        // The one timer starts over for each message, so every message shows its full five seconds.
        timeline.playFromStart();

        show();
    }

}
