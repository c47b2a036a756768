/*
 * Builds a home-screen widget that lists upcoming journeys from the request's start to its target,
 * one row per connection that has not yet departed. fillViews stamps the current time on the
 * request, gets a list from loadConnections and renders either an error text or the rows.
 * loadConnections tries the per-widget cache in the persistent store, then an online search, then
 * the local source, and sets the update label. fetchConnections runs a search through
 * SyncResultCallback and pages forward until maxLines + 2 connections exist.
 */
package de.talnolor.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;

import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.TextCodec;

public class ConnectionListWidget extends AbstractWidget<JourneyRequest> {

    /**
     * Rows to show; on JELLY_BEAN and later it is derived from the widget height and is at least
     * 2.
     */
    private int maxLines;
    /**
     * Callback of the latest fetch; fillViews reads its error for the message text, and each fetch
     * replaces it.
     */
    private SyncResultCallback syncCallback;

    public ConnectionListWidget(Context context, int widgetId, JourneyRequest widgetSet)
    {
        super(context, widgetId, widgetSet);
        initMaxLines();
    }

    private void initMaxLines()
    {
        // Widget options exist only from JELLY_BEAN on, so older platforms use the resource
        // default.
        if (AppUtils.getSdkVersion()<Build.VERSION_CODES.JELLY_BEAN) maxLines = context.getResources().getInteger(R.integer.haf_maxWidgetConLines_DEFAULT);
        else {
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            Bundle bundle = awm.getAppWidgetOptions(widgetId);

            // The maximum height comes in dp; it is 0 when the option is absent, which still ends
            // in 2 rows below.
            int height = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            float density = context.getResources().getDisplayMetrics().density;
            // Pixels divided by the row height, minus one, with a floor of 2. Example: 200 dp at
            // density 2.0 is 400 px; with 48 px rows, 400 / 48 = 8, minus 1 gives 7 rows.
            maxLines = Math.max(2, (int)(height*density) / context.getResources().getDimensionPixelSize(R.dimen.haf_widget_connection_line_min_height) - 1);
        }
    }

    @Override
    protected int getSourceType() {
        return 2;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.haf_widget_connection;
    }

    @Override
    protected void fillViews(RemoteViews rv)
    {
        DateTime now = new DateTime();
        request.setDateTime(now);
        // Passes maxLines + 2, the same count fetchConnections pages up to.
        request.setStartDelay(maxLines + 2);
        try {

            // May run an online or local search and may write the update label into rv.
            final ConnectionList cl = loadConnections(now, rv);
            StringBuilder details = new StringBuilder();

            details.append(request.getStartLocation().getName()).append("\n")
                    .append(request.getTarget().getName());

            rv.setTextViewText(R.id.widget_top_location, details.toString());

            // When the latest fetch recorded an error, its full text replaces the default
            // no-connection text.
            if (cl == null || cl.getConnectionCount() < 0) {

                String errorMessage = context.getString(R.string.haf_no_connection);
                if (syncCallback != null && syncCallback.getError() != null)
                    errorMessage = ErrorMessages.getFullErrorText(context, syncCallback.getError());
                rv.setTextViewText(R.id.widget_default_text, errorMessage);
                // Without a list there is nothing to derive a refresh time from, so refreshTime
                // keeps its previous value.
                if (cl == null) {
                    return;
                }
            } else {
                // Clears rows from the previous rendering so new rows are not appended after them.
                rv.removeAllViews(R.id.widget_member_layout);
                fillConnectionRows(rv, cl);
            }
            // This only ever moves refreshTime earlier.
            if (cl != null) refreshTime = Math.min(refreshTime, getNextRefreshTime(cl));


        } catch (Exception ex) {
            // String.valueOf turns a null message into the text null instead of throwing; views
            // set before the exception stay as they are.
            Log.w("WIDGET LOG", String.valueOf(ex.getMessage()));
            ex.printStackTrace();
        }
    }

    @Override
    protected boolean hasData()
    {
        // Searches the local source only; any returned list, even an empty one, counts as data.
        ConnectionList list = fetchConnections(false);
        return list!=null;
    }

