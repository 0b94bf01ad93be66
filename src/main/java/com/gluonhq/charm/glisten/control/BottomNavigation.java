package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.skin.BottomNavigationSkin;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

/**
 * A row of action items, usually toggle buttons of one toggle group, at the bottom of a view.
 */
public class BottomNavigation extends Control {

    /**
     * FIXED gives every item the same width; SHIFTING gives the selected one more.
     */
    public enum Type {
        FIXED, SHIFTING
    }

    /**
     * Any node is accepted; putting toggle buttons into one toggle group is left to the caller.
     */
    private final ObservableList<Node> actionItems = FXCollections.observableArrayList();

    public BottomNavigation() {
        getStyleClass().add("bottom-navigation");
    }

    public final ObservableList<Node> getActionItems() {
        return actionItems;
    }

    /**
     * FIXED unless set. The property also accepts null.
     */
    private final ObjectProperty<Type> type = new SimpleObjectProperty<>(this, "type", Type.FIXED);

    public final ObjectProperty<Type> typeProperty() {
        return type;
    }

    public final Type getType() {
        return type.get();
    }

    public final void setType(Type value) {
        type.set(value);
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new BottomNavigationSkin(this);
    }
}
