package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.skin.CardCellSkin;

import javafx.scene.Node;
import javafx.scene.control.ListCell;
import javafx.scene.control.Skin;

/**
 * A list cell shown as a card as wide as its list: a Node item as its graphic, any other as text.
 */
public class CardCell<T> extends ListCell<T> {

    public CardCell() {
        getStyleClass().add("card-cell");
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        boolean isNode = item instanceof Node;
        // Cells are reused, so graphic and text are both reset on every update. A Node item shows
        // as graphic only, anything else as text only, and empty or null items show nothing.
        setGraphic(!empty && isNode ? (Node) item : null);
        setText(empty || item == null || isNode ? null : item.toString());
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new CardCellSkin<>(this);
    }
}
