package de.talnolor.maps.livemap;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the flyout once its slide-out has run (or at once, when called without an animation).
 */
class FlyoutHideListener implements Animation.AnimationListener {
    final FlyoutController controller;

    FlyoutHideListener(FlyoutController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.flyout.clearAnimation();
        controller.flyout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
