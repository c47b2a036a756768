package de.talnolor.journey.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import de.talnolor.announce.Describer;
import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.DelayedTimeFormat;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.DateTime;
import de.talnolor.data.FareItem;
import de.talnolor.data.Note;
import de.talnolor.data.Stop2;
import de.talnolor.ui.adapter.AttributeListBuilder;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.JourneyListUtils;
import de.talnolor.utils.ProductStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Renders information about several journeys. Takes care of inclusion of realtime icon or platform changes.
 */
public class JourneyInfoRenderer {

    protected final Context context;
    private final ConnectionTextBuilder timeFormatter;
    private int maxIconHeight;
    private int iconSize;

    private List<FareItem> journeys = new ArrayList<>();
    private int selectedIndex;
    private boolean departure = true;
    private boolean realtime;
    private boolean highlighted;
    private DateTime displayFilter;

    /**
     * Icon sizes are read once. maxIconHeight limits product bitmaps, and iconSize sets message
     * icon bounds. The formatter always shows cancelled journeys.
     */
    public JourneyInfoRenderer(@NonNull Context context) {
        this.context = context;
        this.maxIconHeight = context.getResources()
                                   .getDimensionPixelSize(R.dimen.haf_stationtable_prodicon_maxheight);
        this.iconSize = JourneyListUtils.getStationBoardIconHeight(context);
        this.timeFormatter = new ConnectionTextBuilder(context);
        this.timeFormatter.setShowCancelled(true);
    }

    /**
     * Sets the list of journeys to display information from. The first journey in the
     * list is chosen as default for display until another journey in the list is selected.
     *
     * @param journeys a list of journeys, may be empty
     */
    public void setJourneys(@NonNull List<FareItem> journeys) {
        // A copy is kept, so later changes to the caller's list do not affect rendering.
        // selectedIndex is not reset. An index beyond the new list falls back to the first
        // journey.
        this.journeys = new ArrayList<>(journeys);
    }

    /**
     * Show journey info for a departure connection (default is true). Otherwise arrival data and an
     * arriving-symbol (arrow) is shown instead of a departure-symbol (arrow)
     *
     * @param departure the desired type of display
     */
    public void setDeparture(boolean departure) {
        this.departure = departure;
    }

    /**
     * Acts only when the value changes. Turning realtime on sets the REAL_ICON display mode.
     * Turning it off only sets the "stationtable" colour key. The icon comes from the current
     * journey, so set journeys and direction first.
     */
    public void setRealtime(boolean isRealtime) {
        if (this.realtime != isRealtime) {
            this.realtime = isRealtime;
            if (isRealtime) {
                this.timeFormatter.setDisplayMode(DelayedTimeFormat.REAL_ICON);
            } else {
                this.timeFormatter.setColorKey("stationtable");
            }
            this.timeFormatter.setRealtimeIconRes(getIconRes());
        }
    }

    /**
     * @return either the ID of the resource of an appropriate realtime icon for the current journey, or 0 when no icon
     * is appropriate
     */
    @DrawableRes
    public int getIconRes() {
        FareItem currentJourney = getCurrentJourney();
        if (currentJourney == null) {
            return 0;
        }

        Stop2 stop = currentJourney.getStop();
        int realtime = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        // A negative realtime value means there is no realtime data for this direction, so no icon
        // is shown.
        boolean available = realtime >= 0;
        if (!available) {
            return 0;
        }

        // The icon is also used with realtime off when the app config's delayed time format is
        // REAL_ICON.
        if (this.realtime) {
            return R.drawable.haf_rt_stboard;
        } else if (AppFeatureConfig.getInstance().getDelayedTimeFormat() == DelayedTimeFormat.REAL_ICON) {
            return R.drawable.haf_rt_stboard;
        }

        return 0;
    }

