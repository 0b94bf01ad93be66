/*
 * Lays out a toggle button group's buttons side by side and keeps CSS style classes on them. The
 * first button carries "left", the last "right" and those between "center", while the group
 * carries "no-selection" when no button is selected. The constructor adopts the current toggles
 * and tags them once through styleButtons. After that, one list listener restyles added buttons
 * and moves the end tags, then rewinds the change so the same change can add or remove children
 * and per-button selection listeners. Each ToggleListener keeps the group's "no-selection" class
 * current as single buttons change selection.
 */
package com.gluonhq.impl.charm.skin;

import com.gluonhq.charm.glisten.control.ToggleButtonGroup;

import java.util.HashMap;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.SkinBase;
import javafx.scene.control.ToggleButton;

public class ToggleButtonGroupSkin extends SkinBase<ToggleButtonGroup> {
    /*
     * selection listener of each toggle button
     */
    private HashMap<ToggleButton, ToggleListener> selectionListeners;
    /**
     * The buttons currently tagged "left" and "right", kept so that styleFirstAndLast can take
     * those tags off when the ends change.
     */
    private ToggleButton firstButton;
    private ToggleButton lastButton;
    private final ListChangeListener<ToggleButton> togglesListener;

    public ToggleButtonGroupSkin(ToggleButtonGroup control) {
        super(control);

        selectionListeners = new HashMap<>();

        togglesListener = c -> {
            styleAddedAndRemoved(c);
            styleFirstAndLast();
            // the change was already walked through above
            c.reset();
            // Without the reset this second walk would see no sub-changes, since next() has
            // already moved past all of them.
            managedAddedAndRemoved(c);
            // a toggle may come or go while selected, so the selection is checked again
            control.getStyleClass().remove("no-selection");
            // Removing before the check means the class is added back only when no toggle is
            // selected.
            if (control.getToggles().stream().noneMatch(ToggleButton::isSelected)) {
                control.getStyleClass().add("no-selection");
            }
        };
        control.getToggles().addListener(togglesListener);

        // add any current toggle buttons
        for (ToggleButton b : control.getToggles()) {
            // Each button gets its own listener, stored by button so it can be found and removed
            // later.
            getChildren().add(b);

            ToggleListener listener = new ToggleListener(b);
            selectionListeners.put(b, listener);
            b.selectedProperty().addListener(listener);
        }

        // add css class to buttons based on their first/middle/last position
        styleButtons();
    }

    @Override public void dispose() {
        getSkinnable().getToggles().removeListener(togglesListener);
        // Removes every selection listener still recorded, including those of buttons added after
        // construction.
        selectionListeners.forEach((button, listener) -> button.selectedProperty().removeListener(listener));
        super.dispose();
    }

    /**
     * Tags buttons by index on a fresh skin, so three buttons come out as left, center, right. The
     * index-0 test comes first, so a single button gets only "left" and lastButton stays null. The
     * group gets "no-selection" when no button is selected.
     */
    private void styleButtons() {
        boolean active = false;

        ToggleButtonGroup tbg = getSkinnable();
        for (int i = 0; i < tbg.getToggles().size(); i++) {
            ToggleButton button = tbg.getToggles().get(i);
            if (button.isSelected()) {
                active = true;
            }
            if (i == 0) {
                button.getStyleClass().add("left");
                firstButton = button;
            } else if (i == tbg.getToggles().size() - 1) {
                button.getStyleClass().add("right");
                lastButton = button;
            } else {
                button.getStyleClass().add("center");
            }
        }

        if (!active) {
            tbg.getStyleClass().add("no-selection");
        }
    }

    /**
     * Moves the "left" and "right" tags after a list change. A former end button that is still in
     * the list is re-tagged by its new position. An empty list has no ends to tag.
     */
    private void styleFirstAndLast() {
        ToggleButtonGroup tbg = getSkinnable();
        if (tbg.getToggles().isEmpty()) {
            return;
        }
        if (firstButton != tbg.getToggles().get(0)) {
            // first is not the first button anymore
            if (firstButton != null) {
                firstButton.getStyleClass().remove("left");
            }
            if (tbg.getToggles().contains(firstButton)) {
                if (firstButton == tbg.getToggles().get(tbg.getToggles().size() - 1)) {
                    firstButton.getStyleClass().add("right");
                } else {
                    firstButton.getStyleClass().add("center");
                }
            }

            firstButton = tbg.getToggles().get(0);
            firstButton.getStyleClass().removeAll("center", "right");
            firstButton.getStyleClass().add("left");
        }
        // When C is appended to [A, B], the first button is still A, so only this branch runs. B
        // loses "right" and gains "center", being neither end, and C is cleared of "center" and
        // "left" and tagged "right".
        if (lastButton != tbg.getToggles().get(tbg.getToggles().size() - 1)) {
            if (lastButton != null) {
                lastButton.getStyleClass().remove("right");
            }
            if (tbg.getToggles().contains(lastButton)) {
                if (lastButton == tbg.getToggles().get(0)) {
                    lastButton.getStyleClass().add("left");
                } else {
                    lastButton.getStyleClass().add("center");
                }
            }
            lastButton = tbg.getToggles().get(tbg.getToggles().size() - 1);
            lastButton.getStyleClass().removeAll("center", "left");
            lastButton.getStyleClass().add("right");
        }
    }

