/*
 * Renders a drawer footer as one horizontal row: a box holding the optional graphic, followed by a
 * box holding the title label. The row is rebuilt from scratch at construction and whenever the
 * title or graphic property changes, and layout stretches it over the whole skin area.
 */
package com.gluonhq.impl.charm.drawer.skin;

import com.gluonhq.charm.glisten.control.NavigationDrawer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public final class FooterSkin extends SkinBase<NavigationDrawer.Footer> {

    private HBox content = new HBox();

    public FooterSkin(NavigationDrawer.Footer footer) {
        super(footer);
        content.getStyleClass().add("footer-content");
        getChildren().setAll(content);

        rebuild();

        // The listeners are added after the first build, so each later title or graphic change
        // replaces every child of the row with new boxes.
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
        
        final HBox imageBox = new HBox();
        imageBox.getStyleClass().setAll("image-box");
        imageBox.setAlignment(Pos.CENTER_LEFT);

        final Node graphic = getSkinnable().getGraphic();
        // With no graphic, the empty image box is still added and styled, so the text box keeps
        // its second position in the row.
        if (graphic != null) {                
            imageBox.getChildren().add(graphic);
        }
        content.getChildren().add(imageBox);
        
        String title = getSkinnable().getTitle();
        // A null title gives a label with empty text rather than no label.
        Label label = new Label(title != null ? title : "");
        HBox.setHgrow(label, Priority.ALWAYS);
        HBox textBox = new HBox(label);
        textBox.getStyleClass().setAll("text-box");
        textBox.setAlignment(Pos.CENTER_LEFT);
        content.getChildren().add(textBox);

    }
}
