/*
 * Shows a swipe card for the first section of a connection: a coloured head with the departure
 * time or a relative day, and the name of the departure location. The card either gets its
 * connection and navigation manager from the second constructor or, when it is recreated, rebuilds
 * them in onAttach from the JSON argument. scheduleRefresh redraws both views. It runs when the
 * content view is created, on every onStart, and on each index change reported by the
 * StartCardListener that is registered between onStart and onStop.
 */
package de.talnolor.navigation.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.json2.JsonCodec;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.navigation.countdown.CountdownFormatter;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.TimeParser;

/**
 * A card with navigation info about the first section.
 * The head shows the departure time, or the day of departure if it is not today.
 * Body displays the departure station/stop name.
 */
public class NavigationStartCard extends BaseCardFragment {

    /**
     * Set by the constructor or restored from the "connection" argument in onAttach; every refresh
     * reads section 0 and the departure location from it.
     */
    private Connection connection;
    /**
     * Stays null on a card recreated by the fragment manager until onAttach runs; onAttach uses
     * that null to tell a recreated card apart.
     */
    private NavigationManager navigator;
    private TextView headView;
    private TextView locationView;
    /**
     * A new listener is created on each onStart and removed again in onStop, so at most one
     * listener of this card is registered while it is started.
     */
    private StartCardListener listener;

    /**
     * For the fragment manager, which recreates the card from its arguments (see onAttach).
     */
    public NavigationStartCard() {
        super();
    }

    /**
     * Creates an instance of {@code NavigationStartCard}
     */
    public NavigationStartCard(AppContextProvider context, Connection connection) {
        this.connection = connection;
        navigator = NavigationManagerHolder.getInstance(context);
        Bundle arguments = new Bundle();
        // The connection is also kept as JSON so that onAttach can rebuild it after the
        // no-argument constructor was used.
        arguments.putString("connection", JsonCodec.toJson(connection));
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated card has only its arguments; its manager is the one of the activity it is
        // attached to.
        if (navigator == null) {
            // The cast requires the attached activity to implement AppContextProvider; any other
            // context throws ClassCastException here.
            navigator = NavigationManagerHolder.getInstance((AppContextProvider) context);
            connection = JsonCodec.fromJson(getArguments().getString("connection"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes once on start, because the listener only reacts to later index changes.
        scheduleRefresh();
        listener = new StartCardListener(this);
        navigator.addListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        navigator.removeListener(listener);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.haf_navigate_swipe_card_start, container, false);
        bindViews(view);
        scheduleRefresh();
        return view;
    }

    private void bindViews(View view) {
        headView = view.findViewById(R.id.text_navigate_card_head);
        locationView = view.findViewById(R.id.text_navigate_card_location);
    }

    /**
     * Does nothing while detached; each view is skipped while still null, so a call before
     * bindViews leaves everything unchanged.
     */
    final void scheduleRefresh() {
        if (getContext() == null) {
            return;
        }

        if (headView != null) {
            ProductStyle style = new ProductStyle(getContext(), connection.getSection(0));
            // When prepareHandler is true and a background exists, neither branch runs and the
            // head keeps its current tint.
            if (headView.getBackground() != null && !prepareHandler()) {
                // tint the head with the opaque product color
                PorterDuffColorFilter themeColorFilter =
                        new PorterDuffColorFilter(style.getColor() | 0xFF000000, PorterDuff.Mode.SRC_IN);
                // OR-ing with 0xFF000000 forces full alpha, so for example 0x3366CC becomes
                // 0xFF3366CC instead of a fully transparent tint.
                headView.getBackground().setColorFilter(themeColorFilter);

            } else if (headView.getBackground() == null) {
                headView.setBackgroundColor(
                        prepareHandler() ? ContextCompat.getColor(getContext(), R.color.haf_navigation_head_complete) : style.getColor());
            }

            headView.setText(buildHeadText());
        }

        if (locationView != null) {
            locationView.setText(connection.getDeparture().getLocation().getName());
        }
    }

    private boolean prepareHandler() {
        // True only when navigation is started and either progress or maximum progress is above
        // zero; a started navigation with both at 0 still counts as not begun.
        return navigator.isStarted() && (navigator.getProgress() > 0 || navigator.getMaxProgress() > 0);
    }

    private CharSequence buildHeadText() {
        DateTime now = new DateTime();
        // Only 0 and 1 are handled specially; any value from 2 to 7, and any negative value, falls
        // into the same-week branch, and only values above 7 reach the last branch.
        int delay = NavigationUtils.getDelayAtIndex(connection, 0, now);

        String headContent;

        if (delay == 0) {
            String departureTime = TalnolorTextFormat.formatTime(getContext(),
                    TimeParser.createTime(connection, connection.getSection(0), true), false);
            headContent =
                    getResources().getString(R.string.haf_navigate_card_start_head_time, departureTime);
        } else if (delay == 1) {
            String relativeTime = new CountdownFormatter(getContext(), connection).formatCountdown(0,
                    now);
            headContent =
                    getResources().getString(R.string.haf_navigate_card_start_head_tomorrow, relativeTime);
        }
        // departure within the coming days
        else if (delay <= 7) {
            String relativeTime = new CountdownFormatter(getContext(), connection).formatCountdown(0,
                    now);
            headContent =
                    getResources().getString(R.string.haf_navigate_card_start_head_same_week, relativeTime);
        }
        // departure on a later day
        else {
            String relativeTime = new CountdownFormatter(getContext(), connection).formatCountdown(0,
                    now);
            headContent = getResources().getString(R.string.haf_navigate_card_start_head_on_other_day,
                    relativeTime);
        }

        // Every branch yields only the inner text, which this wrapper string then places into the
        // final head text.
        return getString(R.string.haf_navigate_card_start_head_wrapper, headContent);
    }

    @Override
    protected boolean isAutoRefresh() {
        // This card does not refresh itself on a timer; its updates come from onStart,
        // createContentView and StartCardListener.
        return false;
    }

}
