package co.tallato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Used for splash screens, initial tasks, etc.
 */
public abstract class SplashScreen extends AppCompatActivity {

    //The amount of time in ms to wait before starting main intent
    protected static final long SPLASH_TIME = 500;

    private Handler target;

    /**
     * Subclasses override this to change the delay; the default is 500 ms.
     */
    protected long getSplashTime() {
        return SPLASH_TIME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Wait given period of time, then start the target activity
        target = new Handler();
        // The Handler is created on the main thread, so the runnable runs there after the delay.
        // This activity finishes at the handoff, so back does not return to it.
        target.postDelayed(targetActivity, getSplashTime());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The user came back during the delay: wait again, then hand over.
        target.postDelayed(targetActivity, getSplashTime());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The user left during the delay: the target is not started behind their back.
        target.removeCallbacks(targetActivity);
    }

    protected abstract Intent getTargetIntent();

    /**
     * The subclass supplies the target intent; the splash transition animations are applied after
     * the start.
     */
    private final Runnable targetActivity = new Runnable() {
        public void run() {
            startActivity(getTargetIntent());
            overridePendingTransition(R.anim.splash_enter_animation, R.anim.splash_exit_animation);
            finish();
        }
    };
}
