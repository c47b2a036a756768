/*
 * Builds one StopLineView for each stop of a journey section and keeps a PerlTimeline over their
 * perl views. setJourney rebuilds all views and timeline items and renders the timeline once.
 * getView hands out the prebuilt views and wires each abo button to the list's item-click
 * listener. The mode set with setMode is read only during a rebuild.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.LineDetailsPushMode;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.DateTime;
import de.talnolor.data.Section;
import de.talnolor.data.Stop2;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.utils.PerlTimeline;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A data provider which represents a list of stops
 */

public class StopListAdapter extends CustomListAdapter {

    private List<View> stopViews = new ArrayList<View>();
    private Section journey;
    private PerlTimeline decorator = new PerlTimeline();
    /**
     * Passed to each StopLineView; a new value takes effect only on the next setJourney.
     */
    private int mode = 0;
    private Context context;

    public StopListAdapter(Context context) {
        this.context = context;
    }

    private void rebuildViews() {
        // Views and timeline items are cleared together so they stay in step; a null journey
        // leaves both empty.
        stopViews.clear();
        decorator.clear();
        if (journey != null) {

            // Computed once per rebuild and applied to every row.
            boolean isAboVisible = AppConfig.getInstance().hasPushFlag(1)
                    && AppConfig.getInstance().isLineDetailsPushEnabled(LineDetailsPushMode.ALL);

            for (int i = 0; i < journey.getStopCount(); i++) {
                boolean isFirst = i == 0;
                // First and last refer to positions in the journey, not among the kept views, so
                // if the first stop is hidden, no row is treated as first.
                boolean isLast = i == journey.getStopCount() - 1;
                Stop2 stop = journey.getStop(i);

                //Don't add non mentionable stop
                if (AppConfig.getInstance().hidesStopsWithNoTimes() && stop.getScheduledDepartureTime() <= 0 && stop.getScheduledArrivalTime() <= 0) {
                    continue;
                }

                StopLineView view = new StopLineView(context);
                view.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
                view.setAboVisible(isAboVisible);
                // The last stop never shows a bottom divider.
                view.setShowBottomDivider(!isLast && context.getResources().getBoolean(R.bool.haf_dividers_enabled));
                ViewUtils.setSelectableBackground(view);

                DataAdapter<Stop2> adapterTime = null;
                StopDetailsAdapter<Stop2> adapterLocInfo = null;

                // add messages when required
                if (AppConfig.getInstance().isStopMessagesEnabled()) {

                    MessageMapping mm = MessageMapping.getInstance(context);
                    adapterTime = new StopDetailsAdapter<Stop2>(context,
                            mm.getContainer("JourneyDetailsLocation"), stop, false);
                    adapterLocInfo = new StopDetailsAdapter<Stop2>(context,
                            mm.getContainer("JourneyDetailsLocationInfo"), stop, false);
                } else {
                    adapterTime = new RealtimeTextAdapter<Stop2>(context, stop);
                }

                // The three flags after mode are false for the first stop, false for the last
                // stop, and true only for stops that are neither, in that order.
                view.setStop(stop, mode, !isFirst, !isLast, !isFirst && !isLast,
                        false, adapterTime, adapterLocInfo);

                view.setTag(stop);
                stopViews.add(view);

                // Days since 1980 of the journey date, or 0 when the journey has no date.
                int date = 0;
                if (journey.getDate() != null) {
                    date = journey.getDate().getDaysSince1980();
                }
                decorator.addItem(view.getPerlView(), date, stop);
            }

            // initially render the elements
            decorator.render(new DateTime());
        }
    }


    @Override
    public int getCount() {
        return stopViews.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {

        View view = stopViews.get(position);
        if (view instanceof StopLineView) {
            StopLineView viewContainer = (StopLineView) view;
            View v = viewContainer.getAboButton();
            // Each getView call attaches a new StopClickListener, replacing any earlier one, so
            // the listener always carries the current parent and position.
            if (v != null) {
                v.setOnClickListener(new StopClickListener(this, parent, v, position));
            }
        }
        return view;
    }

    public Stop2 getStop(int position, ViewGroup parent) {
        View view = getView(position, parent);
        // Returns the Stop2 tag of the view at the position, or null if the tag holds something
        // else.
        return view != null && view.getTag() instanceof Stop2 ? (Stop2) view.getTag() : null;
    }

    public void setJourney(Section journey) {
        this.journey = journey;
        rebuildViews();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void clearDecorations() {
        decorator.startTimer();
    }

    public void restoreDecorations() {
        decorator.stopTimer();
    }

    public View findStopView(Stop2 stop) {

        for (int i = 0; i < stopViews.size(); i++) {
            if (!(stopViews.get(i) instanceof StopLineView)) {
                continue;
            }
            StopLineView stopLine = ((StopLineView) stopViews.get(i));
            // Each examined row has its minimum height and selectable background reapplied before
            // it is compared.
            stopLine.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
            ViewUtils.setSelectableBackground(stopLine);
            Stop2 s = stopLine.getStop();
            // A row matches when the location name is equal and either the scheduled arrival or
            // the scheduled departure is equal, and the first match wins; for example, a stop
            // listed twice at the same station matches the row whose times agree.
            if (stop.getLocation().getName().equals(s.getLocation().getName())) {
                if (stop.getScheduledArrivalTime() == s.getScheduledArrivalTime() || stop.getScheduledDepartureTime() == s.getScheduledDepartureTime()) {
                    return stopLine;
                }
            }
        }
        return null;
    }
}
