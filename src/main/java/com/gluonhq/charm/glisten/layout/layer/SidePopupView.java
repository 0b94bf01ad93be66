package com.gluonhq.charm.glisten.layout.layer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.layout.Region;

/**
 * A layer put over the program's content, for example as the last child of a StackPane. While it
 * shows, its content sits at the given side at its preferred size, across the full width for TOP and
 * BOTTOM and the full height for LEFT and RIGHT. A modal layer takes every press on it; one that is
 * not lets presses outside the content reach what lies beneath.
 */
public class SidePopupView extends Region {

    private final Node content;
    private final Side side;
    private final BooleanProperty showing = new SimpleBooleanProperty(this, "showing");

    public SidePopupView(Node content, Side side, boolean modal) {
        this.content = content;
        this.side = side;
        getChildren().add(content);
        // With pickOnBounds the whole layer takes presses. Without it, presses reach the layer
        // only where something of it is drawn.
        setPickOnBounds(modal);
        // Bound, so setVisible() throws; use show() and hide(). A hidden layer takes no presses.
        visibleProperty().bind(showing);
    }

    public final ReadOnlyBooleanProperty showingProperty() {
        return showing;
    }

    public final boolean isShowing() {
        return showing.get();
    }

    public final void show() {
        showing.set(true);
    }

    public final void hide() {
        showing.set(false);
    }

    @Override protected void layoutChildren() {
        // For example, BOTTOM on a 400×800 layer with content preferring 120 high gives a 400×120
        // box at y 680. LEFT gives the content's preferred width for height 800, at x 0.
        final double width = side.isHorizontal() ? getWidth() : content.prefWidth(getHeight());
        final double height = side.isHorizontal() ? content.prefHeight(width) : getHeight();
        final double x = side == Side.RIGHT ? getWidth() - width : 0;
        final double y = side == Side.BOTTOM ? getHeight() - height : 0;
        content.resizeRelocate(x, y, width, height);
    }
}
