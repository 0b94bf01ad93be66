/*
 * Drives the avatar pane's collapse over 250 ms, writing each fraction into the skin's
 * collapseProgress and asking both its container and its control to lay out again.
 */
package com.gluonhq.impl.charm.skin;

import javafx.animation.Transition;
import javafx.util.Duration;

final class CollapseTransition extends Transition {
    private AvatarPaneSkin skin;

    CollapseTransition(AvatarPaneSkin skin) {
        this.skin = skin;
        setCycleDuration(Duration.millis(250));
    }

    @Override protected final void interpolate(double frac) {
        skin.collapseProgress = frac;
        skin.container.requestLayout();
        skin.getSkinnable().requestLayout();
    }
}
