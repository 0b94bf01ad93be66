/*
 * Owns one ToggleGroup and keeps it in step with the toggles list: added buttons join it and
 * removed buttons leave it. ToggleButtonGroupSkin lays the buttons out.
 */
package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.skin.ToggleButtonGroupSkin;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;

/**
 * Toggle buttons side by side that share one toggle group, so at most one is selected.
 */
public class ToggleButtonGroup extends Control {

    private final ToggleGroup toggleGroup = new ToggleGroup();
    private final ObservableList<ToggleButton> toggles = FXCollections.observableArrayList();

    public ToggleButtonGroup() {
        getStyleClass().add("toggle-button-group");
        toggles.addListener((ListChangeListener<ToggleButton>) c -> {
            while (c.next()) {
                for (ToggleButton button : c.getRemoved()) {
                    // A button still in the list keeps its group. This covers a button added twice
                    // and then removed once, and a setAll that reports a kept button as both
                    // removed and added.
                    if (!toggles.contains(button)) {
                        button.setToggleGroup(null);
                    }
                }
                for (ToggleButton button : c.getAddedSubList()) {
                    // A button that was in another group moves into this one.
                    button.setToggleGroup(toggleGroup);
                }
            }
        });
    }

    public final ObservableList<ToggleButton> getToggles() {
        return toggles;
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new ToggleButtonGroupSkin(this);
    }
}
