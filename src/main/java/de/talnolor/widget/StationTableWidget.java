/*
 * Station-board widget that lists upcoming departures or arrivals for one location. fillViews()
 * calls loadResult(), which first tries raw result bytes cached per widget id. When those bytes
 * are missing, too old or too short, it runs a blocking online search, and after that possibly an
 * offline one, through SyncResultCallback. SyncResultCallback also writes fresh raw bytes back to
 * the same store. fillEntries() then renders up to maxLines rows, skips entries already in the
 * past, shows delay and cancellation, and pads with blank rows. The widget's refresh time is also
 * pulled forward to the next departure.
 */
package de.talnolor.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.connection.HciStationBoardResult;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request.search.SearchService;
import de.talnolor.data.request.search.SearchServiceFactory;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.framework.ThemeColors;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.TextCodec;

import java.util.Calendar;

public class StationTableWidget extends AbstractWidget<DestinationSearchParams> {
    /**
     * Number of rows the widget shows; it is fixed once in the constructor and is always at least
     * 3 on SDK 16 and above.
     */
    private int maxLines;
    /**
     * Callback of the most recent request; fillViews() reads its error to build the empty-board
     * message.
     */
    private SyncResultCallback pendingCallback;

    public StationTableWidget(Context context, int appWidgetId, DestinationSearchParams request) {
        super(context, appWidgetId, request);
        computeMaxLines();
    }

    private void computeMaxLines() {

        // getAppWidgetOptions exists only from SDK 16, so older systems fall back to a fixed
        // resource value.
        if (AppUtils.getSdkVersion() < 16) {
            maxLines = context.getResources().getInteger(R.integer.haf_maxWidgetLines_DEFAULT);
        } else {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
            int height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            float density = context.getResources().getDisplayMetrics().density;
            // The max height is converted from dp to px, divided by the minimum line height, and
            // reduced by one row. For example, 200 dp at density 2 gives 400 px; with a 40 px line
            // that is 10 − 1 = 9 rows. Results below 3 are raised to 3.
            maxLines = Math.max(3, (int) (height * density) / context.getResources().getDimensionPixelSize(R.dimen.haf_widget_stationtable_line_min_height) - 1);
        }
    }

    @Override
    protected int getSourceType() {
        // Put into the launch intent as "de.talnolor.android.source" so the app knows which widget
        // type opened it.
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haf_widget_station_table;
    }

    @Override
    protected void fillViews(RemoteViews updateViews) {
        DateTime now = new DateTime();
        // Sets the request's base time before loading, so any search run by loadResult() starts
        // from the current moment.
        request.setBaseTime(now);

        try {
            Fare board = loadResult(now, updateViews);

            String topLocation = request.getStartLocation().getName();
            updateViews.setTextViewText(R.id.widget_top_location, topLocation);

            // When the board is empty, the error text of the last request is shown if it has one;
            // otherwise the generic no-result text is shown.
            if (board == null || board.size() == 0) {
                String defaultMessage;
                if (pendingCallback != null && pendingCallback.getError() != null) {
                    defaultMessage = ErrorMessages.getFullErrorText(context, pendingCallback.getError());
                } else {
                    defaultMessage = context.getString(R.string.haf_no_result);
                }

                updateViews.setTextViewText(R.id.widget_default_text, defaultMessage);
            } else {
                updateViews.removeAllViews(R.id.widget_member_layout);
                fillEntries(updateViews, board);
            }
            if (board != null) {
                long nextRefresh = getNextRefreshTime(board);
                // Takes the earlier of the caller's time and the next departure change, so the
                // widget refreshes in time for whichever comes first.
                refreshTime = Math.min(refreshTime, nextRefresh);
            }
        } catch (Exception e) {
            Log.w("WIDGET LOG", "exc.");
            e.printStackTrace();
        }
    }


    @Override
    protected boolean hasData() {
        // Runs a full blocking offline search just to find out whether any board is available.
        return requestStationBoard(false) != null;
    }

