/*
 * Skins an auto-complete text field. In automatic mode each text edit restarts a wait timeline,
 * and when the timeline finishes it calls the field's search(). Every ON_SEARCH event then starts
 * a daemon thread running a SearchTask, which calls showResults back on the FX thread. showResults
 * fills a popup with one node per result; pressing a node stores its item in the field's
 * properties under SET_VALUE_KEY and hides the popup.
 */
package com.gluonhq.impl.charm.skin;

import com.gluonhq.charm.glisten.control.AutoCompleteTextField;
import com.gluonhq.charm.glisten.layout.layer.PopupView;

import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

public class AutoCompleteSkin<T> extends TextInputSkin {
    
    public static final String SET_VALUE_KEY = "setValue";
    public static final String DEFAULT_FACTORY_KEY = "defaultResultNodeFactory";
    
    final PopupView popup;
    final VBox popupContent;
    /**
     * Holds one key frame built from the completer wait duration read once in the constructor, so
     * later changes to that duration do not reach it.
     */
    private Timeline waitTimeline = new Timeline();

    public AutoCompleteSkin(AutoCompleteTextField autoComplete) {
        super(autoComplete);
        
        waitTimeline.getKeyFrames().add(new KeyFrame(autoComplete.getCompleterWaitDuration()));
        waitTimeline.setOnFinished(e -> autoComplete.search());

        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            if (autoComplete.getCompleterMode() == AutoCompleteTextField.CompleterMode.SEARCH_AUTOMATICALLY) {
                // Restarting from the start on each edit means the search fires only after the
                // text has stayed unchanged for the whole wait.
                waitTimeline.playFromStart();
            }
        });

        autoComplete.addEventHandler(AutoCompleteTextField.AutoCompleteEvent.ON_SEARCH, e -> {
            // A new thread per search keeps the completer off the FX thread, and marking it daemon
            // lets the JVM exit while a search is still running.
            Thread searchThread = new Thread(new SearchTask(this, autoComplete));
            searchThread.setDaemon(true);
            searchThread.start();
        });

        popup = new PopupView(autoComplete);
        popup.getStyleClass().add("auto-complete-popup");
        popup.setAutoFix(false);
        popupContent = new VBox();
        popupContent.getStyleClass().add("popup-content");
        popup.setContent(popupContent);
    }

    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        return leftInset + textField.prefWidth(-1) + rightInset;
    }

    // shows the search results in the popup
    static void showResults(AutoCompleteSkin skin, AutoCompleteTextField field, List list) {
        skin.popup.show();
        skin.popupContent.getChildren().clear();
        double width = field.getBoundsInLocal().getWidth();
        double height = field.prefHeight(width);
        skin.popup.setVerticalOffset(height);
        skin.popup.setPrefWidth(width);

        for (Object o: list) {
            Node node = (Node) field.getResultNodeFactory().apply(o);
            if (DEFAULT_FACTORY_KEY.equals(node.getUserData())) {
                Insets padding = skin.textField.getPadding();
                // Mirrors the text field's horizontal padding, one pixel less on the right and one
                // more on the left: padding 8 on each side gives "-fx-padding: 0 7.0 0 9.0;".
                node.setStyle("-fx-padding: 0 "+(padding.getRight()-1)+" 0 "+(padding.getLeft()+1)+";");
            }
            node.setOnMousePressed(e -> {
                field.getProperties().put(SET_VALUE_KEY, o);
                skin.popup.hide();
            });
            skin.popupContent.getChildren().add(node);
        }
    }
    
}
