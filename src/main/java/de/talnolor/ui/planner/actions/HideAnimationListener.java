/*
 * Handles the end of the container's hide animation. It removes the container from layout, marks
 * the map as pending and updates the toolbar toggle. It then schedules a HideResetRunnable that
 * clears mapShown 300 ms later.
 */
package de.talnolor.ui.planner.actions;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final ConnectionDetailsFragment screen;

    private ViewGroup container;

    public HideAnimationListener(ConnectionDetailsFragment fragment, @NonNull ViewGroup container) {
        screen = fragment;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.setVisibility(View.GONE);
        screen.mapPending = true;
        screen.pageListener.updateToggleState();
        final Handler handler = new Handler();
        // The Handler is created on the thread that delivers the animation callback, so the reset
        // runs on that same thread after 300 milliseconds.
        handler.postDelayed(new HideResetRunnable(this, handler), 300);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
