/*
 * Delayed step from ShowAnimationListener. It clears the fragment's mapShown flag, then removes
 * any still-pending posts of itself from the handler.
 */
package de.talnolor.ui.planner.actions;

import android.os.Handler;

class ShowResetRunnable implements Runnable {

    final ShowAnimationListener listener;

    final Handler handler;

    ShowResetRunnable(ShowAnimationListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        listener.screen.mapShown = false;
        handler.removeCallbacks(this);
    }

}
