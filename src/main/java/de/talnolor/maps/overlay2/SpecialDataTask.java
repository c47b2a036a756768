/*
 * Loads extra map locations by filling a URL template with the start index, the bounding-box
 * corners taken from the request's departure and arrival points, the language and the selected
 * layers. It then runs the request and converts the result into locations. Missing input or any
 * failure yields an empty list rather than an exception.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.UrlBuilder;
import de.talnolor.net.hci.HciClient;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SpecialDataTask implements DataProvider {

    private String urlTemplate;

    /**
     * Default constructor, note that an instance constructed like this
     * will <em>not</em> execute any tasks, i.e. the {@link #load(Context, RequestOptions)}
     * method will always deliver an empty list.
     *
     * @see #SpecialDataTask(String)
     */
    public SpecialDataTask() {

    }

    /**
     * Construct the task with an URL template.
     *
     * @param urlTemplate an url template whose placeholders are filled in when loading
     * @see #load(Context, RequestOptions)
     */
    public SpecialDataTask(@NonNull String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    @Override
    public List<Location2> load(Context ctx, RequestOptions options) {
        List<Location2> allLocations = new LinkedList<Location2>();

        // Both corner points and a template are required; the no-argument constructor leaves the
        // template null, so such instances return the empty list.
        if (options.getDeparture() == null || options.getArrival() == null || TextUtils.isEmpty(urlTemplate)) {
            return allLocations;
        }

        // Departure fills the minimum corner and arrival the maximum corner of the bounding box,
        // each from its E6 getters, while $(z) takes the request's start index.
        String url = urlTemplate
                .replace("$(z)", "" + options.getStartIndex())
                .replace("$(bbox_minx)", "" + options.getDeparture().getLongitudeE6())
                .replace("$(bbox_miny)", "" + options.getDeparture().getLatitudeE6())
                .replace("$(bbox_maxx)", "" + options.getArrival().getLongitudeE6())
                .replace("$(bbox_maxy)", "" + options.getArrival().getLatitudeE6());
        url = UrlBuilder.resolveLanguage(ctx, url);

        // Layer names are joined with plus signs, so values a and b give a+b; with no values the
        // placeholder is replaced by an empty string.
        if (url.contains("$(layer)")) {
            StringBuilder layers = new StringBuilder();
            Iterator<String> layer = (options.getValues() != null) ? options.getValues().iterator() : null;
            String sep = "";
            while (layer != null && layer.hasNext()) {
                layers.append(sep).append(layer.next());
                sep = "+";
            }
            url = url.replace("$(layer)", layers.toString());
        }

        try {
            HCIResult res = new HciClient(ctx).execute(RequesterFactory.create(ctx), url, new NoOpTaskListener(this), TalnolorDataTypes.HttpMethod.GET);
            // A null result leaves the empty list in place.
            if (res != null) {
                allLocations = new LocationConverter().convert(res, true);
            }

        } catch (Exception e) {
            // Failures in the request or the conversion are only logged, and whatever list was
            // built so far is returned.
            Log.d("JsonTask", "special data could not be fetched", e);
        }

        return allLocations;
    }
}
