/*
 * Sets the window's decor view background to the splash color resource. StartupRunnable posts it
 * on the UI thread at the end of finishLoading.
 */
package de.talnolor.app;

import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;

class SplashColorRunnable implements Runnable {
    final StartupRunnable task;

    SplashColorRunnable(StartupRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(task.activity, R.color.haf_splash));
    }
}
