package com.gluonhq.impl.charm.drawer.skin;

import com.gluonhq.charm.glisten.control.NavigationDrawer;

import javafx.beans.binding.Bindings;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

/**
 * Stacks the drawer's header at the top, its items below it and its footer at the bottom.
 */
public class NavigationDrawerSkin extends SkinBase<NavigationDrawer> {

    public NavigationDrawerSkin(NavigationDrawer drawer) {
        super(drawer);
        VBox items = new VBox();
        items.getStyleClass().add("items");
        // The box mirrors drawer.getItems(). Changes made to the box directly are overwritten by
        // the next change to that list.
        Bindings.bindContent(items.getChildren(), drawer.getItems());

        BorderPane pane = new BorderPane(items);
        // A null header or footer leaves that slot empty.
        pane.topProperty().bind(drawer.headerProperty());
        pane.bottomProperty().bind(drawer.footerProperty());
        getChildren().add(pane);
    }
}
