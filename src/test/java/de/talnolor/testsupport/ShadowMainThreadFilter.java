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
 * A Filter as on a device: one filtering at a time, and the results are published on the main
 * thread, whichever thread asked for the filtering (Robolectric's own shadow publishes them on the
 * calling thread).
 */
@Implements(Filter.class)
public class ShadowMainThreadFilter {

    @RealObject
    private Filter realObject;

    @Implementation
    protected void filter(final CharSequence constraint, final Filter.FilterListener listener) {
        // one filtering at a time, as on the device's single filter thread
        final Object results;
        synchronized (realObject) {
            results = ReflectionHelpers.callInstanceMethod(realObject, "performFiltering",
                    ClassParameter.from(CharSequence.class, constraint));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Class<?> type = ReflectionHelpers.loadClass(Filter.class.getClassLoader(), "android.widget.Filter$FilterResults");
                ReflectionHelpers.callInstanceMethod(realObject, "publishResults",
                        ClassParameter.from(CharSequence.class, constraint),
                        ClassParameter.from(type, results));
                if (listener != null) {
                    listener.onFilterComplete(results == null ? -1 : (Integer) ReflectionHelpers.getField(results, "count"));
                }
            }
        });
    }
}