    /**
     * Returns the currently selected journey for which the information from this class is intended.
     * Returns null if there are currently no journeys to work with.
     */
    @Nullable
    public FareItem getCurrentJourney() {
        // if the list is empty, there is no current journey
        if (journeys.isEmpty()) {
            return null;
        }
        // if the selected index points to an invalid index in the journeys list, use the first
        // journey instead
        if (!isSelectedIndexValid()) {
            return journeys.get(0);
        }
        return journeys.get(selectedIndex);
    }

    private boolean isSelectedIndexValid() {
        // Negative values, or an index left over from a longer list, are invalid.
        return selectedIndex >= 0 && selectedIndex < journeys.size();
    }

    /**
     * Sets the index of the selected journey within the list of journeys set by {@link #setJourneys}.
     */
    public void setSelectedIndex(int selectedIndex) {
        // Not checked here. Out-of-range values make getCurrentJourney fall back to the first
        // journey, and no journey is shown in bold.
        this.selectedIndex = selectedIndex;
    }


    /**
     * Reference for getJourneyNote. Journeys for which isSameTime is false get the day-of-search
     * symbol. May be null.
     */
    public void setDisplayFilter(DateTime displayFilter) {
        this.displayFilter = displayFilter;
    }

    /**
     * Returns true if the currently chosen journey has a platform, otherwise returns false
     */
    public boolean hasPlatformText() {
        return !TextUtils.isEmpty(getPlatformText());
    }

    /**
     * Returns the platform of the currently chosen journey. The connection is selected by {@link #setSelectedIndex} and
     * defaults to the first if no other selection was marked.
     */
    @Nullable
    public String getPlatformText() {
        FareItem currentJourney = getCurrentJourney();
        if (currentJourney == null) {
            return null;
        }

        Stop2 stop = currentJourney.getStop();
        // Departure or arrival platform, following the departure flag.
        String platform = departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
        return TalnolorTextFormat.formatPlatformDescription(context, platform);
    }

