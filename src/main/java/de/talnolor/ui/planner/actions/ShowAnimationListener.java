/*
 * When the show animation ends, clears mapPending so that updateToggleState puts the map command
 * back in place of list. It then schedules a ShowResetRunnable that clears mapShown 300 ms later.
 */
package de.talnolor.ui.planner.actions;

import android.os.Handler;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

    final ConnectionDetailsFragment screen;

    ShowAnimationListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        screen.mapPending = false;
        screen.pageListener.updateToggleState();
        final Handler handler = new Handler();
        handler.postDelayed(new ShowResetRunnable(this, handler), 300);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
