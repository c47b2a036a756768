/*
 * Base for home-screen widgets that show results of a search request. Callers invoke refresh(time)
 * with a default next-refresh time. refresh() shows a progress indicator, wires tap targets for
 * the app and for the header, then lets the subclass fill the views and possibly move refreshTime
 * earlier. When online widgets are off and hasData() reports nothing, it shows an empty view
 * instead. getNextRefreshTime() gives subclasses the minute after the next upcoming departure.
 * Callers read that value back through getRefreshTime() to schedule the next call.
 */
package de.talnolor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.TalnolorWidgetProvider;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.UserSettings;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tracking.TrackingManager;

import java.util.Calendar;

public abstract class AbstractWidget<RP extends SearchRequest> {
    protected final Context context;
    protected final int widgetId;
    /**
     * Serialized into the launch intent in refresh(); subclasses also read and adjust it while
     * filling views.
     */
    protected final RP request;
    protected boolean offline;
    /**
     * Set to the caller's time at the start of refresh(); a subclass may lower it inside
     * fillViews().
     */
    protected long refreshTime;
    private final AppWidgetManager appWidgetManager;

    public AbstractWidget(Context service, int appWidgetId, RP request) {
        context = service;
        widgetId = appWidgetId;
        this.request = request;
        offline = false;
        appWidgetManager = AppWidgetManager.getInstance(context);
    }

    /**
     * @return next point in time when refresh() should be called
     */
    public long getRefreshTime() {
        return refreshTime;
    }

    public boolean isOffline() {
        return offline;
    }

    /**
     * Returns false only when online widgets are disabled and hasData() is false; in every other
     * case it draws the full layout and returns true. Because of the || short-circuit, hasData()
     * is not evaluated at all when online widgets are enabled.
     */
    public boolean refresh(long time) {
        boolean hasData = true;

        refreshTime = time;

        if (AppConfig.getInstance().isOnlineWidgets() || hasData()) {
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), getLayoutId());

            updateViews.setViewVisibility(R.id.widget_top_update, View.INVISIBLE);
            updateViews.setViewVisibility(R.id.widget_top_refresh, View.GONE);
            updateViews.setViewVisibility(R.id.widget_top_progress, View.VISIBLE);
            // Pushed before fillViews() runs so the progress indicator is visible while the
            // subclass loads data.
            appWidgetManager.updateAppWidget(widgetId, updateViews);

            // tapping the entries opens the app with this widget's request
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(context, TalnolorApp.class);

            Bundle bundle = new Bundle();
            bundle.putInt("de.talnolor.android.source", getSourceType());
            bundle.putString("de.talnolor.android.requestdata", request.serialize());
            bundle.putBoolean("de.talnolor.android.time", true);
            bundle.putBoolean("de.talnolor.android.search", true);

            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // Using widgetId as the request code gives each widget its own PendingIntent, and
            // FLAG_CANCEL_CURRENT replaces an older one so the extras always carry the current
            // request.
            PendingIntent pI = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            updateViews.setOnClickPendingIntent(R.id.widget_member_layout, pI);

            // tapping the header sends a "widget.online" broadcast to the widget provider
            Intent refreshIntent = new Intent("widget.online");
            refreshIntent.setClass(context, TalnolorWidgetProvider.class);
            refreshIntent.putExtra("widget.appwidgetid", widgetId);
            // Uses the same request code as the activity intent; activity and broadcast
            // PendingIntents are kept apart by type, so they do not replace each other.
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, widgetId, refreshIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            updateViews.setOnClickPendingIntent(R.id.widget_top_layout, refreshPendingIntent);

            // fillViews() may lower refreshTime; whatever it leaves is what getRefreshTime()
            // returns afterwards.
            fillViews(updateViews);

            // update progress image
            updateViews.setViewVisibility(R.id.widget_top_progress, View.GONE);
            updateViews.setViewVisibility(R.id.widget_top_update, View.VISIBLE);
            updateViews.setViewVisibility(R.id.widget_top_refresh, View.VISIBLE);
            updateViews.setViewVisibility(R.id.widget_top_location, View.VISIBLE);
            // Second push with the same RemoteViews, now carrying the filled content and the
            // restored header controls.
            appWidgetManager.updateAppWidget(widgetId, updateViews);
        } else {
            showEmptyView(appWidgetManager, widgetId);
            hasData = false;
        }

        return hasData;
    }

    /* Subclasses must implement the following methods. */

    protected abstract int getSourceType();

    protected abstract void fillViews(RemoteViews views);

    protected abstract int getLayoutId();

    protected abstract boolean hasData();

    /**
     * attaches the empty view to the widget
     */
    private void showEmptyView(AppWidgetManager appWidgetManager, int appWidgetId) {
        // Always uses the connection layout, whatever getLayoutId() returns, and hides every
        // header control except a blank location text.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.haf_widget_connection);
        // disable refresh-element
        updateViews.setViewVisibility(R.id.widget_top_update, View.GONE);
        updateViews.setViewVisibility(R.id.widget_top_location, View.INVISIBLE);
        updateViews.setTextViewText(R.id.widget_top_location, " ");
        updateViews.setViewVisibility(R.id.widget_top_refresh, View.GONE);
        updateViews.setViewVisibility(R.id.widget_top_progress, View.GONE);

        // Clears earlier entries so that only the empty placeholder remains in the member area.
        updateViews.removeAllViews(R.id.widget_member_layout);
        // add empty view
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.haf_widget_empty_view);

        updateViews.addView(R.id.widget_member_layout, v);
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    }

    /**
     * Determines the next point in time when the data shown by the widget changes. This does
     * not force a refresh of the data.
     *
     * @param o - {@link ConnectionList} or {@link Fare}
     * @return the next point in time when a refresh of the shown data is necessary
     */
    protected long getNextRefreshTime(Object o) {
        int nextDepTime;

        // Any object that is not a ConnectionList is cast to Fare, so other types throw
        // ClassCastException.
        if (o instanceof ConnectionList) {
            ConnectionList result = (ConnectionList) o;
            int nearest = ConnectionChecksum.indexAtOrAfter(result, new DateTime());
            Connection c = result.getConnection(nearest);
            nextDepTime = ConnectionChecksum.resolveTime(c.getDeparture(), true);
        } else {
            Fare sb = (Fare) o;
            int nearest = ConnectionChecksum.indexAtOrAfter(sb, new DateTime());
            FareItem si = sb.get(nearest);

            nextDepTime = ConnectionChecksum.resolveTime(si.getStop(), true);
        }

        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so an hour value of 24 or more rolls over into the
        // following day.
        c.set(Calendar.HOUR_OF_DAY, nextDepTime / 100);
        c.set(Calendar.MINUTE, nextDepTime % 100);

        // The extra minute makes the refresh land just after the departure, once that entry has
        // become past.
        c.add(Calendar.MINUTE, 1);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        if (c.getTimeInMillis() < System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        return c.getTimeInMillis();
    }

    /**
     * Tracking is opened and closed around each single event, and nothing is sent when the user
     * has turned tracking off.
     */
    protected void logRequest(String action) {
        if (UserSettings.getInstance().isTrackingEnabled()) {
            TrackingManager.start(context);
            TrackingManager.sendEvent(action);
            TrackingManager.stop();
        }
    }
}
