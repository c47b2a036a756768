/*
 * Shows one ride section of a journey as a card: a tinted head line with the remaining-stops text,
 * line signet and icon, destination, departure and arrival times with platforms, and a stop list.
 * A card made with section data stores it as JSON in its arguments. A card recreated by the
 * fragment manager rebuilds its section, index and last-section flag from those arguments in
 * onAttach, and takes its navigation manager from the attached activity. While started, the card
 * listens for navigation state changes, and each minute the base class calls onTimeChanged, which
 * redraws only the head. Each view is updated only if the inflated layout contains it.
 */
package de.talnolor.navigation.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.json2.JsonJourneyConSection;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;

import com.google.gson.JsonParser;

public class JourneyCard extends BaseCardFragment {
    /**
     * Package-visible because StopListAdapter reads the stops from it directly.
     */
    EditableConnection journey;
    private int sectionIndex;
    private boolean lastSection;
    /**
     * Set in onAttach and read by StopListAdapter for the stop line color, so the adapter must not
     * draw before the card is attached.
     */
    ProductStyle productStyle;

    private NavigationManager navigationManager;
    private final JourneyCardListener listener;

    // view part
    private TextView headText,
            locationText,
            destinationText,
            departurePlatform,
            arrivalPlatform;
    private ImageView productIcon;
    private ProductSignetView productSignet;
    private StopTimeView departureView,
            arrivalView;
    private CustomListView stopList;

    /**
     * For the fragment manager, which recreates the card from its arguments (see onAttach).
     */
    public JourneyCard() {
        super();
        this.listener = new JourneyCardListener(this);
    }

    public JourneyCard(@NonNull AppContextProvider activity, @NonNull EditableConnection section, int sectionIndex, boolean lastSection) {
        super();
        this.navigationManager = NavigationManagerHolder.getInstance(activity);
        this.journey = section;
        this.sectionIndex = sectionIndex;
        this.lastSection = lastSection;

        this.listener = new JourneyCardListener(this);
        Bundle arguments = new Bundle();
        // The section is serialized so the card can be rebuilt after recreation; onAttach parses
        // this same string back.
        arguments.putString("section", new JsonJourneyConSection(section).toString());
        arguments.putInt("sectionIndex", sectionIndex);
        arguments.putBoolean("lastSection", lastSection);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated card has only its arguments; its manager is the one of the activity it is
        // attached to.
        if (navigationManager == null) {
            navigationManager = NavigationManagerHolder.getInstance((AppContextProvider) context);
            journey = new JsonJourneyConSection(new JsonParser().parse(getArguments().getString("section")).getAsJsonObject());
            sectionIndex = getArguments().getInt("sectionIndex");
            lastSection = getArguments().getBoolean("lastSection");
        }
        // Rebuilt on every attach, also for cards made with the full constructor, because it needs
        // the context passed in here.
        this.productStyle = new ProductStyle(getContext(), (SectionDetail) journey);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with removeStateListener in onStop, so only a started card gets state callbacks.
        this.navigationManager.addStateListener(listener);

    }

    @Override
    public void onStop() {
        super.onStop();

        this.navigationManager.removeStateListener(listener);

    }

    @Override
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View content = inflater.inflate(R.layout.haf_navigate_swipe_card_journey, container, false);

        // bindViews must run before updateViews, which reads the bound fields.
        bindViews(content);

        hideProductPrefix(content);

        updateViews();

        // The adapter is set only after updateViews; a layout without the stop list gets no
        // adapter.
        if (stopList != null) {
            stopList.setAdapter(new StopListAdapter(this));
        }