    /**
     * Marks only added buttons that landed between the ends; buttons added at either end are
     * tagged by styleFirstAndLast, which runs right after. Removed buttons are not touched here.
     */
    private void styleAddedAndRemoved(ListChangeListener.Change<? extends ToggleButton> c) {
        while (c.next()) {
            if (c.wasAdded()) {
                for (ToggleButton button : c.getAddedSubList()) {
                    if (button != getSkinnable().getToggles().get(0)
                            && button != getSkinnable().getToggles().get(getSkinnable().getToggles().size() - 1)) {
                        button.getStyleClass().add("center");
                    }
                }
            }
        }
    }

    /**
     * Walks the same change a second time to mirror it into the skin's children and to attach or
     * detach one ToggleListener per button, looked up by button in selectionListeners.
     */
    private void managedAddedAndRemoved(ListChangeListener.Change<? extends ToggleButton> c) {
        while (c.next()) {
            if (c.wasAdded()) {
                // Add the buttons to the group
                getChildren().addAll(c.getAddedSubList());

                // Add listeners to the buttons so we can keep track of when they
                // are
                // selected and unselected (We need this state for determining
                // whether we
                // are in an 'unselected' state).
                for (ToggleButton button : c.getAddedSubList()) {
                    ToggleListener listener = new ToggleListener(button);
                    selectionListeners.put(button, listener);
                    button.selectedProperty().addListener(listener);
                }
            }

            if (c.wasRemoved()) {
                // Remove the buttons from the group
                getChildren().removeAll(c.getRemoved());

                for (ToggleButton button : c.getRemoved()) {
                    ToggleListener listener = selectionListeners.get(button);
                    button.selectedProperty().removeListener(listener);
                    selectionListeners.remove(button);
                }
            }
        }
    }

    /**
     * Sums each toggle's preferred width with no gap, matching layoutChildren, which places
     * buttons edge to edge.
     */
    @Override protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        double width = leftInset + rightInset;
        ToggleButtonGroup tbg = getSkinnable();

        for (ToggleButton toggle : tbg.getToggles()) {
            width += toggle.prefWidth(-1);
        }

        return width;
    }

    @Override protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
        ToggleButtonGroup tbg = getSkinnable();
        ObservableList<ToggleButton> toggles = tbg.getToggles();

        // An empty group asks for zero height, insets included.
        if (toggles.size() == 0) {
            return 0;
        }

        // The first button's height stands for the row, and layoutChildren gives every button that
        // same height.
        return topInset + bottomInset + toggles.get(0).prefHeight(-1);
    }

    @Override protected void layoutChildren(double x, final double y, double w, double h) {
        double xPos = x;

        ToggleButtonGroup tbg = getSkinnable();
        ObservableList<ToggleButton> toggles = tbg.getToggles();

        if (toggles.size() == 0) {
            return;
        }

        // Buttons are placed left to right from x at their own preferred widths, and all take the
        // first button's preferred height. The row's width therefore follows the buttons rather
        // than w.
        double prefHeight = toggles.get(0).prefHeight(-1);
        for (ToggleButton b : tbg.getToggles()) {
            b.setLayoutX(xPos);
            b.setLayoutY(y);
            b.resize(b.prefWidth(-1), prefHeight);
            xPos += b.prefWidth(-1);
        }
    }

    /**
     * Attached to one button's selected property; on each change it updates the group's
     * "no-selection" class.
     */
    final class ToggleListener implements InvalidationListener {
        private ToggleButton button;

        public ToggleListener(ToggleButton button) {
            this.button = button;
        }

        @Override
        public final void invalidated(Observable observable) {
            final ToggleButtonGroup tbg = ToggleButtonGroupSkin.this.getSkinnable();
            // A newly selected button clears the class at once, while any other change, including
            // a deselection, rescans all toggles.
            if (button.isSelected() && tbg.getStyleClass().contains("no-selection")) {
                tbg.getStyleClass().remove("no-selection");
            } else {
                // is anything selected?
                boolean active = false;
                for (ToggleButton b : tbg.getToggles()) {
                    if (b.isSelected()) {
                        active = true;
                    }
                }
                // The else branch can run again while the class is already present, so it is
                // added only when missing.
                if (!active && !tbg.getStyleClass().contains("no-selection")) {
                    tbg.getStyleClass().add("no-selection");
                }
            }
        }
    }
}