    private ConnectionList loadConnections(DateTime nowDate, RemoteViews rv)
    {
        // cached entries stay valid until five minutes after the last online update, rounded down to the minute
        SharedPreferences s = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        // 0 when no online update was ever recorded; the cache limit then falls in 1970, so the
        // cache is never used.
        long lastOnline = s.getLong("lastonline", 0);
        // Example: lastOnline 1,000,090,000 ms plus 300,000 is 1,000,390,000; integer division by
        // 60,000 gives 16,673, and times 60,000 gives 1,000,380,000.
        long timerInterval = ((lastOnline + 5 * 60 * 1000) / (60 * 1000)) * 60 * 1000;

        int firstIndex = -1;
        ConnectionList cl = null;
        // Cached raw result bytes are stored per widget, keyed by the widget id as a string.
        KeyValueStore store = PersistentKeyValueStore.getStore("widgetentries");
        byte[] data = store.getBytes(String.valueOf(widgetId));

        // The cache is read only when bytes exist, the limit has not passed and HCI is enabled;
        // otherwise firstIndex stays -1 and a refresh follows.
        if (data != null && System.currentTimeMillis() < timerInterval && AppConfig.getInstance().isHciEnabled()) {
            try {
                HCIResult hciResult = new HciClient(context).parse(data);
                cl = new de.talnolor.data.connection.ConnectionList(request, hciResult);

                firstIndex = ConnectionChecksum.indexAtOrAfter(cl, nowDate);

                if (firstIndex == 0) {
                    // the cached list is only usable if its first connection has not departed yet
                    firstIndex = -1;
                    int requestedDay = nowDate.getDaysSince1980();
                    int requestedTime = nowDate.getHhmm();
                    int connFirstDay = cl.getConnection(0).getDate()
                            .getDaysSince1980();
                    // Example with now on day 100 at 815: a first departure on day 100 at 810
                    // leaves -1, and one at 820 gives 0; day 101 gives 0; day 99 leaves -1.
                    if (connFirstDay <= requestedDay) {
                        if (connFirstDay == requestedDay
                                && cl.getConnection(0).getDeparture()
                                .getScheduledDepartureTime() >= requestedTime)
                            firstIndex = 0;
                    } else
                        firstIndex = 0;
                }
            } catch (Exception ex) {
                // A parse or lookup failure is treated like a missing cache, which forces a
                // refresh.
                firstIndex = -1;
            }
        }
        boolean update = false;
        // Fetches online when the cache is insufficient and either online widgets are enabled or
        // no online update was ever recorded; the stale cache entry is dropped first. A returned
        // list resets firstIndex to 0, so only its length decides the next check.
        if (needsRefresh(cl, firstIndex) && (AppConfig.getInstance().isOnlineWidgets() || lastOnline == 0)) {
            store.remove(String.valueOf(widgetId));
            cl = fetchConnections(true);
            if (cl != null) {
                update = true;
                offline = true;
                firstIndex = 0;
                logRequest("connection-request");
            }
        }

        // Local fallback when the list is still missing or short and widgets are not online-only;
        // it also replaces a short online list. If the fetch throws, cl keeps its previous value
        // and the offline label is not set.
        if (needsRefresh(cl, firstIndex) && !AppConfig.getInstance().isOnlineWidgets()) {
            store.remove(String.valueOf(widgetId));
            try {
                cl = fetchConnections(false);
                rv.setTextViewText(R.id.widget_top_update, context.getResources().getString(R.string.haf_widget_offline));
            } catch (Throwable t) {

            }
        } else if (update) {
            // The time of day appears only after an online fetch that returned a list and was not
            // followed by the local fallback.
            rv.setTextViewText(R.id.widget_top_update, Localization.formatTimeOfDay(nowDate));
        }
        return cl;
    }

    private boolean needsRefresh(ConnectionList cl, int firstIndex)
    {
        // Example: with maxLines 5 and firstIndex 2, at least 7 connections are needed; with 6
        // this returns true.
        return firstIndex==-1 || cl==null || maxLines+firstIndex>cl.getConnectionCount();
    }

    /**
     * Starts the search and waits on SyncResultCallback.awaitResult; on a false return the request
     * is cancelled, yet getResult is still read and may be non-null.
     */
    private ConnectionList fetchConnections(boolean online)
    {
        CancelableRequest cr;
        if (online)
            cr = ConnectionFormatter.createRemoteSource(context, request);
        else
            cr = ConnectionFormatter.createLocalSource(context, request);
        syncCallback = new SyncResultCallback(widgetId);
        cr.addListener(syncCallback);
        cr.search();
        boolean success = syncCallback.awaitResult();

        if (!success) {
            cr.cancel();
        }

        ConnectionList cl = syncCallback.getResult();

        if (cl!=null)
        {
            // load further pages until enough rows are available or nothing new arrives
            while (cl.getConnectionCount()<maxLines+2)
            {
                int before = cl.getConnectionCount();
                cr.scrollForward();
                success = syncCallback.awaitResult();
                // The same list object is counted again, so the loop continues only when
                // scrollForward grew that list. Example: maxLines 5 targets 7; counts of 4, then
                // 6, then 6 again stop the loop at 6.
                if (success && cl.getConnectionCount()>before) continue;
                else break;
            }
        }
        return cl;
    }

