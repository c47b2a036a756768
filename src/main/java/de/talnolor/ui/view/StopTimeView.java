/*
 * Shows one side of a stop's time, arrival or departure, as text built by a ConnectionTextBuilder
 * that adds delay, real-time and cancel markers. Most configuration methods change the builder and
 * rebuild the text at once. The style and icon size setters only change the builder and wait for
 * the next rebuild. Nothing is shown until setStop supplies a stop; after that, each change
 * re-renders from the stored stop and side.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.DelayedTimeFormat;
import de.talnolor.data.Stop2;
import de.talnolor.utils.ConnectionTextBuilder;

/**
 * StopTimeView ist eine TextView, die einen Halt in Textform darstellt und die
 * Verspätung berücksichtigt.
 * <p/>
 * Beim setzen eines Stops müssen außerdem angeben werden, ob es sich um eine
 * Abfahrt (departure = TRUE) oder eine Ankunft (departure = FALSE) handelt
 */
public class StopTimeView extends TextView {

    private Stop2 stop;

    private boolean departure;

    private DelayPosition delayPosition = DelayPosition.SAME_LINE;

    private ConnectionTextBuilder formatter;

    private DelayedTimeFormat delayFormat;

    private boolean countdownMode;

    /**
     * Erzeugt ein StopTimeView.
     */
    public StopTimeView(Context context) {
        super(context);
        init(null);
    }

    /**
     * Erzeugt ein StopTimeView mit den vorgegebenen Parametern.
     *
     * @param attrs AttributeSet
     */
    public StopTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Erzeugt ein StopTimeView mit den vorgegebenen Parametern.
     *
     * @param attrs AttributeSet
     */
    public StopTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The delay format is read from app config at runtime, while the layout editor gets a
        // fixed value instead of using the config.
        if (isInEditMode() == false) {
            delayFormat = AppConfig.getInstance().getDelayedTimeFormat();
        } else {
            // Fallback for the layout editor
            delayFormat = DelayedTimeFormat.SCHEDULED_REAL;
        }
        formatter = new ConnectionTextBuilder(getContext());
        formatter.setCancelIconRes(R.drawable.haf_ic_rt_cancel);
        formatter.setRealtimeIconRes(R.drawable.haf_rt_stboard);

        // Attributes are applied after the formatter exists, because every setter they call writes
        // into it.
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.StopTimeView, 0, 0);

            try {
                // Each default matches the value its setter treats as "leave unchanged": 0 for the
                // styles and -1 for the icon size.
                this.setDelayPosition(DelayPosition.fromId(a.getInteger(
                        R.styleable.StopTimeView_delayPosition,
                        DelayPosition.SAME_LINE.getId())));

                setShowDelay(a.getBoolean(R.styleable.StopTimeView_showDelay,
                        true));
                setShowCancelation(a.getBoolean(
                        R.styleable.StopTimeView_showCancelation, true));
                setDelayTextStyleId(a.getResourceId(R.styleable.StopTimeView_delayTextStyle,
                        0));
                setTimeTextStyleId(a.getResourceId(R.styleable.StopTimeView_timeTextStyle,
                        0));
                setIconMaxSize(a.getDimensionPixelSize(R.styleable.StopTimeView_iconMaxSize,
                        -1));
            } finally {
                a.recycle();
            }
        }
    }

    public void setDelayTextStyleId(int delayTextStyleId) {
        // 0, the default for an absent style attribute, keeps the builder's current style.
        if (delayTextStyleId > 0) {
            formatter.setSecondaryTextStyle(delayTextStyleId);
        }
    }

    public void setTimeTextStyleId(int timeTextStyleId) {
        if (timeTextStyleId > 0) {
            formatter.setTimeTextStyle(timeTextStyleId);
        }
    }

    public void setIconMaxSize(int maxIconSize) {
        // -1 means unset; 0 and larger sizes are passed on.
        if (maxIconSize > -1) {
            formatter.setMaxIconSize(maxIconSize);
        }
    }

    /**
     * Setzt den Halt und übernimmt die strategie welche Zeit angezeigt werden
     * soll.
     */
    public void setStop(@NonNull Stop2 stop, boolean departure) {
        this.stop = stop;
        this.departure = departure;
        updateText();
    }

    public void setDelayPosition(DelayPosition delayPosition) {
        this.delayPosition = delayPosition;

        // Recomputed here because inline placement depends on the position. setDelayedTimeFormat
        // recomputes it too, since it also depends on the format.
        formatter.setCompactDelay(isDelayInline());

        updateText();
    }

    public void setShowDelay(boolean show) {
        formatter.setShowDelay(show);
        updateText();
    }

    public void setShowCancelation(boolean show) {
        formatter.setShowCancelled(show);
        updateText();
    }

    public void setDelayColorResource(String delayColorResource) {
        formatter.setColorKey(delayColorResource);
        updateText();
    }

    public void setDelayedTimeFormat(DelayedTimeFormat delayFormat) {
        this.delayFormat = delayFormat;

        formatter.setDisplayMode(delayFormat);

        formatter.setCompactDelay(isDelayInline());
        updateText();
    }

    public void setCountdownMode(boolean countdownMode, int countdownTime) {
        this.countdownMode = countdownMode;
        // The reference time is only taken when countdown is turned on; turning it off keeps the
        // old value in the builder.
        if (countdownMode) {
            formatter.setReferenceTime(countdownTime);
        }

        updateText();
    }

    public boolean isCountdownMode() {
        return countdownMode;
    }

    /**
     * Steuert ob die Zeit und die Verspätung in einer Zeile(true) dargestellt
     * werden oder ob die Verspätung/RT-Hinweis in einer 2. Zeile angezeigt
     * werden soll.
     */
    private boolean isDelayInline() {
        // SAME_LINE is always inline. AUTO is inline only with 24-hour time and a format other
        // than SCHEDULED_REAL, so AUTO with 12-hour time or SCHEDULED_REAL puts the delay on a
        // second line. Any other position also uses the second line.
        return delayPosition == DelayPosition.SAME_LINE || (delayPosition == DelayPosition.AUTO && AppConfig.getInstance().use24HourTime() && delayFormat != DelayedTimeFormat.SCHEDULED_REAL);
    }

    private void updateText() {
        if (stop != null) {

            // Both values come from the chosen side. The real time is passed as delay, and a
            // negative value means there is no real-time data.
            int time = departure ? stop.getScheduledDepartureTime() : stop.getScheduledArrivalTime();
            int delay = departure ? stop.getDepartureTime() : stop.getArrivalTime();
            boolean realtime = delay >= 0;
            boolean cancelled = departure ? stop.isDepartureCancelled() : stop.isArrivalCancelled();

            if (isCountdownMode()) {
                setText(formatter.buildCountdownText(time, delay, realtime, cancelled));
            } else {
                setText(formatter.buildTimeText(time, delay, realtime, cancelled));
            }

            // Measures with unspecified specs (0), so the measured size matches the new text right
            // away.
            measure(0, 0);
        }
    }

    @Override
    public CharSequence getContentDescription() {
        // Replaces the short minute unit in the displayed text with its spoken form, with a space
        // before it, so a screen reader reads the unit as a word.
        String search = getContext().getString(
                R.string.haf_format_stationlist_minuten);
        String replace = " "
                + getContext().getString(R.string.haf_descr_stationlist_minuten);
        return getText().toString().replace(search, replace);
    }

}
