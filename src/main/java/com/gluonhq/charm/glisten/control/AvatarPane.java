/*
 * Holds the state that AvatarPaneSkin reads: the items, the selected value and the collapsed flag.
 * The skin makes one avatar per item through avatarFactory and sets value when an avatar is
 * pressed. Each change of value builds new content through contentFactory and slides it in.
 */
package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.skin.AvatarPaneSkin;

import java.util.function.Function;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.Skin;

/**
 * A row with one avatar per item and, below it, the content of the selected item. Pressing an
 * avatar selects its item; the row can be collapsed so that the content takes its room.
 */
public class AvatarPane<T> extends Control {

    /**
     * Any change to this list makes the skin clear the row and rebuild every avatar in list order.
     */
    private final ObservableList<T> items = FXCollections.observableArrayList();

    public AvatarPane() {
        getStyleClass().add("avatar-pane");
    }

    public final ObservableList<T> getItems() {
        return items;
    }

    /**
     * The default gives each item an empty Avatar with no image. The factory runs again for every
     * item whenever the items or this factory change.
     */
    private final ObjectProperty<Function<T, Avatar>> avatarFactory = new SimpleObjectProperty<>(this, "avatarFactory", item -> new Avatar());

    public final ObjectProperty<Function<T, Avatar>> avatarFactoryProperty() {
        return avatarFactory;
    }

    public final Function<T, Avatar> getAvatarFactory() {
        return avatarFactory.get();
    }

    public final void setAvatarFactory(Function<T, Avatar> value) {
        avatarFactory.set(value);
    }

    /**
     * Called once for each new value, so every selection gets a fresh node rather than a reused
     * one. The default shows String.valueOf(item).
     */
    private final ObjectProperty<Function<T, Node>> contentFactory = new SimpleObjectProperty<>(this, "contentFactory", item -> new Label(String.valueOf(item)));

    public final ObjectProperty<Function<T, Node>> contentFactoryProperty() {
        return contentFactory;
    }

    public final Function<T, Node> getContentFactory() {
        return contentFactory.get();
    }

    public final void setContentFactory(Function<T, Node> value) {
        contentFactory.set(value);
    }

    /**
     * A value missing from items still shows its content. Setting null slides the old content out
     * and shows nothing.
     */
    private final ObjectProperty<T> value = new SimpleObjectProperty<>(this, "value");

    public final ObjectProperty<T> valueProperty() {
        return value;
    }

    public final T getValue() {
        return value.get();
    }

    public final void setValue(T value) {
        this.value.set(value);
    }

    /**
     * Toggling this plays the fold animation forward or backward. A pane that is collapsed when
     * its skin is made starts folded, with no animation.
     */
    private final BooleanProperty collapsed = new SimpleBooleanProperty(this, "collapsed");

    public final BooleanProperty collapsedProperty() {
        return collapsed;
    }

    public final boolean isCollapsed() {
        return collapsed.get();
    }

    public final void setCollapsed(boolean value) {
        collapsed.set(value);
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new AvatarPaneSkin<>(this);
    }
}
