/*
 * Shows a swipe card for one walking section. The head shows the arrival platform and the walk
 * duration, and the body shows the location walked to. When a following departure is given, the
 * card also shows that departure's product signet, direction, time and platform. An adapter lists
 * the section's segments. The card keeps the section, its index, the optional departure and the
 * last-section flag in its arguments, so a recreated card can rebuild them in onAttach.
 * scheduleRefresh then fills every bound view. Its head colour depends on whether the navigator's
 * progress has passed this section's index.
 */
package de.talnolor.navigation.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.data.json2.JsonIvConSection;
import de.talnolor.data.json2.JsonJourneyConSection;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.SignetSpanHandler;
import de.talnolor.utils.SignetTagHandler;
import de.talnolor.utils.XmlElement;

import com.google.gson.JsonParser;

/**
 * A card with navigation info about a walking section.
 * The head shows the walk and its duration, the body the name of the location walked to.
 * If a departure follows the walk, the card also shows that departure and the
 * list of segments of the section.
 */
public class NavigationWalkCard extends BaseCardFragment {

    /**
     * The walking section shown; WalkSegmentAdapter reads its segments directly from this field.
     */
    protected StopItem section;
    /**
     * Walk colours, recomputed on every attach; they are used for the head tint and by the segment
     * rows.
     */
    protected ProductStyle colors;
    protected NavigationManager navigator;
    /**
     * Position of this section in the connection; it is compared with the navigator's progress to
     * decide whether the section counts as done.
     */
    protected int sectionIndex;
    /**
     * Set only when departure is non-null; all uses are inside departure-only code paths.
     */
    protected ProductStyle productColors;
    /**
     * The departure that follows the walk, or null when none follows; null hides the departure
     * part of the card.
     */
    protected EditableConnection departure;
    private TextView headView;
    private TextView locationView;
    private ImageView productIcon;
    private ProductSignetView productSignet;
    private TextView destinationView;
    private StopTimeView departureTime;
    private TextView platformView;
    private TextView departureHead;
    private TextView stopsHead;
    private CustomListView stopsList;
    private boolean isLastSection;

    /**
     * Final, so both constructors create it; it is registered in onStart and removed in onStop.
     */
    private final WalkCardListener listener;

    /**
     * For the fragment manager, which recreates the card from its arguments (see onAttach).
     */
    public NavigationWalkCard() {
        super();
        this.listener = new WalkCardListener(this);
    }

    /**
     * Creates an instance of {@code NavigationWalkCard}
     */
    public NavigationWalkCard(@NonNull AppContextProvider context, @NonNull StopItem section, int sectionIndex, @Nullable EditableConnection departure, boolean isLastSection) {
        this.section = section;
        this.sectionIndex = sectionIndex;
        this.isLastSection = isLastSection;
        this.departure = departure;
        navigator = NavigationManagerHolder.getInstance(context);
        this.listener = new WalkCardListener(this);
        Bundle arguments = new Bundle();
        arguments.putString("section", new JsonIvConSection(section).toString());
        arguments.putInt("sectionIndex", sectionIndex);
        // A missing departure is stored as a null string, which onAttach turns back into a null
        // departure.
        arguments.putString("departure", departure != null ? new JsonJourneyConSection(departure).toString() : null);
        arguments.putBoolean("lastSection", isLastSection);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated card has only its arguments; its manager is the one of the activity it is
        // attached to.
        if (navigator == null) {
            navigator = NavigationManagerHolder.getInstance((AppContextProvider) context);
            // Rebuilds the section from the JSON text stored by the constructor; this needs a
            // valid JSON object under "section".
            section = new JsonIvConSection(new JsonParser().parse(getArguments().getString("section")).getAsJsonObject());
            sectionIndex = getArguments().getInt("sectionIndex");
            departure = getArguments().getString("departure") != null
                    ? new JsonJourneyConSection(new JsonParser().parse(getArguments().getString("departure")).getAsJsonObject()) : null;
            isLastSection = getArguments().getBoolean("lastSection");
        }
        // Computed on every attach, whichever constructor was used, because the style needs a
        // context.
        colors = ProductStyle.forWalk(getContext());

        if (departure != null) {
            productColors = new ProductStyle(getContext(), (SectionDetail) departure);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        navigator.addListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        navigator.removeListener(listener);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.haf_navigate_swipe_card_walk, container, false);
        bindViews(view);
        scheduleRefresh();

        if (stopsList != null) {
            // The adapter is set after the first refresh; it reads the card's section and colours
            // each time it is called.
            stopsList.setAdapter(new WalkSegmentAdapter(this));
        }

        return view;
    }

