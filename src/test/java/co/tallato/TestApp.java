package co.tallato;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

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

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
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
