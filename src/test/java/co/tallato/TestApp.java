package co.tallato;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import org.robolectric.TestLifecycleApplication;

import de.talnolor.app.FirstStartHelper;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.reviews.ReviewManager;

/**
 * The application of every Robolectric test (Robolectric takes "Test" + the manifest's application
 * class when there is one). Each test gets a new data folder, but some of the journey planner's
 * stores keep what they read from it in static fields, which a device's process loses together
 * with its start. So after each test the record stores and their cached tables are dropped, the
 * favourite lists and take me there's destinations read anew from them, the rating prompt's
 * database dropped and the tutorial's once-a-process check armed again: the next test's app starts
 * as a first install. An activity that a test leaves resumed is paused, as a device pauses it when the
 * user leaves: its screens' timers (a departure board's refresh) stop and post nothing into the next test.
 */
public class TestApp extends App implements TestLifecycleApplication {

    private final List<Activity> resumed = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { resumed.add(activity); }
            public void onActivityPaused(Activity activity) { resumed.remove(activity); }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (Activity activity : new ArrayList<>(resumed)) {
            new Instrumentation().callActivityOnPause(activity);
        }
        RecordStoreMap.deleteAll(this);
        FavoriteManager.refreshAll();
        TakeMeThereStore.resetInstance();
        try {
            Field instance = ReviewManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field tutorial = FirstStartHelper.class.getDeclaredField("shallCheckTutorial");
            tutorial.setAccessible(true);
            tutorial.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
