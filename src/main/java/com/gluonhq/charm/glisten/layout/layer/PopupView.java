package com.gluonhq.charm.glisten.layout.layer;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.PopupControl;
import javafx.scene.control.Skin;
import javafx.scene.layout.StackPane;

/**
 * A popup window owned by a node. It opens at the owner's top-left corner on screen, moved down by
 * the vertical offset, and closes on a press outside it.
 */
public class PopupView extends PopupControl {

    private final Node owner;
    private final StackPane root = new StackPane() {
        @Override public String getUserAgentStylesheet() {
            // An absolute path, so the stylesheet is found in the control package rather than next
            // to PopupView.
            return PopupView.class.getResource("/com/gluonhq/charm/glisten/control/controls.css").toExternalForm();
        }
    };
    private boolean opening;

    public PopupView(Node owner) {
        this.owner = owner;
        // Auto-hide closes the popup on a press outside it.
        setAutoHide(true);
        // The content's width follows the popup's preferred width.
        root.prefWidthProperty().bind(prefWidthProperty());
        // A minimal skin: the root is what the popup shows, and nothing needs releasing.
        setSkin(new Skin<PopupView>() {
            @Override public PopupView getSkinnable() {
                return PopupView.this;
            }

            @Override public Node getNode() {
                return root;
            }

            @Override public void dispose() {
            }
        });
    }

    public final void setContent(Node content) {
        root.getChildren().setAll(content);
    }

    private final DoubleProperty verticalOffset = new SimpleDoubleProperty(this, "verticalOffset") {
        @Override protected void invalidated() {
            // While the popup is hidden the anchor is left alone; show() applies the offset when
            // it opens.
            if (isShowing()) {
                setAnchorY(owner.localToScreen(0, 0).getY() + get());
            }
        }
    };

    public final DoubleProperty verticalOffsetProperty() {
        return verticalOffset;
    }

    public final double getVerticalOffset() {
        return verticalOffset.get();
    }

    public final void setVerticalOffset(double value) {
        verticalOffset.set(value);
    }

    /**
     * Opens the popup. The window calls this method back while it opens, when it is placed already.
     */
    @Override public final void show() {
        // The window's call back must reach super.show(). Recomputing here would call show(owner,
        // …) again without end.
        if (opening) {
            super.show();
            return;
        }
        opening = true;
        // The owner must be in a shown window, since localToScreen gives null otherwise. For
        // example, an owner corner at (100, 200) with offset 48 opens the popup at (100, 248).
        Point2D corner = owner.localToScreen(0, 0);
        show(owner, corner.getX(), corner.getY() + getVerticalOffset());
        opening = false;
    }
}
