/*
 * Holds the drawer's parts: a list of item nodes plus an optional header and footer. Header, Item
 * and Footer each extend TitledControl and have their own skin. NavigationDrawerSkin binds the
 * header and footer to the top and bottom of a BorderPane, so setting either swaps that region at
 * once. The items go in a VBox in the center that follows getItems.
 */
package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.drawer.skin.FooterSkin;
import com.gluonhq.impl.charm.drawer.skin.HeaderSkin;
import com.gluonhq.impl.charm.drawer.skin.ItemSkin;
import com.gluonhq.impl.charm.drawer.skin.NavigationDrawerSkin;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

/**
 * A drawer that shows one header at the top, its items below it and one footer at the bottom.
 */
public class NavigationDrawer extends Control {

    /**
     * Takes any Node, not only Item. The skin's VBox mirrors this list and its order.
     */
    private final ObservableList<Node> items = FXCollections.observableArrayList();

    public NavigationDrawer() {
        getStyleClass().add("navigation-drawer");
    }

    public final ObservableList<Node> getItems() {
        return items;
    }

    /**
     * Defaults to null, which leaves the top of the drawer empty. A new header replaces the old
     * one there.
     */
    private final ObjectProperty<Header> header = new SimpleObjectProperty<>(this, "header");

    public final ObjectProperty<Header> headerProperty() {
        return header;
    }

    public final Header getHeader() {
        return header.get();
    }

    public final void setHeader(Header value) {
        header.set(value);
    }

    /**
     * Defaults to null, which leaves the bottom empty. A new footer replaces the old one there.
     */
    private final ObjectProperty<Footer> footer = new SimpleObjectProperty<>(this, "footer");

    public final ObjectProperty<Footer> footerProperty() {
        return footer;
    }

    public final Footer getFooter() {
        return footer.get();
    }

    public final void setFooter(Footer value) {
        footer.set(value);
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new NavigationDrawerSkin(this);
    }

    /**
     * What the header, the items and the footer have in common: a title and a graphic.
     */
    abstract static class TitledControl extends Control {

        /**
         * Package-private, so subclasses must live in this package. Each passes the style class
         * that its styles target: "header", "item" or "footer".
         */
        TitledControl(String styleClass) {
            getStyleClass().add(styleClass);
        }

        /**
         * Starts null, not an empty string.
         */
        private final StringProperty title = new SimpleStringProperty(this, "title");

        public final StringProperty titleProperty() {
            return title;
        }

        public final String getTitle() {
            return title.get();
        }

        public final void setTitle(String value) {
            title.set(value);
        }

        /**
         * Starts null, meaning no graphic.
         */
        private final ObjectProperty<Node> graphic = new SimpleObjectProperty<>(this, "graphic");

        public final ObjectProperty<Node> graphicProperty() {
            return graphic;
        }

        public final Node getGraphic() {
            return graphic.get();
        }

        public final void setGraphic(Node value) {
            graphic.set(value);
        }
    }

    /**
     * The drawer's header: a graphic, a title and a subtitle, and an arrow that runs onAction when
     * a handler is set.
     */
    public static class Header extends TitledControl {

        public Header() {
            super("header");
        }

        /**
         * Starts null. Only the header has a subtitle.
         */
        private final StringProperty subtitle = new SimpleStringProperty(this, "subtitle");

        public final StringProperty subtitleProperty() {
            return subtitle;
        }

        public final String getSubtitle() {
            return subtitle.get();
        }

        public final void setSubtitle(String value) {
            subtitle.set(value);
        }

        /**
         * Starts null. Per the class comment, the arrow runs this handler only once one is set.
         */
        private final ObjectProperty<EventHandler<ActionEvent>> onAction = new SimpleObjectProperty<>(this, "onAction");

        public final ObjectProperty<EventHandler<ActionEvent>> onActionProperty() {
            return onAction;
        }

        public final EventHandler<ActionEvent> getOnAction() {
            return onAction.get();
        }

        public final void setOnAction(EventHandler<ActionEvent> value) {
            onAction.set(value);
        }

        @Override
        protected Skin<?> createDefaultSkin() {
            return new HeaderSkin(this);
        }

        /**
         * Header is the only nested control that overrides this. It loads controls.css from
         * NavigationDrawer's package, while Item and Footer keep the default.
         */
        @Override
        public String getUserAgentStylesheet() {
            return NavigationDrawer.class.getResource("controls.css").toExternalForm();
        }
    }

    /**
     * One entry of the drawer: a graphic and a title.
     */
    public static class Item extends TitledControl {

        public Item() {
            super("item");
        }

        @Override
        protected Skin<?> createDefaultSkin() {
            return new ItemSkin(this);
        }
    }

    /**
     * The drawer's footer: a graphic and a title.
     */
    public static class Footer extends TitledControl {

        public Footer() {
            super("footer");
        }

        @Override
        protected Skin<?> createDefaultSkin() {
            return new FooterSkin(this);
        }
    }
}
