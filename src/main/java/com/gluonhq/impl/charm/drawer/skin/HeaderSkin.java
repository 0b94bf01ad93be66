/*
 * Renders a drawer header as a vertical stack: an optional row with the graphic, then a text row
 * with title and subtitle labels, a growing spacer and, when an action handler is set, a clickable
 * arrow. Any change to the title, subtitle, graphic or handler discards and rebuilds all of these
 * nodes, and layout stretches the stack over the whole skin area.
 */
package com.gluonhq.impl.charm.drawer.skin;

import com.gluonhq.charm.glisten.control.NavigationDrawer;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public final class HeaderSkin extends SkinBase<NavigationDrawer.Header> {

    private final VBox content;

    public HeaderSkin(NavigationDrawer.Header header) {
        super(header);
        content = new VBox();
        content.getStyleClass().add("header-content");
        getChildren().add(content);

        rebuild();

        getSkinnable().titleProperty().addListener(observable -> rebuild());
        getSkinnable().subtitleProperty().addListener(observable -> rebuild());
        getSkinnable().graphicProperty().addListener(observable -> rebuild());
        // Listening to the handler property lets the arrow appear or disappear as the handler is
        // set or cleared.
        getSkinnable().onActionProperty().addListener(observable -> rebuild());
    }

    @Override
    protected final void layoutChildren(final double x, final double y, final double w,
            final double h) {
        content.resizeRelocate(x, y, w, h);
    }
    
    private void rebuild() {
        content.getChildren().clear();
        
        if (getSkinnable().getGraphic() != null) {
            HBox graphicBox = new HBox();
            graphicBox.getChildren().addAll(getSkinnable().getGraphic());
            // The content was just cleared, so setAll here makes the graphic row the first child,
            // above the text row added last.
            content.getChildren().setAll(graphicBox);
        }
        
        HBox textBox = new HBox();
        textBox.setAlignment(Pos.CENTER_LEFT);
        textBox.getStyleClass().add("text-box");
            
        final VBox vBox = new VBox();            
            
        String title = getSkinnable().getTitle();
        String subtitle = getSkinnable().getSubtitle();            
        // A null title or subtitle produces no label at all rather than an empty one, so the
        // column may hold zero, one or two labels.
        if (title != null) {
            Label titleLabel = new Label(title);
            titleLabel.getStyleClass().setAll("title");
            vBox.getChildren().add(titleLabel);
        }
        if (subtitle != null) {
            Label subtitleLabel = new Label(subtitle);
            subtitleLabel.getStyleClass().setAll("subtitle");
            vBox.getChildren().add(subtitleLabel);
        }
            
        Region region = new Region();
        // The spacer takes all leftover width, which pushes the arrow, when present, to the right
        // edge of the text row.
        HBox.setHgrow(region, Priority.ALWAYS);
            
        textBox.getChildren().addAll(vBox, region);
            
        EventHandler<ActionEvent> onAction = getSkinnable().getOnAction();
        if ( onAction != null) {
            StackPane arrow = new StackPane();
            arrow.setId("arrow");
            arrow.getStyleClass().setAll("arrow");

            StackPane arrowRegion = new StackPane();
            arrowRegion.getStyleClass().add("arrow-region");
            arrowRegion.getChildren().setAll(new Group(arrow));
            arrowRegion.setOnMouseClicked(e -> {
                // The handler captured at this rebuild is called with a new ActionEvent built with
                // no source or target; setting a different handler triggers a rebuild that
                // installs a fresh click handler.
                onAction.handle(new ActionEvent());
            });
            textBox.getChildren().add(arrowRegion);
        }
            
        content.getChildren().add(textBox);

    }
    
}
