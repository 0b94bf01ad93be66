/*
 * Renders a drawer item as a horizontal row: an image box for the optional graphic, then a text
 * box with the title label. The row is rebuilt at construction and on every title or graphic
 * change, and it fills the whole skin area during layout.
 */
package com.gluonhq.impl.charm.drawer.skin;

import com.gluonhq.charm.glisten.control.NavigationDrawer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public final class ItemSkin extends SkinBase<NavigationDrawer.Item> {

    private HBox content = new HBox();

    public ItemSkin(NavigationDrawer.Item item) {
        super(item);
        content.getStyleClass().add("item-content");
        getChildren().setAll(content);

        rebuild();

        getSkinnable().titleProperty().addListener(observable -> rebuild());
        getSkinnable().graphicProperty().addListener(observable -> rebuild());
    }

    @Override
    protected final void layoutChildren(final double x, final double y, final double w,
            final double h) {
        content.resizeRelocate(x, y, w, h);
    }

    private void rebuild() {
        content.getChildren().clear();

        HBox imageBox = new HBox();
        final Node graphic = getSkinnable().getGraphic();
        if (graphic != null) {
            // Styling and alignment are applied only when a graphic exists; without one, a plain
            // unstyled empty box still takes the first slot.
            imageBox.getStyleClass().setAll("image-box");
            imageBox.setAlignment(Pos.CENTER_LEFT);

            imageBox.getChildren().add(graphic);
            // added to the skin's children first, then moved into the content below
            getChildren().add(imageBox);
        }
        content.getChildren().add(imageBox);

        String title = getSkinnable().getTitle();
        // A null title gives a label with empty text rather than no label.
        Label label = new Label(title != null ? title : "");
        HBox.setHgrow(label, Priority.ALWAYS);
        HBox textBox = new HBox(label);
        textBox.getStyleClass().setAll("text-box");
        textBox.setAlignment(Pos.CENTER_LEFT);
        // As with the image box, the add to content on the next line moves this box out of the
        // skin's children, since a node has only one parent.
        getChildren().add(textBox);
        content.getChildren().add(textBox);

    }
}
