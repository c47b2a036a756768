/*
 * Runs 300 ms after the fragment animation ends, tells the controller the fragment is not visible
 * and removes any still-queued copy of itself.
 */
package de.talnolor.ui.screens;

import android.os.Handler;

class DelayedLoadRunnable implements Runnable {
    final AnimationEndHandler parent;
    final Handler handler;

    DelayedLoadRunnable(AnimationEndHandler parent, Handler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    public void run() {
        parent.fragment.updateController.setFragmentVisible(false);
        handler.removeCallbacks(this);
    }
}
