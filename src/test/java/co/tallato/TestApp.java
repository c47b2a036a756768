package co.tallato;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.reviews.ReviewManager;

/**
 * The application of every Robolectric test (Robolectric takes "Test" + the manifest's application
 * class when there is one). Each test gets a new data folder, but some of the journey planner's
 * stores keep what they read from it in static fields, which a device's process loses together
 * with its start. So after each test the record stores and their cached tables are dropped, the
 * favourite lists read anew from them, and the rating prompt's database dropped: the next test's app starts as a first install.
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
        RecordStoreMap.deleteAll(this);
        FavoriteManager.refreshAll();
        try {
            Field instance = ReviewManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
