/*
 * Holds one snackbar message until the popup finishes hiding: show registers this listener on the
 * showing property and then hides, and the saved message, button text and handler are shown once
 * showing turns false.
 */
package com.gluonhq.charm.glisten.layout.layer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PendingMessageListener implements ChangeListener<Boolean> {

    private SnackbarPopupView view;
    private String message;
    private String buttonText;
    private EventHandler<ActionEvent> evtHandler;

    PendingMessageListener(SnackbarPopupView view, String message, String buttonText, EventHandler<ActionEvent> evtHandler) {
        this.view = view;
        this.message = message;
        this.buttonText = buttonText;
        this.evtHandler = evtHandler;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> ov, Boolean prevValue, Boolean currentValue) {
        if (!currentValue) {
            // Removed before showing the message so this listener fires once and is not triggered
            // again.
            view.showingProperty().removeListener(this);
            view.showMessage(message, buttonText, evtHandler);
        }
    }
}
