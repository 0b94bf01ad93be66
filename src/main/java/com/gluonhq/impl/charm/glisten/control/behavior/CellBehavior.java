package com.gluonhq.impl.charm.glisten.control.behavior;

import com.gluonhq.charm.glisten.control.CardCell;
import com.sun.javafx.scene.control.behavior.ListCellBehavior;

/**
 * Selects the card cell in its ListView on a mouse press, as a plain list cell does.
 */
public class CellBehavior<T> extends ListCellBehavior<T> {

    /**
     * Adds nothing to ListCellBehavior; it only narrows the cell type to CardCell.
     */
    public CellBehavior(CardCell<T> cell) {
        super(cell);
    }
}
