/*
 * Background service that redraws app widgets. Each intent carries the widget ids to update, or
 * none to update all ids across the three provider classes. For each id it loads the stored
 * request, builds a connection-list or station-table widget, refreshes it and carries the refresh
 * time forward. Afterwards it stamps the last online time when due and passes the carried time to
 * TalnolorWidgetProvider.scheduleUpdate. Strings and colours are loaded before each batch.
 */
package de.talnolor.android;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.Localization;
import de.talnolor.framework.ThemeColors;
import de.talnolor.main.TalnolorApp;
import de.talnolor.widget.AbstractWidget;
import de.talnolor.widget.ConnectionListWidget;
import de.talnolor.widget.StationTableWidget;
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class WidgetService extends IntentService implements AppContextProvider {
    private static final Class[] widgetProviders = new Class[]{
            TalnolorWidgetProvider.class,
            TalnolorConnectionWidgetProvider.class,
            TalnolorStationWidgetProvider.class
    };
    /**
     * Set when any widget refreshes with online data, and cleared once lastonline has been
     * written.
     */
    private boolean onlineUpdated;

    public WidgetService() {
        super("Widget");
    }

    private static int[] getWidgetIds(Intent intent, Context context) {
        int[] ids;
        ids = intent.getIntArrayExtra("widget.appwidgetid");
        if (ids == null) {
            ids = WidgetService.getAllWidgetIds(context);
        }
        return ids;
    }

    public static int[] getAllWidgetIds(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

        // We obtain all the widget ids for the widget providers of this application.
        List<int[]> widgetIdArrayList = new ArrayList<>();

        // Ids keep the order of widgetProviders, and within each provider the order the manager
        // returns them in.
        for (Class widgetProvider : widgetProviders) {
            int[] widgetIdArray = widgetManager.getAppWidgetIds(new ComponentName(context, widgetProvider));
            widgetIdArrayList.add(widgetIdArray);
        }

        // We flatten the list of arrays of widget IDs.
        return flattenIds(widgetIdArrayList);
    }

    /**
     * Works in two passes: first total the lengths, then copy. Example: [3, 5], [] and [9] give
     * length 3 and the array [3, 5, 9].
     */
    private static int[] flattenIds(List<int[]> idArray) {
        int length = 0;
        for (int[] singleIdArray : idArray) {
            length += singleIdArray.length;
        }

        int[] flattenedIds = new int[length];
        int i = 0;
        for (int[] singleIdArray : idArray) {
            for (int id : singleIdArray) {
                flattenedIds[i++] = id;
            }
        }

        return flattenedIds;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int[] ids = getWidgetIds(intent, this);
        updateWidgets(ids);
    }

    protected void updateWidgets(int[] appWidgetIds) {
        Localization.loadStrings(this);
        ThemeColors.loadColors(this);

        try {
            // Each successful refresh receives the previous value and replaces it with its own
            // refresh time, so the last refreshed widget decides. If none refreshes,
            // Long.MAX_VALUE goes to scheduleUpdate. Its minute rounding and minimum then leave
            // the five-minute online time, or a future stored nextsearch, in charge.
            long nextSearchTime = Long.MAX_VALUE;
            for (int appWidgetId : appWidgetIds) {
                try {
                    AbstractWidget widget = createWidget(appWidgetId);
                    if (widget == null || !widget.refresh(nextSearchTime)) {
                        continue;
                    }
                    nextSearchTime = widget.getRefreshTime();
                    if (!widget.isOffline()) {
                        onlineUpdated = true;
                    }
                } catch (Exception e) {
                    // A failing widget, including one with an unparsable stored request, is logged
                    // and skipped so the rest still update.
                    Log.e("WIDGET LOG", "fehler beim update von widget " + appWidgetId);
                    e.printStackTrace();
                }
            }
            // This is lastonline plus five minutes, rounded down to a whole minute. A lastonline
            // of 0 gives 300000, long past, so the stamp below is written.
            long nextSubsearchTime = 1000 * 60 * (long)
                    (Math.floor((getSharedPreferences("prefer",
                            MODE_PRIVATE).getLong("lastonline", 0) +
                            (1000 * 60 * 5)) / (1000 * 60)));
            if (onlineUpdated || nextSubsearchTime < System
                    .currentTimeMillis()) {
                SharedPreferences.Editor editor = getSharedPreferences
                        ("prefer", MODE_PRIVATE).edit();
                editor.putLong("lastonline", System
                        .currentTimeMillis());
                editor.commit();
                onlineUpdated = false;
            }
            TalnolorWidgetProvider.scheduleUpdate(this,
                    nextSearchTime);
        } catch (Exception e) {
            Log.e("WIDGET LOG", "genereller fehler beim widget-update");
            e.printStackTrace();
        }
    }

    /**
     * Any request that is neither a journey nor a destination search, including null, yields no
     * widget.
     */
    private AbstractWidget createWidget(int appWidgetId) {
        SearchRequest req = SearchRequest.fromBytes(PersistentKeyValueStore.open("widgetdata").getBytes
                (String.valueOf(appWidgetId)));
        AbstractWidget widget = null;
        if (req instanceof JourneyRequest) {
            widget = new ConnectionListWidget(getContext(),
                    appWidgetId, (JourneyRequest) req);
        } else if (req instanceof DestinationSearchParams) {
            widget = new StationTableWidget(getContext(), appWidgetId,
                    (DestinationSearchParams) req);
        }
        return widget;
    }

    @Override
    public TalnolorApp getTalnolorApp() {
        // This service has no activity behind it, so any call for the app screen fails.
        throw new UnsupportedOperationException("No UI Context");
    }

    @Override
    public Context getContext() {
        return this;
    }
}