    private Fare loadResult(DateTime now, RemoteViews updateViews) {
        // cached result -> online request -> offline request if there are still not enough entries
        long dataValidityThreshold = 5 * 60 * 1000; // 5 minutes result validity
        SharedPreferences preferences = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        long lastFetchOnline = preferences.getLong("lastonline", 0);
        // Validity ends five minutes after the last online fetch, cut down to a whole minute. For
        // example, a fetch at 10:02:40 keeps the cache valid until 10:07:00.
        long cacheForAtLeast = ((lastFetchOnline + dataValidityThreshold) / (60 * 1000)) * (60 * 1000);
        Fare cachedBoard = null;
        int nowIndex = -1;
        KeyValueStore store = PersistentKeyValueStore.getStore("widgetentries");
        byte[] bs = store.getBytes(String.valueOf(widgetId));
        // The cache is used only when bytes exist for this widget, the validity window is still
        // open, and HCI is enabled; otherwise nowIndex stays -1 and a new fetch is forced.
        if (bs != null && System.currentTimeMillis() < cacheForAtLeast && AppConfig.getInstance().isHciEnabled()) {
            try {
                HCIResult parsedResult = new HciClient(context).parseResult(bs);
                cachedBoard = new HciStationBoardResult(request, parsedResult);
                nowIndex = ConnectionChecksum.indexAtOrAfter(cachedBoard, now);

                if (cachedBoard.size() == 0) {
                    nowIndex = -1;
                } else if (nowIndex == 0) {
                    nowIndex = -1;
                    int nowDays = now.getDaysSince1980();
                    int nowTime = now.getHhmm();
                    int firstElemDays = cachedBoard.get(0).getTime().getDaysSince1980();
                    if (firstElemDays > nowDays
                            || (firstElemDays == nowDays && ConnectionChecksum.resolveTime(cachedBoard.get(0).getStop(), true) >= nowTime)) {
                        nowIndex = 0;
                    }
                }
            } catch (Exception e) {
                // Any failure to parse the cached bytes is treated the same as having no cache.
                nowIndex = -1;
            }
        }

        Fare stationBoard = cachedBoard;
        boolean fetchedOnline = false;
        // The online search also runs when no online fetch has been recorded yet, even with online
        // widgets disabled.
        if (shouldRefresh(stationBoard, nowIndex) && (AppConfig.getInstance().isOnlineWidgets() || lastFetchOnline == 0)) {
            // Stale bytes are dropped first; the new callback stores fresh raw data under the same
            // key when a result arrives.
            store.remove(String.valueOf(widgetId));
            stationBoard = requestStationBoard(true);
            fetchedOnline = true;
            if (stationBoard != null) {
                logRequest("stationboard-request");
            }
            // A freshly fetched board starts at the base time set in fillViews(), so its first
            // entry counts as the current one.
            nowIndex = 0;
        }

        // Offline mode only: when the board still cannot fill the widget, the offline search
        // replaces it completely and the header shows the offline label.
        if (shouldRefresh(stationBoard, nowIndex) && !AppConfig.getInstance().isOnlineWidgets()) {
            store.remove(String.valueOf(widgetId));
            stationBoard = requestStationBoard(false);
            if (stationBoard != null) {
                String s = context.getResources().getString(R.string.haf_widget_offline);
                updateViews.setTextViewText(R.id.widget_top_update, s);
            }
        } else if (fetchedOnline) {
            offline = true;
            String formattedTime = Localization.formatTimeOfDay(now);
            updateViews.setTextViewText(R.id.widget_top_update, formattedTime);
        }

        return stationBoard;
    }

    /**
     * For example, with maxLines 5, nowIndex 3 and a board of 7 entries, 5 + 3 = 8 > 7, so more
     * results are fetched.
     */
    private boolean shouldRefresh(Fare board, int indexAtNow) {
        // if index is -1, then no usable result from local storage was found
        // if board is empty or doesn't contain enough entries, more results should be fetched
        return indexAtNow == -1 || board == null || maxLines + indexAtNow > board.size();
    }

    /**
     * Blocks the calling thread until the callback releases its latch. On interruption the
     * service's requests are cancelled. The returned board may be null if no item was delivered.
     */
    private Fare requestStationBoard(boolean online) {
        SearchService service = online ?
                SearchServiceFactory.createHciService(context, request) :
                SearchServiceFactory.createOfflineService(context, request);

        // A new callback for each call replaces pendingCallback, so error messages always come
        // from the latest request.
        pendingCallback = new SyncResultCallback(widgetId);
        service.addListener(pendingCallback);
        service.load();

        if (!pendingCallback.awaitResult()) {
            service.cancelAll();
        }

        return pendingCallback.getStationBoard();
    }

