/*
 * Countdown whose finish sets the app's backPressedOnce flag back to false and exitToast to null.
 * Its ticks do nothing.
 */
package de.talnolor.app;

import android.os.CountDownTimer;

class ResetTimer extends CountDownTimer
{
    final TalnolorBaseApp app;

    ResetTimer(TalnolorBaseApp app, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.app = app;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
    }

    @Override
    public void onFinish()
    {
        app.backPressedOnce = false;
        app.exitToast = null;
    }
}
