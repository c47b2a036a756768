/*
 * Animation listener that the fragment attaches in onCreateAnimation. Only the end event is used:
 * it refreshes the menu and schedules a delayed visibility update.
 */
package de.talnolor.ui.screens;

import android.os.Handler;
import android.view.animation.Animation;

class AnimationEndHandler implements Animation.AnimationListener {
    final JourneyDetailsFragment fragment;

    AnimationEndHandler(JourneyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        fragment.updateController.updateMenu();
        // Passed to the runnable so it can remove its own pending callbacks.
        final Handler handler = new Handler();
        handler.postDelayed(new DelayedLoadRunnable(this, handler), 300);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