    private void fillConnectionRows(RemoteViews rv, ConnectionList cl)
    {
        int conCnt = cl.getConnectionCount();
        // conMax caps rendered rows; skipped, already departed connections do not count toward it.
        int conMax = Math.min(conCnt, maxLines);

        RemoteViews rowViews;

        EditableConnection lnEl;
        SectionDetail s;

        DateTime nowDate = new DateTime();

        // Minutes since midnight, not HHMM: 08:15 gives 495, matching depHhMMInt below.
        int hhmmNow = nowDate.getField(Calendar.HOUR_OF_DAY)*60+nowDate.getField(Calendar.MINUTE);
        int nowDay = nowDate.getDaysSince1980();

        // idxD walks the list from -1 upward while idx counts rendered rows; the loop ends when
        // conMax rows exist or the last connection has been examined.
        int idxD = -1;
        Connection conn;

        for (int idx = 0; idx<conMax && idxD<conCnt-1; )
        {
            idxD++;

            int depDelay;

            conn = cl.getConnection(idxD);

            int depHhmm = conn.getDeparture().getScheduledDepartureTime();
            int depDays = conn.getDate().getDaysSince1980();
            int delay = conn.getDeparture().getDepartureTime();
            // Converts scheduled HHMM to minutes: 815 becomes 8 * 60 + 15 = 495.
            int depHhMMInt = (depHhmm/100)*60+depHhmm%100;

            // When getDepartureTime is non-negative, its difference from the scheduled time is
            // added, clamped at 0; a positive difference delays the departure used for skipping,
            // and a negative one never brings it earlier.
            if (delay >= 0)
                depHhMMInt +=
                        Math.max(0, TextCodec.identity(ConnectionChecksum.timeDifference(delay, depHhmm)));

            // skip connections that have already departed
            if (depDays<nowDay)
                continue;
            else if (depDays==nowDay && depHhMMInt < hhmmNow)
                continue;
            // Example: now 495 on the same day; scheduled 810 with no difference gives 490 and is
            // skipped, and with +10 it gives 500 and is shown. idx rises before rendering, so a
            // row whose filling throws still counts and is still added.
            idx++;
            {

                boolean isFirstLineText = true;
                rowViews = new RemoteViews(context.getPackageName(), R.layout.haf_widget_entry_conn);

                try {

                    // Starts true so a leading stop is shown. After a shown stop, further
                    // consecutive stops are skipped until a journey section appears. Example:
                    // stop, journey, stop, stop, journey shows all but the fourth.
                    boolean lastWasJourney = true;

                    for (int i = 0; i<conn.getSectionCount(); i++)
                    {
                        s = conn.getSection(i);
                        if (!lastWasJourney && s instanceof StopItem)
                        {
                            continue;
                            //filter station items! Else they take too much space...
                        }
                        lastWasJourney = s instanceof EditableConnection;

                        RemoteViews sectionViews = new RemoteViews(context.getPackageName(),
                                R.layout.haf_widget_entry_conn_elem);

                        final ProductStyle ps = new ProductStyle(context, conn.getSection(i));
                        sectionViews.setImageViewResource(R.id.widget_line_haf_icon,
                                ps.getSmallIconResId());

                        if (s instanceof EditableConnection)
                        {
                            // Only the first journey section gets the line name and sets the row's
                            // platform; later journey sections keep the layout's text, while
                            // non-journey sections get an empty name.
                            if (isFirstLineText)
                            {
                                lnEl= (EditableConnection) s;
                                sectionViews.setTextViewText(R.id.widget_train_name,
                                        lnEl.getLineName());
                                if (s.getDeparture().getDeparturePlatform()!=null)
                                    rowViews.setTextViewText(R.id.widget_gleis,
                                            Localization.getString("PLATF") + " " + s.getDeparture().getDeparturePlatform());
                                isFirstLineText = false;

                            }
                        }
                        else sectionViews.setTextViewText(R.id.widget_train_name, "");

                        rowViews.addView(R.id.widget_conn_list, sectionViews);
                    }

                    TalnolorDataTypes.ProblemState state = conn.getProblemState();

                    String target = null;
                    String iconName = null;
                    // Checks run in this order: cancellation with an alternative wins over an
                    // alternative alone, then plain cancellation, then lateness. Any other state
                    // shows no notice.
                    if (state == TalnolorDataTypes.ProblemState.CANCEL
                            && conn.getAlternatives() == TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE) {
                        target = Localization.getString("HAS_RTINFO");
                        iconName = "cancel";
                    } else if (conn.getAlternatives() == TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE) {
                        target = Localization.getString("RT_HASALT");
                        iconName = "cancel";
                    } else if (state == TalnolorDataTypes.ProblemState.CANCEL) {
                        target = Localization.getString("RT_CANCEL");
                        iconName = "cancel";
                    } else if (state == TalnolorDataTypes.ProblemState.TOOLATE) {
                        target = Localization.getString("RT_DELAY");
                        iconName = "tolate";
                    }
                    // With a notice the icon is loaded and shown; without one the icon view is
                    // hidden.
                    if (target != null) {
                        MultiImageLoader mil = new MultiImageLoader(context,
                                "haf_rt", iconName, false);
                        rowViews.setTextViewText(R.id.widget_rt_text,
                                Localization.getString(target));
                        rowViews.setImageViewBitmap(R.id.widget_rt_icon, mil.getBitmap());
                        rowViews.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE);
                    } else {
                        rowViews.setViewVisibility(R.id.widget_rt_icon, View.GONE);
                    }

                    //Find first ride
                    int firstIndex = 0;
                    // firstIndex ends at the section count when no journey section exists.
                    while (firstIndex<conn.getSectionCount()
                            && !(conn.getSection(firstIndex) instanceof EditableConnection)) firstIndex++;

                    // Integer.MIN_VALUE marks an unknown delay, which leaves the delay text empty.
                    depDelay = Integer.MIN_VALUE;

                    if (firstIndex<conn.getSectionCount()) {
                        int sectionDelay = conn.getSection(firstIndex).getDeparture().getDepartureTime();

                        if (sectionDelay>=0) depDelay = TextCodec.identity(ConnectionChecksum.timeDifference(sectionDelay,
                                conn.getSection(firstIndex).getDeparture().getScheduledDepartureTime()));
                    }

                    if (depDelay != Integer.MIN_VALUE)
                    {
                        // Non-negative values get a plus sign; negatives already carry their
                        // minus. Example: 3 becomes +3, 0 becomes +0 and -2 stays -2.
                        if (depDelay>=0)
                            rowViews.setTextViewText(R.id.widget_start_delay, "+" + depDelay);
                        else
                            rowViews.setTextViewText(R.id.widget_start_delay, ""+depDelay);
                        int clr = new ConnectionTextBuilder(context)
                                .getTimeColor(depDelay, "connection");
                        rowViews.setTextColor(R.id.widget_start_delay, clr);
                    }
                    else
                    {
                        rowViews.setTextViewText(R.id.widget_start_delay, "");
                    }
                    // Unless first train times are configured, the start time comes from the first
                    // section, whatever its type.
                    if (!AppConfig.getInstance().showsFirstTrainTimes()) firstIndex = 0;
                    int sDep = conn.getSection(firstIndex)
                            .getDeparture().getScheduledDepartureTime();

                    // Hours wrap at 24: a scheduled 2530 prints as 01:30.
                    rowViews.setTextViewText(R.id.widget_start_time,
                            String.format("%02d:%02d", (sDep / 100) % 24, sDep % 100));

                    //Find last ride
                    firstIndex = conn.getSectionCount()-1;
                    // Searches backwards for the last journey section; firstIndex ends at -1 when
                    // none exists.
                    while (firstIndex>=0
                            && !(conn.getSection(firstIndex) instanceof EditableConnection)) firstIndex--;

                    // Without that setting, the arrival comes from the last section instead.
                    if (!AppConfig.getInstance().showsFirstTrainTimes())
                        firstIndex = conn.getSectionCount()-1;

                    sDep = conn.getSection(firstIndex)
                            .getArrival().getScheduledArrivalTime();
                    rowViews.setTextViewText(R.id.widget_end_time,
                            String.format("%02d:%02d", (sDep / 100) % 24, sDep % 100));

                } catch (Exception ex) {
                    // Failures inside a row are printed, and the partly filled row is still added
                    // below.
                    ex.printStackTrace();
                }

                rv.addView(R.id.widget_member_layout, rowViews);
            }
        }
    }
}
