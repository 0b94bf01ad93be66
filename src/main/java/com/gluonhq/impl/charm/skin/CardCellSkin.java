/*
 * Sizes a card cell to the width of its enclosing ListView. The preferred width is the list's
 * inner width less three amounts: the horizontal padding of every Region between the cell and the
 * list, the cell's own padding, and one.
 */
package com.gluonhq.impl.charm.skin;

import com.gluonhq.charm.glisten.control.CardCell;
import com.gluonhq.impl.charm.glisten.control.behavior.CellBehavior;

import javafx.scene.Parent;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.CellSkinBase;
import javafx.scene.layout.Region;

public class CardCellSkin<T> extends CellSkinBase<CardCell<T>> {

    private final CellBehavior<T> behavior;

    public CardCellSkin(CardCell<T> cell) {
        super(cell);
        behavior = new CellBehavior<>(cell);
    }

    @Override public void dispose() {
        super.dispose();
        behavior.dispose();
    }

    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        CardCell<?> cell = getSkinnable();
        double listWidth = 0;
        double regionsPadding = 0;
        Parent parent = cell;
        // The walk stops at the first ListView ancestor: a list 400 wide without padding, one
        // region with 16 per side and a cell with 8 per side give 400 - 32 - 16 - 1 = 351.
        do {
            parent = parent.getParent();
            if (parent instanceof Region) {
                Region region = (Region) parent;
                double pad = snapSpace(region.getPadding().getLeft() + region.getPadding().getRight());
                if (region instanceof ListView) {
                    listWidth = snapSize(region.getWidth()) - pad;
                } else {
                    regionsPadding += pad;
                }
            }
        } while (parent instanceof ListView == false);
        return snapSize(listWidth) - snapSpace(regionsPadding) - snapSpace(cell.getPadding().getLeft() + cell.getPadding().getRight()) - 1;
    }

}
