package de.talnolor.testsupport;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The journey planner's start in a test: TalnolorApp loads on a thread of its own and ends by
 * opening the main stack. On a first start of a version it registers for push messages and then
 * waits 5 s; {@link #asLaterStart} makes the start one of an installed app that did that already.
 */
public final class PlannerStart {

    /** What an earlier start of this version left: its version and the push registration; location granted. */
    public static void asLaterStart(Application application) {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RecordStoreMap.open(application, "firststart").putString("version", AppUtils.getVersionString());
        application.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("dm_registration", "c2dm-earlier").commit();
    }

    /** Starts TalnolorApp with the intent and waits (up to 10 s) until its start has shown a screen. */
    public static TalnolorApp start(Intent intent) throws InterruptedException {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        for (int i = 0; i < 200 && app.getCurrentScreen() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        return app;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private PlannerStart() {
    }
}