    private void fillEntries(RemoteViews views, Fare stationBoard) {
        // The loop stops once numLines rows have been added or the board runs out; past entries
        // are skipped and do not count as rows.
        int numLines = Math.min(stationBoard.size(), maxLines);

        boolean departure = stationBoard.getRequest().isDeparture();
        int index = -1;
        int line = 0;

        DateTime nowDateTime = new DateTime();
        // Current time as minutes since midnight, compared with timeOfDay below.
        int now = nowDateTime.getField(Calendar.HOUR_OF_DAY) * 60
                + nowDateTime.getField(Calendar.MINUTE);

        int nowDays = nowDateTime.getDaysSince1980();

        for (; line < numLines && index < stationBoard.size() - 1; ) {
            index++;

            FareItem item = stationBoard.get(index);

            int plan = departure ? item.getStop().getScheduledDepartureTime() : item.getStop().getScheduledArrivalTime();
            int real = departure ? ConnectionChecksum.resolveTime(item.getStop(), true) : ConnectionChecksum.resolveTime(item.getStop(), false);

            int rtime = ConnectionChecksum.resolveTime(item.getStop(), true);
            int itemTime = (new DateTime(item.getTime().getDaysSince1980(), rtime)).getDaysSince1980();
            // Converts the hhmm time to minutes and adds any positive difference between plan and
            // real time. For example, 1435 becomes 14·60 + 35 = 875, and a difference of 3 makes
            // it 878; a negative difference adds nothing.
            int timeOfDay = (rtime / 100) * 60 + (rtime % 100) + Math.max(0, TextCodec.identity(ConnectionChecksum.timeDifference(plan, real)));

            // skip past departures
            if (itemTime >= nowDays && (timeOfDay >= now || itemTime != nowDays)) {
                line++;
                RemoteViews entry = new RemoteViews(context.getPackageName(), R.layout.haf_widget_stationtable_entry_view);
                try {
                    ProductStyle style = new ProductStyle(context, item);
                    entry.setImageViewResource(R.id.widget_line_haf_icon, style.getSmallIconResId());

                    entry.setTextViewText(R.id.widget_name, item.getLineName());

                    String arrow = context.getString(departure ? R.string.haf_arrow_right : R.string.haf_arrow_left);
                    String direction = departure ? item.getDirection() : item.getDepartureText();
                    String dir = arrow + " " + direction;
                    entry.setTextViewText(R.id.widget_direction, dir);

                    int delay, dep = plan, rt = real;
                    // A negative planned time is taken to mean no schedule; Integer.MIN_VALUE then
                    // marks that the delay field stays blank.
                    if (dep < 0) {
                        delay = Integer.MIN_VALUE;
                    } else {
                        delay = TextCodec.identity(ConnectionChecksum.timeDifference(dep, rt));
                    }
                    if (delay != Integer.MIN_VALUE) {
                        // A non-negative delay gets an explicit plus sign, for example "+3" or
                        // "+0"; a negative delay already carries its minus, for example "-2".
                        if (delay >= 0) {
                            entry.setTextViewText(R.id.widget_delay, "+" + delay);
                        } else {
                            entry.setTextViewText(R.id.widget_delay, "" + delay);
                        }
                        entry.setTextColor(R.id.widget_delay, (new ConnectionTextBuilder(context)).getTimeColor(delay, "stationtable"));
                    } else {
                        entry.setTextViewText(R.id.widget_delay, "");
                    }

                    String updateMsg = stationBoard.getRequest().isDeparture() ? Localization.getString("OV_HEAD_AB") : Localization.getString("OV_HEAD_AN");
                    // The hour is taken modulo 24, so a time of 2515 is shown as 01:15.
                    entry.setTextViewText(R.id.widget_update, String.format("%s %02d:%02d", updateMsg, (rt / 100) % 24, rt % 100));

                    if (item.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL) {
                        MultiImageLoader mgr = new MultiImageLoader(context, "haf_rt", "cancel", false);
                        entry.setImageViewBitmap(R.id.widget_rt_icon, mgr.getBitmap());
                        entry.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE);
                        entry.setTextColor(R.id.widget_update, ThemeColors.rtInfoCancel);
                        // Strike-through is set through a reflective setPaintFlags call, because
                        // RemoteViews cannot reach the Paint directly.
                        entry.setInt(R.id.widget_update, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        entry.setViewVisibility(R.id.widget_rt_icon, View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                views.addView(R.id.widget_member_layout, entry);
            }
        }

        // Adds blank rows until the member layout holds exactly maxLines rows.
        while (line < maxLines) {
            line++;
            RemoteViews grayView = new RemoteViews(context.getPackageName(),
                    R.layout.haf_widget_stationtable_entry_view);

            grayView.setViewVisibility(R.id.widget_line_haf_icon, View.GONE);
            grayView.setTextViewText(R.id.widget_name, "");
            grayView.setTextViewText(R.id.widget_delay, "");
            grayView.setTextViewText(R.id.widget_update, "");
            grayView.setTextViewText(R.id.widget_direction, "");
            views.addView(R.id.widget_member_layout, grayView);
        }
    }
}
