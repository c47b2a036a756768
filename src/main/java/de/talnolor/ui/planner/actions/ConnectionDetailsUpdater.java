/*
 * Refreshes the connection details screen from the fragment's current connection by reading the
 * fragment's fields and setting text, visibility and listeners on its views. The arrival moment is
 * computed once. It then hides the navigation button after arrival and picks the time for the
 * weather request. Most optional views are null-checked first. Tariff widgets also need the
 * "DETAILS_TARIFF_SHOW" config flag, and message lists appear only when their adapters hold items.
 */
package de.talnolor.ui.planner.actions;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.Stop2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.notification.alert2.ConnectionAlertManager;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.tariff.TariffFactory;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

class ConnectionDetailsUpdater
		implements Runnable
{
    /**
     * Fragment whose views and data this runnable reads and updates; every step goes through it.
     */
    final ConnectionDetailsFragment details;

    ConnectionDetailsUpdater(ConnectionDetailsFragment fragment)
    {
        details = fragment;
    }

    @Override
    public void run()
    {
        Stop2 arrival = details.connection.getArrival();
        // Arrival moment, built from the connection's day count and the time resolved for the
        // arrival stop; it is reused for the navigation cutoff and the weather lookup below.
        DateTime timeHolder = new DateTime(details.connection.getDate().getDaysSince1980(), ConnectionChecksum.resolveTime(arrival, false));
        // The hood button is gated on the summary being present, not on the button itself, so
        // hoodButton must exist whenever a summary does.
        if (details.connectionSummary != null && AppConfig.getInstance().isHoodButtonEnabled())
        {
            details.hoodButton.setVisibility(View.VISIBLE);
        }

        if (details.sotHint != null)
        {
            details.sotHint.updateVisibility(false);
        }
        if (details.refreshLayout != null)
        {
            // Pull-to-refresh works only when the config allows it and push is available for this
            // fragment.
            details.refreshLayout.setEnabled(AppConfig.getInstance().usesSwipeRefresh() && details.isPushAvailable());
        }
        // With a connection list and the swipe header in use, the header view is not set here.
        if ((details.connections == null || !AppConfig.getInstance().usesDetailsSwipeHeader()) && details.headView != null)
        {
            details.headView.setConnection(details.connectionSummary, details.connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
        }
        if (details.dateText != null)
        {
            details.dateText.setText(TalnolorTextFormat.formatDateStyled(details.getContext(), details.connection.getDate(), true, DescriptionLength.NORMAL));
            // The spoken description formats the same date with DESCRIPTION length instead of
            // NORMAL.
            details.dateText.setContentDescription(details.getResources()
															  .getString(R.string.haf_descr_details_date, TalnolorTextFormat.formatDateStyled(details.getContext(), details.connection.getDate(), true, DescriptionLength.DESCRIPTION)));
        }
        if (details.noteText != null)
        {
            details.noteText.setText(TalnolorTextFormat.buildJourneyNoteHtml(details.getContext(), details.connection, details.connections, details.tariffItems.showNoTariffNote()));
            // The note is HTML, and LinkMovementMethod makes its links respond to taps.
            details.noteText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (details.quickActions != null)
        {
            details.quickActions.setSaveButtonState(FavoriteManager.isTripFavorite(details.connection));
            details.quickActions.setNavigateButtonState(details.isNavigationAvailable());
            String pushId = PushStore.findIdByChecksum(details.getContext(), details.connection);
            boolean hasAlert = ConnectionAlertManager.getInstance(details.getContext()).hasAlert(details.connection);

            // When subscription is disabled, the push button's availability and state are left
            // untouched.
            if (!details.subscriptionDisabled)
            {
                details.quickActions.setPushButtonUnavailable(false);
                details.quickActions.setPushButtonInSections(details.subscriptionDirections != null);
                // The push button shows as active if either a stored push entry or an alert
                // matches this connection.
                details.quickActions.setPushButtonState(pushId != null || hasAlert);
            }
            // navigation only makes sense until the connection has arrived
            if (new DateTime().toMinutes() >= timeHolder.toMinutes())
            {
                // Compared in whole minutes: for an arrival at 14:05, the button is hidden from
                // 14:05 on and shown before.
                details.quickActions.setNavigationButtonVisibility(View.GONE);
            }
            else
            {
                details.quickActions.setNavigationButtonVisibility(View.VISIBLE);
            }
        }
        details.updateOfflineText();
        // Entries alone are not enough, because the config flag defaults to false.
        if (details.tariffItems.hasEntriesFlag() && AppConfig.getInstance().getBoolean("DETAILS_TARIFF_SHOW", false))
        {
            CustomListView tariffList = (CustomListView) details.rootView.findViewById(R.id.list_connection_tariff);
            if (tariffList != null)
            {
                tariffList.setVisibility(View.VISIBLE);
                boolean showDetails = AppConfig.getInstance().getBoolean("DETAILS_TARIFF_DETAILS", true);
                // The adapter is kept on the fragment as tariffInfo, and detail display defaults
                // to true.
                details.tariffInfo = TariffFactory.createAdapter(details.getContext(), details.tariffItems.getEntries(), showDetails);
                tariffList.setAdapter(details.tariffInfo);
                tariffList.setOnItemClickListener(TariffFactory.createClickHandler(details.talnolorContext));
            }
        }
        // The show-tariff button uses the same config flag but depends on hidden entries, not
        // visible ones.
        if (details.tariffItems.hasHiddenEntries() && AppConfig.getInstance().getBoolean("DETAILS_TARIFF_SHOW", false))
        {
            Button tariffButton = (Button) details.rootView.findViewById(R.id.button_show_tariff_list);
            if (tariffButton != null)
            {
                tariffButton.setOnClickListener(new TariffClickListener(details));
                tariffButton.setVisibility(View.VISIBLE);
            }
        }
        if (details.subscriptionEnabled)
        {
            Button buyTicketButton = (Button) details.rootView.findViewById(R.id.button_show_buy_ticket);
            if (buyTicketButton != null)
            {
                buyTicketButton.setOnClickListener(new NoOpClickListener(details));
                buyTicketButton.setVisibility(View.VISIBLE);
            }
        }
        // Weather is requested for the arrival location at the arrival moment.
        details.loadWeather(details.connection.getArrival().getLocation(), timeHolder.toDate());
        CustomListView messageList = (CustomListView) details.rootView.findViewById(R.id.rt_lower_message_list);
        // The lower message list is only ever made visible here and is never hidden again.
        if (messageList != null && details.lowerMessageAdapter.getCount() > 0)
        {
            messageList.setVisibility(View.VISIBLE);
        }
        messageList = (CustomListView) details.rootView.findViewById(R.id.rt_upper_message_list);
        View divider = details.rootView.findViewById(R.id.rt_upper_message_list_divider);
        // The upper list and its divider are toggled together in both directions, so the divider
        // never shows without the list.
        if (messageList != null && details.upperMessageAdapter.getCount() > 0)
        {
            messageList.setVisibility(View.VISIBLE);
            if (divider != null)
            {
                divider.setVisibility(View.VISIBLE);
            }
        }
        else if (messageList != null)
        {
            messageList.setVisibility(View.GONE);
            if (divider != null)
            {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
