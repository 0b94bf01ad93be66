/*
 * Runs the field's completer on the current text off the FX thread. It then hands the result list
 * to AutoCompleteSkin.showResults through Platform.runLater, since the popup must be changed on
 * the FX thread.
 */
package com.gluonhq.impl.charm.skin;

import com.gluonhq.charm.glisten.control.AutoCompleteTextField;

import java.util.List;

import javafx.application.Platform;
import javafx.concurrent.Task;

final class SearchTask extends Task {
    private AutoCompleteTextField field;
    private AutoCompleteSkin owner;

    SearchTask(AutoCompleteSkin skin, AutoCompleteTextField field) {
        owner = skin;
        this.field = field;
    }

    @Override protected final Object call() throws Exception {
        List list = (List) field.getCompleter().apply(field.getText());
        Platform.runLater(() -> AutoCompleteSkin.showResults(owner, field, list));
        return null;
    }
}
