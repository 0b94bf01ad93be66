/*
 * Animates the avatar pane skin's transitionProgress from 0 to 1 when forward and from 1 back to 0
 * otherwise, requesting layout on every frame.
 */
package com.gluonhq.impl.charm.skin;

import javafx.animation.Transition;

final class DirectionalTransition extends Transition {
    private boolean forward;
    private AvatarPaneSkin skin;

    DirectionalTransition(AvatarPaneSkin skin, boolean forward) {
        this.skin = skin;
        this.forward = forward;
        setCycleDuration(AvatarPaneSkin.transitionDuration);
    }

    @Override protected final void interpolate(double frac) {
        skin.transitionProgress = forward ? frac : (1 - frac);
        skin.getSkinnable().requestLayout();
    }
}
