/*
 * Renders one stop of a journey as a grid row. The row holds the stop name, arrival and departure
 * times through two StopTimeView children, platforms, cancel and additional labels, two message
 * lists, the abo button and the PerlView. Callers first set optional state through setAboVisible,
 * setShowBottomDivider, setDelayPosition and setFamiliarity. They then call setStop, which stores
 * the stop and its flags and runs updateViews once to push everything into the children. The two
 * visibility setters only store their flag, so they take effect on the next setStop. The
 * showArrival and showDeparture flags drive the times, platforms, cancel label, perl type and
 * content description alike.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.announce.Describer;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.DelayedTimeFormat;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.Stop2;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.view.perl.JourneyPartType;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ViewUtils;

/**
 * View fuer einen Halt.
 */
public class StopLineView extends GridLayout {
    private PerlView perlView;
    private Stop2 stop;
    private TextView stopNameView;
    private TextView arrivalPlatformView;
    private TextView departurePlatformView;
    private TextView cancelledView;
    private TextView additionalView;

    private int normalColor;

    private StopTimeView arrivalTimeView;
    private StopTimeView departureTimeView;

    /**
     * Both default to true and are overwritten by every setStop. updateViews may later clear
     * showDeparture, and that cleared value then also changes getPerlType and
     * getContentDescription until the next setStop.
     */
    private boolean showArrival = true;
    private boolean showDeparture = true;

    private boolean suppressCancel;

    private boolean stopOver = false;

    private CustomListView lowerMessageList;
    private CustomListView upperMessageList;

    private boolean aboVisible;

    private boolean showBottomDivider = false;

    private View aboButton;

    public StopLineView(Context context) {
        this(context, null);
    }

    public StopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StopLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Turns off GridLayout's automatic default margins, so spacing comes only from the
        // inflated layout.
        setUseDefaultMargins(false);