    /**
     * Returns the color for the platform text
     */
    @ColorInt
    public int getPlatformColor() {
        @ColorRes
        int colorId = isPlatformChanged() ? R.color.haf_platform_changed : R.color.haf_text_normal;
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Returns true if the platform of the currently chosen journey was changed. The connection is selected by {@link
     * #setSelectedIndex} and defaults to the first if no other selection was marked.
     */
    private boolean isPlatformChanged() {
        FareItem currentJourney = getCurrentJourney();
        if (currentJourney == null) {
            return false;
        }
        Stop2 stop = currentJourney.getStop();
        return departure ? stop.isDeparturePlatformChanged() : stop.isArrivalPlatformChanged();
    }

    /**
     * Returns the direction of the currently chosen journey. The connection is selected by {@link #setSelectedIndex} and
     * defaults to the first if no other selection was chosen.
     */
    @Nullable
    public String getDirection() {
        FareItem currentJourney = getCurrentJourney();
        if (currentJourney == null) {
            return null;
        }
        // For arrivals, the origin is returned instead of the direction.
        return departure ? currentJourney.getDirection() : currentJourney.getDepartureText();
    }

    /**
     * Returns the arrow as string, pointing right for departures and left for arrivals.
     */
    @NonNull
    public String getArrowText() {
        return context.getString(departure ? R.string.haf_arrow_right : R.string.haf_arrow_left);
    }

    /**
     * Returns the direction icon as drawable, depending on whether departures or arrivals are shown.
     */
    @NonNull
    public Drawable getDirectionIcon() {
        int iconId = departure ? R.drawable.haf_ic_direction_to : (R.drawable.haf_ic_direction_from);
        return ContextCompat.getDrawable(context, iconId);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Returns the description of the station for accessibility
     */
    @Nullable
    public String getStationDescription() {
        FareItem currentJourney = getCurrentJourney();
        if (currentJourney == null) {
            return null;
        }

        Stop2 stop = currentJourney.getStop();
        String stationName = stop.getLocation().getName();
        int strId = departure ? R.string.haf_descr_departure_station : R.string.haf_descr_arrival_station;
        return context.getResources().getString(strId, stationName);
    }

    /**
     * Returns true, if we have a valid bitmap to show, otherwise false. The positioned journey is selected by {@link
     * #setSelectedIndex}
     */
    public boolean hasBitmap() {
        return getBitmap() != null;
    }

    /**
     * Returns the bitmap of the currently chosen journey, which can be used to present its product. The connection is
     * selected by {@link #setSelectedIndex} and defaults to the first if no other selection was marked.
     */
    @Nullable
    public Bitmap getBitmap() {
        FareItem currentJourney = getCurrentJourney();
        // The product bitmap is scaled to maxIconHeight. hasBitmap builds it too, so both calls
        // create a new ProductStyle.
        return currentJourney == null ? null : new ProductStyle(context, currentJourney).getScaledBitmap(maxIconHeight);
    }

    @NonNull
    public CharSequence getAllJourneysText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < journeys.size(); i++) {
            FareItem journey = journeys.get(i);
            CharSequence journeyText = buildJourneyText(journey, i);
            builder.append(journeyText);

            Spannable iconSpan = buildIconSpan(journey);
            if (iconSpan != null) {
                builder.append(" ").append(iconSpan);
            }

            Spannable accessibilitySpan = JourneyListUtils.createAccessibilitySpan(journey, context, iconSize);
            if (accessibilitySpan != null) {
                builder.append(accessibilitySpan);
            }

            if (i < journeys.size() - 1) {
                builder.append("     ");
            }
        }
        return builder;
    }

    /**
     * Creates {@link SpannableStringBuilder} which is used to display the desired {@link CharSequence}
     */
    @NonNull
    public CharSequence buildJourneyText(FareItem journey, int index) {
        CharSequence countdown = buildCountdown(journey);
        SpannableStringBuilder builder = new SpannableStringBuilder(countdown);

        // Only the selected journey's time is bold. The span ends at the countdown length, so the
        // day note appended afterwards is not bold.
        boolean current = isSelectedIndexValid() && index == selectedIndex;
        if (current) {
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(boldSpan, 0, builder.length(), 0);
        }

        builder.append(getJourneyNote(journey));
        return builder;
    }

    private CharSequence buildCountdown(FareItem journey) {
        Stop2 stop = journey.getStop();
        int plannedTime = departure ? stop.getScheduledDepartureTime() : stop.getScheduledArrivalTime();
        int realtime = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        // do not display realtime if it's further away than MAX_COUNTDOWN_TIME
        if (realtime >= 0) {
            int timeDifference = ConnectionTextBuilder.getTimeDifference(journey.getTime().getDaysSince1980(), realtime);
            int maxDelay = AppFeatureConfig.getInstance().getInt("MAX_COUNTDOWN_TIME", 45);
            if (Math.abs(timeDifference) > maxDelay) {
                realtime = -1;
            }
        }
        boolean cancelled = departure ? stop.isDepartureCancelled() : stop.isArrivalCancelled();
        boolean approxDelay = departure ? stop.isDepartureDelayApprox() : stop.isArrivalDelayApprox();

        // The formatter is shared by all journeys, so its reference time must be set for each one
        // before formatting.
        timeFormatter.setReferenceTime(journey.getTime().getDaysSince1980());
        // Realtime mode shows a countdown. Otherwise clock times are shown.
        return this.realtime ?
                timeFormatter.buildCountdownText(plannedTime, realtime, approxDelay, cancelled) :
                timeFormatter.buildTimeText(plannedTime, realtime, approxDelay, cancelled);
    }

    @NonNull
    public CharSequence getJourneyNote(FareItem journey) {
        boolean sameTime = JourneyListUtils.isSameTime(journey, displayFilter, !departure);
        if (!sameTime) {
            return JourneyListUtils.getDayOfSearchSymbol(context);
        } else {
            return "";
        }
    }

    @Nullable
    private Spannable buildIconSpan(FareItem journey) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<Drawable> icons = getIcons(journey);
        if (icons.isEmpty()) {
            return null;
        }

        for (Drawable icon : icons) {
            ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);

            // Each icon takes two characters. The ImageSpan covers only the first, and the second
            // stays a space before the next icon. For example, two icons give spans at 0–1 and 2–3
            // and a text length of 4.
            final String placeholder = "  ";
            builder.append(placeholder);
            int start = builder.length() - 2;
            int stop = builder.length() - 1;
            builder.setSpan(span, start, stop, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * Returns all message or warning icons of a journey as drawables.
     *
     * @param journey - {@link FareItem} object whose icons are returned.
     *
     * @return all icons of the journey.
     */
    @NonNull
    public List<Drawable> getIcons(FareItem journey) {
        // With message tags, there is one icon per mapped note. Otherwise there is at most one
        // warning icon.
        List<Drawable> icons = AppFeatureConfig.getInstance().usesTagsOnMessages() ?
                getProductIcons(journey) :
                getWarningIcons(journey);

        // Every icon gets square bounds of iconSize, because ImageSpan draws a drawable at its
        // bounds.
        for (Drawable icon : icons) {
            icon.setBounds(0, 0, iconSize, iconSize);
        }

        return icons;
    }

    /**
     * Returns the icons of all notes of a journey.
     */
    private List<Drawable> getProductIcons(FareItem journey) {
        AttributeListBuilder adapter = getProductIconAdapter();
        List<Note> notices = adapter.loadItems(journey);
        List<Drawable> icons = new ArrayList<Drawable>(notices.size());
        for (Note notice : notices) {
            icons.add(BitmapUtils.getMessageIcon(context, notice));
        }

        return icons;
    }

    @NonNull
    private AttributeListBuilder getProductIconAdapter() {
        // A new builder is created per call, using the container named by getJourneyInfoTag().
        AttributeListBuilder adapter = new AttributeListBuilder(context, MessageMapping
                .getInstance(context).getContainer(getJourneyInfoTag()));
        return adapter;
    }

    @NonNull
    protected String getJourneyInfoTag(){
        return "StationBoardJourneyInfo";
    }

    /**
     * Returns all warning icons of a journey.
     */
    private List<Drawable> getWarningIcons(FareItem journey) {
        int warningCount = journey.getStop().getNoteCount();
        if (warningCount <= 0) {
            // We don't have warnings, so ignore
            return Collections.emptyList();
        }

        // We have warnings for this journey, so display the icon once.
        List<Drawable> icons = new ArrayList<>(1);
        icons.add(ContextCompat.getDrawable(context, R.drawable.haf_ic_rt_warn));
        return icons;
    }

    @Nullable
    public String getAccessibilityText() {
        String stringToReplace = context.getString(R.string.haf_format_stationlist_minuten);
        String replacementString = " " + context.getString(R.string.haf_descr_stationlist_minuten) + " ";
        FareItem currentJourney = getCurrentJourney();
        if (currentJourney == null) {
            return null;
        }
        int journeyInfoId = departure ?
                R.string.haf_descr_stationlist_departures :
                R.string.haf_descr_stationlist_arrivals;
        StringBuilder sb = new StringBuilder();
        sb.append(Describer.describeLine(context, currentJourney, departure)).append(" ");
        if (hasPlatformText()) {
            String platformDescription = getPlatformText() + " ";
            sb.append(platformDescription);
        }

        sb.append(context.getString(journeyInfoId)).append(" ");
        // replaceAll treats the minute format string as a regular expression and the replacement
        // as replacement text, where $ and \ are special.
        String minuteReplacedJourneyText = getAllJourneysText().toString().replaceAll(stringToReplace, replacementString);
        sb.append(minuteReplacedJourneyText);
        return sb.toString();
    }

    /**
     * Returns the maximal number of lines to show. Defaults to <code>Integer.MAX_VALUE</code>; subclasses may
     * override this.
     */
    public int getMaxLines() {
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the text truncation to use. Defaults to no truncation at all; subclasses may override this.
     */
    @Nullable
    public TextUtils.TruncateAt getEllipsize() {
        return null;
    }
}
