package com.gluonhq.impl.charm.skin;

import com.gluonhq.charm.glisten.control.Avatar;
import com.gluonhq.charm.glisten.control.AvatarPane;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

/**
 * Lays out the avatar row above the selected item's content. A new selection slides the old content
 * out and the new in (DirectionalTransition); collapsing folds the row away (CollapseTransition).
 */
public class AvatarPaneSkin<T> extends SkinBase<AvatarPane<T>> {

    static final Duration transitionDuration = Duration.millis(300);

    final HBox container = new HBox();
    /**
     * 0 shows the left node, 1 the right node; read by layout.
     */
    double transitionProgress;
    /**
     * 0 shows the whole avatar row, 1 none of it; read by layout.
     */
    double collapseProgress;

    private final StackPane content = new StackPane();
    private final CollapseTransition collapseTransition = new CollapseTransition(this);
    private DirectionalTransition directionalTransition;
    private Node left;
    private Node right;

    public AvatarPaneSkin(AvatarPane<T> control) {
        super(control);
        container.getStyleClass().add("container");
        content.getStyleClass().add("content");
        getChildren().addAll(content, container);

        // Content that slides or folds out of the control's bounds is not drawn.
        Rectangle clip = new Rectangle();
        clip.widthProperty().bind(control.widthProperty());
        clip.heightProperty().bind(control.heightProperty());
        control.setClip(clip);

        // The cast picks the InvalidationListener overload. Any list change rebuilds every avatar.
        control.getItems().addListener((InvalidationListener) o -> updateAvatars());
        // contentFactory is not watched: a new one applies from the next value change.
        control.avatarFactoryProperty().addListener(o -> updateAvatars());
        control.valueProperty().addListener((o, oldValue, newValue) -> updateContent(oldValue, newValue));
        control.collapsedProperty().addListener(o -> {
            // Rate 1 runs toward collapsed, -1 back toward expanded.
            collapseTransition.setRate(control.isCollapsed() ? 1 : -1);
            collapseTransition.play();
        });

        // Set directly, so a pane made collapsed starts folded without animating.
        collapseProgress = control.isCollapsed() ? 1 : 0;
        updateAvatars();
        if (control.getValue() != null) {
            // Shown as the left node at transitionProgress 0, so it is untranslated.
            left = control.getContentFactory().apply(control.getValue());
            content.getChildren().add(left);
        }
    }

    private void updateAvatars() {
        container.getChildren().clear();
        for (T item : getSkinnable().getItems()) {
            Avatar avatar = getSkinnable().getAvatarFactory().apply(item);
            // Setting the item already selected fires no change, so pressing its avatar does
            // nothing.
            avatar.setOnMousePressed(e -> getSkinnable().setValue(item));
            container.getChildren().add(avatar);
        }
    }

    /**
     * Going forward the old content is the left node and slides out to the left; going back it is
     * the right node and slides out to the right.
     */
    private void updateContent(T oldValue, T newValue) {
        if (directionalTransition != null) {
            // stop() skips onFinished, so the old node of an interrupted slide is dropped by the
            // clear below instead.
            directionalTransition.stop();
        }
        // The last child is the newest content, since nodes are added old before new.
        Node oldNode = content.getChildren().isEmpty() ? null : content.getChildren().get(content.getChildren().size() - 1);
        Node newNode = newValue == null ? null : getSkinnable().getContentFactory().apply(newValue);
        // indexOf gives -1 for null or an item not in the list. From index 2 to 0 goes back, from
        // no value to any item goes forward, and equal indices go back.
        boolean forward = getSkinnable().getItems().indexOf(newValue) > getSkinnable().getItems().indexOf(oldValue);
        left = forward ? oldNode : newNode;
        right = forward ? newNode : oldNode;
        content.getChildren().clear();
        // Old first, new last; the next call relies on the newest content being the last child.
        for (Node node : new Node[] {oldNode, newNode}) {
            if (node != null) {
                content.getChildren().add(node);
            }
        }

        directionalTransition = new DirectionalTransition(this, forward);
        // Removes only the node that was old for this call.
        directionalTransition.setOnFinished(e -> content.getChildren().remove(oldNode));
        directionalTransition.play();
    }

    @Override protected void layoutChildren(double x, double y, double w, double h) {
        final double rowHeight = container.prefHeight(w);
        // For example, a row 72 high at collapseProgress 0.5 shows 36. The row sits at y - 36, and
        // the content starts at y + 36 and gets the remaining height.
        final double shownRowHeight = rowHeight * (1 - collapseProgress);
        container.resizeRelocate(x, y + shownRowHeight - rowHeight, w, rowHeight);
        content.resizeRelocate(x, y + shownRowHeight, w, h - shownRowHeight);
        if (left != null) {
            // At progress 0 the left node sits in place and the right one a full width to the
            // right. At 1 the left is a width to the left and the right is in place.
            left.setTranslateX(-w * transitionProgress);
        }
        if (right != null) {
            right.setTranslateX(w * (1 - transitionProgress));
        }
    }

    @Override protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
        // Counts only the shown part of the row, so the preferred height shrinks while collapsing.
        return topInset + container.prefHeight(width) * (1 - collapseProgress) + content.prefHeight(width) + bottomInset;
    }
}