        // Children must be inflated and looked up before anything else, because every later method
        // dereferences these fields.
        inflateAndFindViews();
        applyClickable(attrs);
    }

    @Override
    public CharSequence getContentDescription() {
        // Uses the same flags as the display, so a departure hidden by updateViews is also left
        // out of the spoken text.
        return Describer.describeStop(getContext(), stop, showArrival,
                showDeparture);
    }

    private void applyClickable(AttributeSet attrs) {
        // Reads only android:clickable. When the attribute is absent the row defaults to clickable
        // (true).
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.clickable}, 0, 0);

        try {
            setClickable(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }
    }

    /**
     * Liest alle Views ein.
     */
    private void inflateAndFindViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflates into this view (attachToRoot true), so the layout's children become direct grid
        // children. A subclass layout from getLayoutId must provide the ids used here without null
        // checks, such as the perl, time, name and platform views.
        inflater.inflate(getLayoutId(), this, true);

        perlView = (PerlView) findViewById(R.id.perl);

        arrivalTimeView = (StopTimeView) findViewById(R.id.stoptime_arrival);
        departureTimeView = (StopTimeView) findViewById(R.id.stoptime_departure);

        stopNameView = (TextView) findViewById(R.id.text_stop_name);

        arrivalPlatformView = (TextView) findViewById(R.id.text_platform_arrival);
        departurePlatformView = (TextView) findViewById(R.id.text_platform_departure);

        cancelledView = (TextView) findViewById(R.id.text_stop_cancel);

        additionalView = (TextView) findViewById(R.id.text_stop_additional);

        lowerMessageList = (CustomListView) findViewById(R.id.rt_lower_message_list);
        upperMessageList = (CustomListView) findViewById(R.id.rt_upper_message_list);

        aboButton = findViewById(R.id.button_journey_location_abo);
    }

    /**
     * Aktualisiert die Views.
     */
    private void updateViews() {
        // With the feature flag on, the departure is dropped only when both sides are to be shown
        // and the scheduled times, real times and cancel flags all match. For example, scheduled
        // 10:05/10:05 and real 10:07/10:07 with neither side cancelled gives a single arrival
        // time.
        boolean hideSameArrivalAndDepTime = (AppFeatureConfig.getInstance().getBoolean(
                "STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false))
                && (stop.getScheduledArrivalTime() == stop.getScheduledDepartureTime())
                && (stop.getArrivalTime() == stop.getDepartureTime())
                && (stop.isArrivalCancelled() == stop.isDepartureCancelled())
                && this.showArrival && this.showDeparture;

        if (hideSameArrivalAndDepTime) {
            // This overwrites the field, so the perl becomes END instead of CHANGE and the
            // departure platform is hidden too. The next setStop restores the caller's value.
            this.showDeparture = false;
        }

        View divider = findViewById(R.id.divider_bottom);
        // Follows showBottomDivider, which therefore must be set before setStop.
        ViewUtils.setVisible(divider, showBottomDivider);

        // Stop-over rows get their own styles. The StopTimeView style and icon setters only
        // configure its formatter, so they must run before the setStop calls below, which rebuild
        // the text.
        if (this.stopOver) {
            ViewUtils.setTextStyle(stopNameView,
                    R.style.HaCon_Widget_Stop_Name_StopOver);

            departureTimeView
                    .setTimeTextStyleId(R.style.HaCon_Widget_Stop_Time_StopOver);
            departureTimeView
                    .setDelayTextStyleId(R.style.HaCon_Widget_Stop_Time_Delay_StopOver);
            departureTimeView
                    .setIconMaxSize(getContext()
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.haf_journey_details_rt_message_icon_stopover_maxheight));

            arrivalTimeView
                    .setTimeTextStyleId(R.style.HaCon_Widget_Stop_Time_StopOver);
            arrivalTimeView
                    .setDelayTextStyleId(R.style.HaCon_Widget_Stop_Time_Delay_StopOver);
            arrivalTimeView
                    .setIconMaxSize(getContext()
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.haf_journey_details_rt_message_icon_stopover_maxheight));

            ViewUtils.setTextStyle(departurePlatformView,
                    R.style.HaCon_Widget_Stop_Platform_StopOver);
            ViewUtils.setTextStyle(arrivalPlatformView,
                    R.style.HaCon_Widget_Stop_Platform_StopOver);

            if (divider != null) {
                divider.setBackgroundResource(R.color.haf_divider_stopover);
            }
        } else {
            // Outside stop-overs, the SCHEDULED_REAL format forces AUTO delay placement, replacing
            // any position given earlier through setDelayPosition.
            if (AppFeatureConfig.getInstance().getDelayedTimeFormat() == DelayedTimeFormat.SCHEDULED_REAL) {
                departureTimeView.setDelayPosition(DelayPosition.AUTO);
                arrivalTimeView.setDelayPosition(DelayPosition.AUTO);
            }
        }

        if (!showArrival) {
            arrivalTimeView.setVisibility(View.GONE);
        } else {
            arrivalTimeView.setVisibility(View.VISIBLE);
            // The arrival view is told departure=false and the departure view departure=true,
            // which selects the side of the stop each one reads.
            arrivalTimeView.setStop(stop, false);
        }

        if (!showDeparture) {
            departureTimeView.setVisibility(View.GONE);
        } else {
            departureTimeView.setVisibility(View.VISIBLE);
            departureTimeView.setStop(stop, true);
        }

        stopNameView.setText(stop.getLocation().getName());

        if (cancelledView != null) {
            // The label appears only when every shown side is cancelled, with a hidden side
            // counting as cancelled. Arrival-only with the arrival cancelled shows it, and both
            // sides shown with only the departure cancelled does not. With both sides hidden it
            // shows unless suppressCancel is set.
            if (!this.suppressCancel
                    && (!showDeparture || stop.isDepartureCancelled())
                    && (!showArrival || stop.isArrivalCancelled())) {
                cancelledView.setText(getContext().getResources().getString(R.string.haf_stop_cancelled));
                cancelledView.setVisibility(View.VISIBLE);
            } else {
                cancelledView.setVisibility(View.GONE);
            }
        }

        if (additionalView != null) {
            if (stop.isAdditional()) {
                additionalView.setVisibility(View.VISIBLE);
            } else {
                additionalView.setVisibility(View.GONE);
            }
        }

        String arrivalPlatform = TalnolorTextFormat.formatPlatform(getContext(),
                stop.getArrivalPlatform());
        arrivalPlatformView.setText(arrivalPlatform);
        if (stop.isArrivalPlatformChanged()) {
            arrivalPlatformView.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.haf_platform_changed));
        }

        String departurePlatform = TalnolorTextFormat.formatPlatform(getContext(),
                stop.getDeparturePlatform());
        departurePlatformView.setText(departurePlatform);
        if (stop.isDeparturePlatformChanged()) {
            departurePlatformView.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.haf_platform_changed));
        }


        // When both sides are shown and both platforms format to the same string, only the
        // departure platform stays visible.
        boolean hideSame = departurePlatform.equals(arrivalPlatform) && showArrival
                && showDeparture;

        // An empty formatted platform hides its view as well.
        if (!showArrival || hideSame || "".equals(arrivalPlatform)) {
            arrivalPlatformView.setVisibility(View.GONE);
        } else {
            arrivalPlatformView.setVisibility(View.VISIBLE);
        }

        if (!showDeparture || "".equals(departurePlatform)) {
            departurePlatformView.setVisibility(View.GONE);
        } else {
            departurePlatformView.setVisibility(View.VISIBLE);
        }

        // Uses the flags as possibly reduced above, so a merged arrival and departure draws as
        // END.
        perlView.setPerlType(getPerlType());

        perlView.setPerlColorNormal(this.normalColor);

        ViewUtils.setVisible(aboButton, aboVisible);
    }

    /**
     * Maps the flags to a segment type. Stop-over takes precedence; both sides shown is a change
     * point, departure only is the start, arrival only is the end, and neither is a plain line.
     */
    private JourneyPartType getPerlType() {
        if (stopOver) {
            return JourneyPartType.STOPOVER;
        } else if (showArrival && showDeparture) {
            return JourneyPartType.CHANGE;
        } else if (showDeparture) {
            return JourneyPartType.START;
        } else if (showArrival) {
            return JourneyPartType.END;
        } else {
            return JourneyPartType.LINE;
        }
    }

    public final PerlView getPerlView() {
        return perlView;
    }

    public final Stop2 getStop() {
        return stop;
    }

    /**
     * Aktualisiert den Halt.
     *
     * @param st                Halt.
     * @param normalCol         Farbe fuer Fahrt.
     * @param showArr           Ob Ankunftszeit angezeigt werden soll.
     * @param showDep           Ob Abfahrtszeit angezeigt werden soll.
     * @param stopOver          Ob es sich um einen Zwischenhalt handelt.
     * @param suppressCancel Wenn True, wird Cancelled nicht angezeigt
     */
    public final void setStop(final Stop2 st, final int normalCol,
                              final boolean showArr, final boolean showDep,
                              final boolean stopOver, final boolean suppressCancel,
                              DataAdapter<? extends NoteContainer> lowerMessageAdapter,
                              DataAdapter<? extends NoteContainer> upperMessageAdapter) {
        this.stop = st;
        // The message lists are optional in the layout, so an adapter is only set where its list
        // exists.
        if (lowerMessageList != null) {
            lowerMessageList.setAdapter(lowerMessageAdapter);
        }
        if (upperMessageList != null) {
            upperMessageList.setAdapter(upperMessageAdapter);
        }
        this.normalColor = normalCol;
        this.showArrival = showArr;
        this.showDeparture = showDep;
        this.stopOver = stopOver;
        this.suppressCancel = suppressCancel;
        // All fields are stored first, because updateViews reads them all in one pass.
        updateViews();
    }

    protected int getLayoutId() {
        return R.layout.haf_view_stop_line;
    }

    /**
     * Only switches to the familiar styles: false returns at once and does not undo an earlier
     * true. Each target view is optional in the layout, hence a lookup and a null check per id.
     */
    public void setFamiliarity(boolean familiar) {
        if (!familiar) {
            return;
        }

        if (this.findViewById(R.id.text_stop_name) != null) {
            ViewUtils.setTextStyle(
                    (TextView) this.findViewById(R.id.text_stop_name),
                    R.style.HaCon_Widget_Stop_Name_Familiar);
        }

        if (this.findViewById(R.id.text_departure) != null) {
            ViewUtils.setTextStyle(
                    (TextView) this.findViewById(R.id.text_departure),
                    R.style.HaCon_Widget_Stop_Time_Familiar);
        }

        if (this.findViewById(R.id.text_arrival) != null) {
            ViewUtils.setTextStyle(
                    (TextView) this.findViewById(R.id.text_arrival),
                    R.style.HaCon_Widget_Stop_Time_Familiar);
        }
    }

    public void setAboVisible(boolean aboVisible) {
        // Stored only; applied when updateViews runs from the next setStop.
        this.aboVisible = aboVisible;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    @Nullable
    public View getAboButton() {
        return aboButton;
    }

    public void setDelayPosition(DelayPosition delayPosition) {
        // Both time views redraw at once. A later setStop in non-stop-over SCHEDULED_REAL mode
        // replaces this position with AUTO.
        departureTimeView.setDelayPosition(delayPosition);
        arrivalTimeView.setDelayPosition(delayPosition);
    }
}
