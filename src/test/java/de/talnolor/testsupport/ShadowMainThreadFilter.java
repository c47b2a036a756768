package de.talnolor.testsupport;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A filter as a device runs it: Robolectric's own shadow publishes the results on the thread that
 * called filter(); Android publishes them on the main thread, so an adapter filtered from a worker
 * thread (the location search's task) touches its list on the main thread.
 */
@Implements(Filter.class)
public class ShadowMainThreadFilter {

    @RealObject
    private Filter realObject;

    @Implementation
    protected void filter(final CharSequence constraint, final Filter.FilterListener listener) {
        final Object results = ReflectionHelpers.callInstanceMethod(realObject, "performFiltering",
                ClassParameter.from(CharSequence.class, constraint));
        Runnable publish = new Runnable() {
            @Override
            public void run() {
                try {
                    ReflectionHelpers.callInstanceMethod(realObject, "publishResults",
                            ClassParameter.from(CharSequence.class, constraint),
                            ClassParameter.from(Class.forName("android.widget.Filter$FilterResults"), results));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                if (listener != null) {
                    listener.onFilterComplete(results == null ? -1 : (Integer) ReflectionHelpers.getField(results, "count"));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            publish.run();
        } else {
            new Handler(Looper.getMainLooper()).post(publish);
        }
    }
}
