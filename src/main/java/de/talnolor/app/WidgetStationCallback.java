/*
 * Handles the widget settings result for one widget id. On select, it stores the serialized
 * request under that id in "widgetdata" and shows the start location name on the station table
 * layout. It then pushes those views to the widget, starts the widget service for just that id,
 * and finishes with RESULT_OK and the given intent. On close, it finishes without setting a
 * result.
 */
package de.talnolor.app;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViews;

import de.talnolor.android.TalnolorWidgetProvider;
import de.talnolor.android.R;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.widget.WidgetSettingsCallback;

class WidgetStationCallback implements WidgetSettingsCallback
{
    final TalnolorBaseApp app;
    final int widgetId;
    final Intent resultIntent;
    
    WidgetStationCallback(TalnolorBaseApp app, int widgetId, Intent resultIntent) {
        this.app = app;
        this.widgetId = widgetId;
        this.resultIntent = resultIntent;
    }
    
    @Override
    public void onSelect(SearchRequest req)
    {
        // One entry per widget id in "widgetdata", holding the serialized request.
        String data = req.serialize();

        RecordStoreMap prefs = RecordStoreMap.open(app.getContext(), "widgetdata");
        prefs.putString(String.valueOf(widgetId), data);

        // Only the top location text is set here; the widget service started below is given the
        // widget id.
        RemoteViews mainView = new RemoteViews(app.getPackageName(), R.layout.haf_widget_station_table);

        String locName = req.getStartLocation().getName();
        mainView.setTextViewText(R.id.widget_top_location, locName);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(app);
        widgetManager.updateAppWidget(widgetId, mainView);

        TalnolorWidgetProvider.startWidgetService(app, new int[]
                { widgetId });

        app.setResult(Activity.RESULT_OK, resultIntent);
        app.finish();
    }

    @Override
    public void onClose()
    {
        app.finish();
    }
}
