/*
 * Splash screen that gives its SplashScreen base MainActivity as the screen to open next.
 */
package co.tallato.torontotransitcommision;

import android.content.Intent;

import co.tallato.SplashScreen;

public class SplashActivity extends SplashScreen {

    @Override
    protected Intent getTargetIntent() {
        return new Intent(this, MainActivity.class);
    }
}
