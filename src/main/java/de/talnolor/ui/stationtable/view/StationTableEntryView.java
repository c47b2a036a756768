/*
 * Expandable row for one departure or arrival in the station table. setEntry stores the journey
 * and mode flags, builds the upper message adapter (and in tag mode also the lower one), then
 * updateViews fills time, platform, direction, line signet, product icon, message lists and
 * cancellation state, and finally builds an accessibility description from the visible parts.
 * Column alignment works through public width-state fields: while the flag is unset each row
 * measures itself and raises a recorded maximum, and once it is set rows only apply the stored
 * minimums. The right action button is configured separately through its three setters.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.announce.Describer;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.DelayedTimeFormat;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.FareItem;
import de.talnolor.data.Stop2;
import de.talnolor.framework.ThemeColors;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.RealtimeMessageAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandableView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;
import de.talnolor.utils.FlightPlanUtils;
import de.talnolor.utils.JourneyListUtils;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ViewUtils;

public class StationTableEntryView extends ExpandableView {
    private StopTimeView stopTimeView;
    private ProductSignetView lineSignet;
    private TextView arrowText;
    private ImageView arrowImage;
    private TextView directionText;
    private TextView anabStationText;
    private TextView canceledText;
    private TextView himText;
    private TextView platformText;
    private ImageView productIcon;
    private CustomListView upperMessageList;
    private DataAdapter upperAdapter;
    private CustomListView lowerMessageList;
    private DataAdapter lowerAdapter;
    private ImageButton rightActionButton;

    /**
     * Current journey; null until setEntry, and updateViews dereferences it without a check, so
     * updateViews runs only after it is set.
     */
    private FareItem entry = null;
    private int defaultTextColor;
    private int minLineWidth;
    private int maxLineWidth;
    private String contentDesc;
    private boolean expanded = false;
    private boolean showAnabStation = false;
    private boolean countdownMode;
    private boolean departure;
    private boolean flightInfo;
    /**
     * Static, so every instance overwrites it in init; the resources of the most recently
     * constructed row decide the value for all rows.
     */
    private static int prodIconMaxHeight;
    /**
     * Also static and overwritten by each init with the station board icon height; it sizes the
     * accessibility span built in updateViews.
     */
    private static int signetWidth;
    private boolean adjustSignetsAsColumns = false;

    public StationTableEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StationTableEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Class CTor.
     *
     * @param context the context of this view.
     */
    public StationTableEntryView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        signetWidth = JourneyListUtils.getStationBoardIconHeight(this.getContext());

        // Dimensions truncated to int pixels; the minimum is applied to the signet in column mode,
        // the maximum caps the recorded signet column width.
        minLineWidth = (int) context.getResources().getDimension(R.dimen.haf_stationtable_min_line_width);
        maxLineWidth = (int) context.getResources().getDimension(R.dimen.haf_stationtable_max_line_width);

        prodIconMaxHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.haf_stationtable_prodicon_maxheight);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stationtable_entry, this, true);

        bindViews();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Computed from configuration and the current entry on each call, not from the showAnab flag
     * given to setEntry; returns false before any entry is set.
     */
    public boolean isAnabStationShown() {
        return this.computeAnabStationShown();
    }

    /**
     * True only when the feature is enabled, an entry exists, and the scheduled time for the side
     * matching departure is 0 or greater.
     */
    private boolean computeAnabStationShown() {
        return (AppConfig.getInstance().isAnabStationEnabled() &&
                (this.entry != null) &&
                (this.departure ? (this.entry.getStop().getScheduledDepartureTime() >= 0) : (this.entry.getStop()
                        .getScheduledArrivalTime() >= 0)));
    }

    public void setRightCommandButtonIcon(int resource) {
        if (rightActionButton != null) {
            // -1 hides the button; any other value is used as a drawable resource id and shows the
            // button.
            if (-1 == resource) {
                rightActionButton.setVisibility(GONE);
            } else {
                rightActionButton.setImageResource(resource);
                rightActionButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setRightCommandButtonDescription(String aDescription) {
        if (rightActionButton != null) {
            rightActionButton.setContentDescription(aDescription);
        }
    }

    public void setRightCommandButtonListener(OnClickListener listener) {
        if (rightActionButton != null) {
            rightActionButton.setOnClickListener(listener);
        }
    }

    private void bindViews() {
        stopTimeView = (StopTimeView) findViewById(R.id.text_stop_time);
        lineSignet = (ProductSignetView) findViewById(R.id.text_line_name);
        // Signet padding is zeroed right after lookup, so the widths measured for column alignment
        // contain only its content.
        lineSignet.setPadding(0, 0, 0, 0);
        arrowText = (TextView) findViewById(R.id.text_arrow);
        arrowImage = (ImageView) findViewById(R.id.image_arrow);
        directionText = (TextView) findViewById(R.id.text_direction);
        anabStationText = (TextView) findViewById(R.id.text_anabstation);
        canceledText = (TextView) findViewById(R.id.text_canceled);
        himText = (TextView) findViewById(R.id.text_him);
        platformText = (TextView) findViewById(R.id.text_platform);
        productIcon = (ImageView) findViewById(R.id.image_product_icon);
        rightActionButton = (ImageButton) findViewById(R.id.button_right_action);
        // Captured from the layout's platform color so a row whose platform is no longer changed
        // can be reset after an earlier entry painted it in the late color.
        defaultTextColor = platformText.getTextColors().getDefaultColor();


        upperMessageList = (CustomListView) findViewById(R.id.rt_upper_message_list);
        lowerMessageList = (CustomListView) findViewById(R.id.rt_lower_message_list);
    }

    private void updateViews() {
        String append;

        Stop2 stop = entry.getStop();

        String txtStation = stop.getLocation().getName();

        String direction;
        String platform;
        boolean isHighlighted;
        // Hidden first and shown again below only for a non-empty platform text, so a reused row
        // does not keep an old platform.
        platformText.setVisibility(View.GONE);

        // Departures show the entry's direction and departure platform; arrivals show its
        // departure text and arrival platform; flight tables format the platform through
        // FlightPlanUtils instead.
        if (departure) {
            direction = entry.getDirection();
            platform = flightInfo ? FlightPlanUtils.formatOptionalText(getContext(), stop.getDeparturePlatform()) : TalnolorTextFormat.formatPlatformDescription(getContext(), stop.getDeparturePlatform());
            isHighlighted = stop.isDeparturePlatformChanged();
            append = getContext().getResources().getString(R.string.haf_descr_departure_station, txtStation);
        } else {
            direction = entry.getDepartureText();
            platform = flightInfo ? FlightPlanUtils.formatOptionalText(getContext(), stop.getArrivalPlatform()) : TalnolorTextFormat.formatPlatformDescription(getContext(), stop.getArrivalPlatform());
            isHighlighted = stop.isArrivalPlatformChanged();
            append = getContext().getResources().getString(R.string.haf_descr_arrival_station, txtStation);
        }
        // Minimum width reset to 0 before new content is set; the column logic at the end sets it
        // again.
        stopTimeView.setMinWidth(0);
        stopTimeView.setStop(stop, departure);
        // Countdown mode gets the entry time's day count since 1980 as its reference day.
        stopTimeView.setCountdownMode(countdownMode, entry.getTime().getDaysSince1980());
        stopTimeView.setDelayColorResource(flightInfo ? "flight" : "stationtable");
        if (flightInfo) {
            // Only set in flight mode; otherwise the StopTimeView keeps whatever format it already
            // has.
            stopTimeView.setDelayedTimeFormat(DelayedTimeFormat.SCHEDULED_REAL);
        }

        if (platform != null && platform.length() > 0) {
            platformText.setVisibility(View.VISIBLE);
            platformText.setText(platform);
            if (isHighlighted) {
                platformText.setTextColor(ThemeColors.rtInfoToLate);
            } else {
                platformText.setTextColor(defaultTextColor);
            }
        }

        // re-apply the current layout params
        stopTimeView.setLayoutParams(stopTimeView.getLayoutParams());


        if (arrowText != null) {
            SpannableStringBuilder txtName = new SpannableStringBuilder();
            // The accessibility span, sized with signetWidth, is followed by a space when present,
            // then the arrow for the direction: right for departures, left for arrivals.
            Spannable span = JourneyListUtils.createAccessibilitySpan(entry, getContext(), signetWidth);
            if (span != null) {
                txtName.append(span);
                txtName.append(" ");
            }
            txtName.append(getContext().getString(departure ? R.string.haf_arrow_right : R.string.haf_arrow_left));
            arrowText.setText(txtName);
        }

        if (arrowImage != null) {
            int resId = departure ? R.drawable.haf_ic_direction_to : R.drawable.haf_ic_direction_from;
            arrowImage.setImageResource(resId);
        }
        directionText.setText(direction);

        // Shown only when requested through setEntry's showAnab, independent of
        // isAnabStationShown; otherwise hidden so a reused row drops the old text.
        if ((this.anabStationText != null) && this.showAnabStation) {
            this.anabStationText.setText(append);
            this.anabStationText.setVisibility(VISIBLE);
        } else if (this.anabStationText != null) {
            this.anabStationText.setVisibility(GONE);
        }

        // Product icon scaled to at most prodIconMaxHeight; the view is hidden when no bitmap
        // results.
        Bitmap bitmap = new ProductStyle(this.getContext(), this.entry).getScaledBitmap(prodIconMaxHeight);
        productIcon.setImageBitmap(bitmap);
        if (bitmap == null) {
            ViewUtils.setVisible(productIcon, false);
        } else {
            ViewUtils.setVisible(productIcon, true);
        }
        // Column mode first forces the configured minimum width so short line names line up; the
        // measured maximum can raise it below.
        if (adjustSignetsAsColumns) {
            lineSignet.setMinimumWidth(minLineWidth);
        }
        lineSignet.setProduct(entry);
        if (flightInfo) {
            // In flight mode the signet text is replaced by the line name after setProduct has
            // styled it.
            lineSignet.setText(entry.getLineName());
        }

        // show/hide upper message list and its divider
        if (upperMessageList != null) {
            View div = findViewById(R.id.rt_upper_message_list_divider);
            // The divider follows the list: both are shown only for a non-null adapter with at
            // least one item.
            if ((upperAdapter != null) && (upperAdapter.getCount() > 0)) {
                upperMessageList.setAdapter(upperAdapter);
                upperMessageList.setVisibility(View.VISIBLE);
                if (div != null) {
                    div.setVisibility(View.VISIBLE);
                }
            } else {
                upperMessageList.setVisibility(View.GONE);
                if (div != null) {
                    div.setVisibility(View.GONE);
                }
            }
        }
        if (lowerMessageList != null) {
            if ((lowerAdapter != null) && (lowerAdapter.getCount() > 0)) {
                lowerMessageList.setVisibility(View.VISIBLE);
                lowerMessageList.setAdapter(lowerAdapter);
            } else {
                lowerMessageList.setVisibility(View.GONE);
            }
        }

        // show cancellation state
        updateCanceled(stop, departure);

        // While the flag is unset each row measures itself unconstrained (measure(0, 0) is an
        // UNSPECIFIED spec), raises the recorded maximum if it is wider, and applies the maximum
        // as its minimum width. Example: rows measuring 120, 95 and 140 get minimums 120, 120 and
        // 140; the first two stay at 120 until they are updated again. The signet column is
        // capped: a measured 300 with a maximum of 200 gives 200.
        if (!widthFlagState.value) {
            stopTimeView.measure(0, 0);
            int stopTimeViewWidth = stopTimeView.getMeasuredWidth();
            if (stopTimeViewWidth > stopTimeWidthState.value) {
                stopTimeWidthState.value = stopTimeViewWidth;
            }
            stopTimeMinWidthState.value = stopTimeWidthState.value;
            stopTimeView.setMinimumWidth(stopTimeMinWidthState.value);
            if (adjustSignetsAsColumns) {
                lineSignet.measure(0, 0);
                int lineSignetWidth = lineSignet.getMeasuredWidth();
                if (lineSignetWidth > signetWidthState.value) {
                    signetWidthState.value = lineSignetWidth;
                }
                signetMinWidthState.value = Math.min(signetWidthState.value, maxLineWidth);
                lineSignet.setMinimumWidth(signetMinWidthState.value);
            }
        } else {
            // Once the flag is set, rows still measure but only apply the stored minimums and
            // never grow them.
            stopTimeView.measure(0, 0);
            stopTimeView.setMinimumWidth(stopTimeMinWidthState.value);
            if (adjustSignetsAsColumns) {
                lineSignet.measure(0, 0);
                lineSignet.setMinimumWidth(signetMinWidthState.value);
            }
        }

        setAccessibilityContent();
    }

    /**
     * Always hidden first; in tag mode cancellation is never shown here. Otherwise a stop
     * cancelled on the relevant side, or a problem state of CANCEL, shows the cancelled text.
     */
    private void updateCanceled(Stop2 stop, boolean departure) {
        canceledText.setVisibility(View.GONE);
        boolean isCanceled = false;
        if (!AppConfig.getInstance().usesTagsOnMessages()) {
            TalnolorDataTypes.ProblemState aState = entry.getProblemState();
            isCanceled = (departure ? stop.isDepartureCancelled() : stop.isArrivalCancelled()) || (aState == TalnolorDataTypes.ProblemState.CANCEL);
            if (isCanceled) {
                canceledText.setText(R.string.haf_ov_rt_cancelled);
                canceledText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fields are set before the adapters and updateViews, which read them all; the column-mode
     * flag is re-read from configuration on each call.
     */
    public final void setEntry(FareItem entry, boolean departure, boolean countdown, boolean showAnab) {
        this.entry = entry;
        this.departure = departure;
        this.countdownMode = countdown;
        this.showAnabStation = showAnab;
        adjustSignetsAsColumns = AppConfig.getInstance().getBoolean("STATIONTABLE_ADJUST_SIGNETS_AS_COLUMNS", false);
        // Tag mode builds upper and lower adapters over the same stop from two message containers;
        // realtime mode sets only the upper adapter and leaves lowerAdapter as it was.
        if (AppConfig.getInstance().usesTagsOnMessages()) { // Use new messages for all Entries
            MessageMapping messageMapping = MessageMapping.getInstance(getContext());
            upperAdapter = new StopDetailsAdapter<>(getContext(), messageMapping.getContainer("StationBoardJourney"), this.entry.getStop(), false);
            lowerAdapter = new StopDetailsAdapter<>(getContext(), messageMapping.getContainer("StationBoardJourneyInfo"), this.entry.getStop(), false);
        } else { // Use old realtime message adapter
            upperAdapter = new RealtimeMessageAdapter<>(getContext(), this.entry.getStop());
        }
        updateViews();
    }

    public final void setEntry(FareItem entry, boolean departure, boolean showAnab) {
        // Overload with countdown mode off.
        setEntry(entry, departure, false, showAnab);
    }

    @Override
    public CharSequence getContentDescription() {
        // Returns the string built by setAccessibilityContent; null until the first setEntry.
        return this.contentDesc;
    }

    private void setAccessibilityContent() {
        // Joins the time description, the line description, then the platform after a space and
        // the cancellation text after "; ", each only while its view is visible; String.valueOf
        // turns a null time description into "null".
        this.contentDesc =
                String.valueOf(stopTimeView.getContentDescription()) + Describer.describeLine(getContext(), entry,
                        departure) + (platformText.getVisibility() == View.VISIBLE ? " " +
                        platformText.getText() : "") + (canceledText.getVisibility() == View.VISIBLE ? "; " +
                        canceledText.getText().toString() : "");
        setContentDescription(this.contentDesc);
    }

    /**
     * Only read by updateViews and never reset, so it must be called before setEntry to take
     * effect.
     */
    public void setupForFlightInfoTable() {
        flightInfo = true;
    }

    /**
     * Public column state: the flag stops width collection, the width states hold the largest
     * measured widths and the min states the widths applied. Each instance starts with its own
     * objects, so rows line up with each other only when they are given the same state objects.
     */
    public de.talnolor.ui.stationtable.adapter.ColumnFlagState widthFlagState = new de.talnolor.ui.stationtable.adapter.ColumnFlagState(false);
    public de.talnolor.ui.stationtable.adapter.ColumnWidthState stopTimeWidthState = new de.talnolor.ui.stationtable.adapter.ColumnWidthState(0);
    public de.talnolor.ui.stationtable.adapter.ColumnWidthState signetWidthState = new de.talnolor.ui.stationtable.adapter.ColumnWidthState(0);
    public de.talnolor.ui.stationtable.adapter.ColumnWidthState stopTimeMinWidthState = new de.talnolor.ui.stationtable.adapter.ColumnWidthState(0);
    public de.talnolor.ui.stationtable.adapter.ColumnWidthState signetMinWidthState = new de.talnolor.ui.stationtable.adapter.ColumnWidthState(0);
}
