/*
 * Delayed step from HideAnimationListener. It clears the fragment's mapShown flag, then removes
 * any still-pending posts of itself from the handler.
 */
package de.talnolor.ui.planner.actions;

import android.os.Handler;

class HideResetRunnable implements Runnable {

    final HideAnimationListener listener;

    final Handler handler;

    HideResetRunnable(HideAnimationListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        listener.screen.mapShown = false;
        handler.removeCallbacks(this);
    }
}
