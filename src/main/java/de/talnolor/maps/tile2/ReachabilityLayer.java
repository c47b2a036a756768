/*
 * Requests a reachability calculation for a location and shows the result on the map screen as a
 * tile overlay with a legend. requestReachability builds the calculation URL and hands a
 * ReachabilityFetchTask to the map screen; the task fills style, layerDefinition and boundingBox
 * and calls refreshLayer, which posts a MapUpdateTask to the main looper to swap in a new
 * ReachabilityTileProvider. The provider reads this object's fields to build tile URLs and shows
 * the legend when its overlay is added. hide removes provider and legend and tells the caller
 * whether it may drop its reference.
 */
package de.talnolor.maps.tile2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.SignetSpanHandler;
import de.talnolor.utils.SignetTagHandler;
import de.talnolor.utils.XmlElement;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders areas that can be reached from a location relative to a time base
 */
public class ReachabilityLayer
{

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Labels and colors are paired by index in the legend; both arrays hold five entries.
     */
    private static final String[] rangeLabels = new String[]{"0-4", "4-8", "8-12", "12-16", "16-20"};
    private static final int[] rangeColors = new int[]{0xFF00ff00, 0xFF00ffff, 0xFFffff00, Color.parseColor("#ffff9900"), Color.parseColor("#ffff2200")};

    Context context;
    BasicMapScreen mapScreen;
    MapConfig mapConfig;
    ReachabilityTileProvider tileProvider;
    /**
     * One-shot flag set by the tile provider's addOverlay; the next hide call only clears it and
     * returns false.
     */
    boolean suppressHide;
    /**
     * Set by hide and cleared by requestReachability; while set, no tile URLs are produced and
     * MapUpdateTask does not add the provider.
     */
    boolean deactivated;
    /**
     * Two corner points from the response's bbox, or null when it is absent or does not hold four
     * entries.
     */
    GeoPoint[] boundingBox;
    String layerDefinition;
    String style;
    boolean retina;
    private Location2 location;
    private LinearLayout legendLayout;

    public ReachabilityLayer(@NonNull Context context, @NonNull BasicMapScreen mapScreen)
    {
        this.context = context;
        this.mapScreen = mapScreen;
        this.mapConfig = mapScreen.setupToolbar();
        if (hasMapConfig())
        {
            // retina needs a density of at least 2 and either a base URL containing "$(scale)" or
            // a separate retina URL; for example density 1.5 gives false whatever the URLs are.
            retina = this.context.getResources().getDisplayMetrics().density >= 2f &&
                    (mapConfig.getReachability().getUrl() != null && mapConfig.getReachability().getUrl().contains("$(scale)") || mapConfig.getReachability().getRetinaUrl() != null);
        }
    }

    final boolean hasMapConfig()
    {
        // requestReachability, showLegend and hide skip their map work when this is false.
        return mapConfig != null && mapConfig.getReachability() != null;
    }

    public void requestReachability(Location2 l)
    {
        // Without a location, reachability config or calculation URL the call does nothing and the
        // previous state stays.
        if (l != null && hasMapConfig() && !TextUtils.isEmpty(mapConfig.getReachability().getCalculationUrl()))
        {
            deactivated = false;
            location = l;

            // A missing max duration defaults to 20, so "$(maxdur)" becomes "20"; longitude comes
            // from the X coordinate, latitude from the Y coordinate, and time and date use the
            // HH:mm and dd.MM.yy formats.
            Integer maxDuration = mapConfig.getReachability().getMaxDuration() == null ? 20 : mapConfig.getReachability().getMaxDuration();
            String url = mapConfig.getReachability().getCalculationUrl()
                    .replace("$(maxdur)", maxDuration + "")
                    .replace("$(longitude)", l.getXCoord() + "")
                    .replace("$(latitude)", l.getYCoord() + "")
                    .replace("$(time)", timeFormat.format(new DateTime().toDate()))
                    .replace("$(date)", dateFormat.format(new DateTime().toDate()));

            ReachabilityFetchTask task = new ReachabilityFetchTask(this, url);

            // The fetch task is not run here; it is handed to showHint together with the
            // reachability notification string.
            mapScreen.showHint(R.string.haf_map_notification_reachability, task);
        }
    }

