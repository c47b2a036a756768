package de.talnolor.maps.overlay2;

import android.content.Context;

import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;

import java.util.List;

/**
 * Loads stop location objects for quick selection items from alternative data
 * providers.
 */
public interface DataProvider {
    /**
     * May return null. LocationLoader treats null as an empty list.
     */
    List<Location2> load(Context context, RequestOptions options);
}