        return content;
    }

    private void bindViews(View content) {
        headText = content.findViewById(R.id.text_navigate_card_head);
        locationText = content.findViewById(R.id.text_navigate_card_location);
        productIcon = content.findViewById(R.id.image_product_icon);
        productSignet = content.findViewById(R.id.text_product_name);
        destinationText = content.findViewById(R.id.text_navigate_card_product_destination);
        departureView = content.findViewById(R.id.text_navigate_card_departure);
        departurePlatform = content.findViewById(R.id.text_navigate_card_departure_platform);
        arrivalView = content.findViewById(R.id.text_navigate_card_arrival);
        arrivalPlatform = content.findViewById(R.id.text_navigate_card_arrival_platform);

        stopList = content.findViewById(R.id.list_navigate_card_stops);
    }

    private void hideProductPrefix(View content) {
        View view = content.findViewById(R.id.text_navigate_product_line_prefix);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTimeChanged() {
        super.onTimeChanged();

        updateHead();
    }

    /**
     * Returns early while detached, because the resources and formatting below need a context.
     */
    final void updateViews() {
        if (getContext() == null) {
            return;
        }

        updateHead();

        if (locationText != null) {
            locationText.setText(getHeadText());
        }
        if (productIcon != null) {
            productIcon.setImageDrawable(productStyle.getSmallIcon());
        }
        if (productSignet != null) {
            productSignet.setText(journey.getName());
            productSignet.setProduct(journey);
        }
        if (destinationText != null) {
            destinationText.setText(journey.getDirection());
        }
        if (departureView != null) {
            departureView.setStop(journey.getDeparture(), true);
        }
        if (arrivalView != null) {
            arrivalView.setStop(journey.getArrival(), false);
        }
        if (departurePlatform != null) {
            departurePlatform.setText(getLocationText(true));
        }
        if (arrivalPlatform != null) {
            arrivalPlatform.setText(getLocationText(false));
        }
    }

    /**
     * Called from updateViews and, each minute, from onTimeChanged. It needs a context and a bound
     * head view.
     */
    final void updateHead() {
        if (getContext() == null) {
            return;
        }

        if (headText == null) {
            return;
        }

        // Three cases, for example with sectionIndex 2. Before start, or at progress 0 to 2, a
        // drawable background is tinted with the product color. At progress 3 or more, a drawable
        // background is left as it is. A head with no background gets a plain color: the completed
        // color once progress exceeds 2, otherwise the product color.
        if (headText.getBackground() != null
                && (!navigationManager.isStarted()
                || navigationManager.getProgress() <= sectionIndex)
                ) {

            PorterDuffColorFilter filter = new PorterDuffColorFilter(
                    productStyle.getColor()
                            | 0xFF000000, PorterDuff.Mode.SRC_IN
            );

            headText.getBackground().setColorFilter(filter);

        } else if (headText.getBackground() == null) {
            headText.setBackgroundColor(
                    navigationManager.isStarted()
                            && navigationManager.getProgress() > sectionIndex
                            ? ContextCompat.getColor(getContext(), R.color.haf_navigation_head_complete)
                            : productStyle.getColor());
        }

        // The text is set in every case that gets past the early returns, whatever happened to the
        // background.
        headText.setText(createRideInfo());
    }

    private CharSequence createRideInfo() {
        // The section is current only while navigation is started and the progress equals this
        // card's index.
        final boolean current = navigationManager.isStarted()
                && navigationManager.getProgress() == sectionIndex;

        int stopCount = journey.getStopCount();
        // Example with 8 stops: when the section is current and getMaxProgress() is 3, remaining
        // is 8 - 3 = 5; otherwise it is 8 - 1 = 7.
        int remaining = current ? stopCount - navigationManager.getMaxProgress() : stopCount - 1;
        int resId = current
                ? R.plurals.haf_navigate_card_ride_x_stops_remaining
                : R.plurals.haf_navigate_card_ride_x_stops_overall;
        // remaining is passed once to select the plural form and again as the first format
        // argument, followed by the duration text.
        String rideInfo = getContext().getResources().getQuantityString(
                resId, remaining, remaining, getDurationText(current)
        );
        // For the last section, the whole ride text is wrapped in a further string resource.
        if (lastSection) {
            rideInfo = getContext().getString(R.string.haf_navigate_card_journey_last_section_wrapper, rideInfo);
        }

        return rideInfo;
    }

    protected String getDurationText(boolean current) {
        // The current flag is passed on to getDelayInMinutes together with the present time.
        int delay = NavigationUtils.getDelayInMinutes(journey, new DateTime(), current);
        String duration = TalnolorTextFormat.formatDurationValue(
                getContext(),
                ConnectionChecksum.minutesToHhmm(delay),
                true,
                delay > 60);

        return getString(R.string.haf_navigate_card_head_duration_format, duration);
    }

    private CharSequence getHeadText() {
        // The location line shows the name of this section's arrival stop.
        return journey.getArrival().getLocation().getName();
    }

    private CharSequence getLocationText(boolean dep) {
        String text;

        if (dep) {
            text = TalnolorTextFormat.formatPlatformDescription(getContext(), journey.getDeparture().getDeparturePlatform());
        } else {
            text = TalnolorTextFormat.formatPlatformDescription(getContext(), journey.getArrival().getArrivalPlatform());
        }

        // Non-empty platform text gets a leading comma, so "3" becomes ", 3"; empty or null text
        // is returned unchanged.
        return !TextUtils.isEmpty(text) ? ", " + text : text;
    }


}
