/*
 * Lays out the bottom navigation's action items side by side. The skin's children mirror the
 * control's action item list, and each time that list changes the selected toggle buttons are
 * fired again with an ActionEvent. A change of type toggles the fixed pseudo-class and requests
 * layout and focus.
 */
package com.gluonhq.impl.charm.skin;

import com.gluonhq.charm.glisten.control.BottomNavigation;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;
import javafx.scene.control.ToggleButton;

/**
 * Implements the layout of the bottom navigation. The bottom navigation is composed
 * of {@link ToggleButton}. All items have the same fixed width, except in
 * {@link BottomNavigation.Type#SHIFTING} mode where the selected {@link ToggleButton}
 * takes more place.
 */
public class BottomNavigationSkin extends SkinBase<BottomNavigation> {

    /** The pseudo-class for the bottom navigation fixed state. */
    private static final PseudoClass FIXED_PSEUDO_CLASS = PseudoClass.getPseudoClass("fixed");
    
    /**
     * Creates the skin.
     *
     * @param bottomNavigation the bottom navigation to draw
     */
    public BottomNavigationSkin(BottomNavigation bottomNavigation) {
        super(bottomNavigation);
        // Firing each toggle button that is already selected lets whatever handles its action run
        // for the selection present when the skin is built.
        fireSelectedItems();
        getChildren().setAll(getSkinnable().getActionItems());
        bottomNavigation.getActionItems().addListener((InvalidationListener) e -> {
            getChildren().setAll(getSkinnable().getActionItems());
            fireSelectedItems();
        });
        bottomNavigation.typeProperty().addListener((observable, oldValue, newValue) -> {
            updateFixedState(bottomNavigation);
            bottomNavigation.requestLayout();
            bottomNavigation.requestFocus();
        });
        updateFixedState(bottomNavigation);
    }

    @Override
    protected void layoutChildren(final double contentX, final double contentY, final double width, final double height) {
        final List<Node> buttons = getSkinnable().getActionItems();
        final List<Node> childrenList = new ArrayList<>();
        final boolean isShifting = getSkinnable().getType() == BottomNavigation.Type.SHIFTING;
        final double shiftingOffset = isShifting ? 50 : 0;
        final double buttonHeight = getSkinnable().prefHeight(width) - contentY - snappedBottomInset();
        final double availableWidth = width - snappedLeftInset() - snappedRightInset();
        for (Node button : buttons) {
            if (button.isManaged()) {
                childrenList.add(button);
            }
        }
        double x;
        final double buttonWidth;
        // Below 168 per managed item, the row is squeezed to the full width, with the shifting 50
        // taken out and handed back to the selected button. For example, an available width of 400
        // with three shifting items gives 116.67 each and 166.67 for the selected one, 400 in all.
        // Otherwise each item keeps 168 and the row is centred: an available width of 600 with
        // three items starts 48 in.
        if (availableWidth < 168 * childrenList.size()) {
            x = contentX;
            // An empty list divides by 1, so no division by zero occurs.
            buttonWidth = (availableWidth - shiftingOffset) / (childrenList.isEmpty() ? 1 : childrenList.size());
        } else {
            x = contentX + (availableWidth - 168 * childrenList.size()) / 2.0;
            buttonWidth = 168;
        }

        for (Node buttonNode : childrenList) {
            // Only toggle buttons are placed and advance x, though every managed item counts in
            // the width split above.
            if (buttonNode instanceof ToggleButton) {
              final ToggleButton button = (ToggleButton) buttonNode;
                double ownWidth = buttonWidth;
            if (isShifting && button.isSelected()) {
                ownWidth += shiftingOffset;
            }
            buttonNode.resizeRelocate(x, contentY, ownWidth, buttonHeight);
            x += ownWidth;
            }
        }
    }

    @Override
    protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
        double prefHeight = 0;
        for (Node child : getChildren()) {
            if (child.isManaged()) {
                // The tallest managed child sets the height, which layoutChildren reuses for every
                // button through prefHeight.
                prefHeight = Math.max(child.prefHeight(width), prefHeight);
            }
        }
        return topInset + prefHeight + bottomInset;
    }

    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        double prefWidth = 0;
        for (Node child : getChildren()) {
            if (child.isManaged()) {
                prefWidth += child.prefWidth(height) + 10;
            }
        }
        return leftInset + prefWidth + rightInset;
    }

    private void fireSelectedItems() {
        getSkinnable().getActionItems().stream().filter(node -> (node instanceof ToggleButton) && ((ToggleButton) node).isSelected()).forEach(node -> node.fireEvent(new ActionEvent()));
    }

    private static void updateFixedState(BottomNavigation bottomNavigation) {
        bottomNavigation.pseudoClassStateChanged(FIXED_PSEUDO_CLASS, bottomNavigation.getType() == BottomNavigation.Type.FIXED);
    }
}