    protected void bindViews(View view) {
        headView = view.findViewById(R.id.text_navigate_card_head);
        locationView = view.findViewById(R.id.text_navigate_card_location);
        productIcon = view.findViewById(R.id.image_product_icon);
        productSignet = view.findViewById(R.id.text_product_name);
        destinationView = view.findViewById(R.id.text_navigate_card_product_destination);
        departureTime = view.findViewById(R.id.text_navigate_card_departure);
        platformView = view.findViewById(R.id.text_navigate_card_departure_platform);
        departureHead = view.findViewById(R.id.text_navigate_card_departure_head);
        stopsHead = view.findViewById(R.id.text_navigate_card_stops_head);
        stopsList = view.findViewById(R.id.list_navigate_card_stops);
    }

    protected void scheduleRefresh() {
        if (getContext() == null) {
            return;
        }

        if (headView != null) {
            // Example: with sectionIndex 2, the head is tinted with the walk colour while progress
            // is 0 to 2 or navigation is not started; at progress 3 this branch is skipped.
            if (headView.getBackground() != null && (!navigator.isStarted() || navigator.getProgress() <= sectionIndex)) {
                // tint the head with the opaque walk color
                PorterDuffColorFilter themeColorFilter =
                        new PorterDuffColorFilter(colors.getColor() | 0xFF000000, PorterDuff.Mode.SRC_IN);
                headView.getBackground().setColorFilter(themeColorFilter);

            } else if (headView.getBackground() == null) {
                headView.setBackgroundColor(navigator.isStarted() && navigator.getProgress() > sectionIndex
                        ? ContextCompat.getColor(getContext(), R.color.haf_navigation_head_complete) : colors.getColor());
            }

            headView.setText(buildHeadText());
        }

        if (locationView != null) {
            locationView.setText(section.getArrival().getLocation().getName());
        }

        if (departure != null) {
            if (productIcon != null) {
                productIcon.setImageDrawable(productColors.getSmallIcon());
            }

            if (productSignet != null) {
                // Builds the signet text from the departure name in the product colours; this
                // relies on departure and productColors being set, which this branch ensures.
                productSignet.setText(cancelRefresh());
                productSignet.setProductResourceProvider(productColors);
            }

            if (destinationView != null) {
                destinationView.setText(departure.getDirection());
            }

            if (departureTime != null) {
                departureTime.setStop(departure.getDeparture(), true);
            }

            if (departureHead != null) {
                departureHead.setVisibility(View.VISIBLE);
            }

            if (platformView != null) {

                String platformDescription =
                        TalnolorTextFormat.formatPlatformDescription(getContext(), departure.getDeparture().getDeparturePlatform());

                // The comma is added only when a platform exists: "Platform 4" becomes ", Platform
                // 4", while an empty description stays empty and leaves no dangling comma.
                if (!TextUtils.isEmpty(platformDescription)) {
                    platformDescription = ", " + platformDescription;
                }
                platformView.setText(platformDescription);
            }

        } else if (departureHead != null) {
            // INVISIBLE rather than GONE, so the departure head keeps its space in the layout.
            departureHead.setVisibility(View.INVISIBLE);
        }

        if (stopsHead != null) {
            // GONE when there are no segments; the adapter then reports zero rows and has no empty
            // view.
            stopsHead.setVisibility(section.hasSegments() ? View.VISIBLE : View.GONE);
        }
    }

    protected CharSequence buildHeadText() {
        String platformDescription =
                TalnolorTextFormat.formatPlatformDescription(getContext(), section.getArrival().getArrivalPlatform());

        // The last section uses a different string resource; both take the arrival platform
        // description and the duration detail as format arguments.
        CharSequence headText = getResources().getString(
                isLastSection ? R.string.haf_navigate_card_walk_head_last_section : R.string.haf_navigate_card_walk_head,
                platformDescription,
                getHeadDetail());

        return headText;
    }

    protected String getHeadDetail() {
        int duration = section.getDuration();
        // The last flag passed to the formatter is true only for durations above 60, for example
        // true for 90 and false for 45.
        String durationString = TalnolorTextFormat.formatDurationValue(getContext(), duration,
                true, duration > 60);

        return getString(R.string.haf_navigate_card_head_duration_format, durationString);
    }

    private CharSequence cancelRefresh() {
        // The colours go into the element as signed decimal integers; for example an opaque
        // 0xFF0000FF becomes "-16776961". SignetTagHandler then turns the SIGNET markup into
        // styled text with SignetSpanHandler.
        return SignetTagHandler.fromHtml(new XmlElement("SIGNET")
                .addAttribute("BG_COLOR", Integer.toString(productColors.getColor()))
                .addAttribute("FG_COLOR", Integer.toString(productColors.getSecondaryColor()))
                .addText(departure.getName()).toString(), new SignetSpanHandler(getContext()));
    }

    @Override
    protected boolean isAutoRefresh() {
        // This card does not refresh itself on a timer; it is redrawn when its content view is
        // created.
        return false;
    }

}