    /**
     * extract bounding box in lat<->lng coordinates to be displayed in the map view
     */
    final void parseBoundingBox(JSONObject response, String key)
    {
        // Cleared first, so a response without a valid bbox also removes an older bounding box.
        boundingBox = null;
        try
        {
            JSONArray bbox = response.getJSONArray(key);
            if (bbox != null && bbox.length() == 4)
            {
                // For bbox [a, b, c, d] the points are GeoPoint(c, a) and GeoPoint(d, b).
                boundingBox = new GeoPoint[]{new GeoPoint(bbox.getDouble(2), bbox.getDouble(0)), new GeoPoint(bbox.getDouble(3), bbox.getDouble(1))};
            }
        }
        catch (JSONException ignored)
        {
        }
    }

    /**
     * creates new tile provider instance to force refreshing tiles.
     */
    final void refreshLayer()
    {
        // The previous provider is captured before being replaced so MapUpdateTask can remove it
        // while adding the new one; the map change is posted to the main looper because this
        // method is called from the fetch task.
        ReachabilityTileProvider last = tileProvider;
        tileProvider = new ReachabilityTileProvider(this);
        new Handler(Looper.getMainLooper()).post(new MapUpdateTask(this, last));
    }

    synchronized void showLegend(RelativeLayout parent)
    {
        if (hasMapConfig() && parent != null)
        {
            // The legend is inflated once and added to parent only then; later calls reuse it and
            // only rewrite its text and close listener.
            boolean add = legendLayout == null;
            if (legendLayout == null)
            {
                legendLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.haf_view_reachability_legend, parent, false);
            }
            TextView textView = (TextView) legendLayout.findViewById(R.id.text_map_reachability_legend_header);
            if (textView != null)
            {
                StringBuilder labels = new StringBuilder();
                int i = 0;
                for (String label : rangeLabels)
                {
                    labels.append(new XmlElement("SIGNET")
                            .addAttribute("BG_COLOR", Integer.toString(rangeColors[i]))
                            .addAttribute("FG_COLOR", Integer.toString(R.color.haf_flyout_text))
                            .addText(label)
                            .toString());
                    // The modulo keeps the color index in range if there are more labels than
                    // colors; with five of each, label "8-12" at index 2 gets rangeColors[2].
                    i = (i + 1) % rangeColors.length;
                }
                // The legend text uses the location's name, so it relies on requestReachability
                // having set location.
                textView.setText(SignetTagHandler.fromHtml(context.getResources()
                        .getString(R.string.haf_map_reachable, location.getName(), labels.toString()), new SignetSpanHandler(context, 0, 0, false)));
            }

            View close = legendLayout.findViewById(R.id.button_map_flyout_mobilitymap_close);
            if (close != null)
            {
                close.setOnClickListener(new LegendCloseListener(this));
            }
            if (add)
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parent.addView(legendLayout, params);
            }
        }
    }

    /**
     * Callback to remove Layer from map.
     *
     * @return true if layer can be released.
     */
    public boolean hide()
    {
        if (suppressHide)
        {
            suppressHide = false;
            return false;
        }
        // Without map config only the deactivated flag changes, yet the method still returns true.
        deactivated = true;
        if (hasMapConfig())
        {
            if (tileProvider != null)
            {
                mapScreen.removeLayer(tileProvider);
            }
            if (legendLayout != null)
            {
                ViewGroup parent = (ViewGroup) legendLayout.getParent();
                if (parent != null)
                {
                    parent.removeView(legendLayout);
                }
            }
            legendLayout = null;
            tileProvider = null;
            style = null;
        }

        return true;
    }
}
