/*
 * Receives search callbacks for a ConnectionOverviewScreen and writes the results into its fields
 * and adapters. onAction shows progress for a SearchMode. onActionWithList chooses by mode whether
 * the list replaces the data, scrolls it, or adds a first or last connection, and then hides
 * progress again. Errors, service results and cancellation all end in showSearchError with a
 * localized text. Ticket callbacks build connection groups in either the expandable or the tabbed
 * adapter, and onFinished refreshes the tabs.
 */
package de.talnolor.ui.planner.actions;

import android.os.Build;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Ticket;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.RequestListener;
import de.talnolor.data.request2.SearchListener;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.app.ConnectionGroupMode;
import de.talnolor.sot.SotView;
import de.talnolor.ui.adapter.ConnectionOverviewAdapter;
import de.talnolor.ui.planner.options.ExpandableConnectionAdapter;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessages;

class SearchResultListener implements SearchListener, RequestListener {

    final ConnectionOverviewScreen owner;

    SearchResultListener(ConnectionOverviewScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onStarted() {
        // no implementation necessary: the progress is shown in onAction()
    }

    @Override
    public void onData(byte[] data) {

    }

    @Override
    public void onError(NetworkException e) {
        String errorText = ErrorMessages.getErrorMessage(owner.talnolorContext.getContext(), e);
        owner.showSearchError(errorText);
    }

    @Override
    public void onResult(ServiceResult result) {
        // A ServiceResult on this path is shown through its full error text, just like an error.
        String resultText = ErrorMessages.getFullErrorText(owner.talnolorContext.getContext(), result);
        owner.showSearchError(resultText);
    }

    @Override
    public void onSearchCancelled() {
        owner.showSearchError(owner.talnolorContext.getContext().getString(R.string.haf_search_cancelled));
    }

    @Override
    public void onAction(SearchMode state) {
        // Every state change shows progress for that mode. onActionWithList hides it
        // again.
        owner.showSearchProgress(true, state);
    }

    @Override
    public void onActionWithList(SearchMode state, ConnectionList list) {
        // For example, SCROLL_UP goes to scrollConnections. Modes not listed change nothing, but
        // progress is still hidden below.
        switch (state) {
            case SEARCH_FIRST:
                appendConnections(list, true);
                break;

            case SEARCH_LAST:
                appendConnections(list, false);
                break;

            case SCROLL_DOWN:
            case SCROLL_UP:
                scrollConnections(list);
                break;

            case SEARCH:
            case REFRESH:
                showConnections(list);
                break;

            default:
                break;
        }
        // Nach Anzeige der Fahrten den Ladeindikator ausblenden.
        owner.showSearchProgress(false, state);
    }

    /**
     * @param connections
     *            Fahrten
     */
    private void showConnections(ConnectionList connections) {
        // A null list leaves the screen unchanged, and onActionWithList still hides progress
        // afterwards.
        if (connections != null) {
            // onDataStart runs before the adapters get the new list. Header and footer adapters
            // exist only in some layouts, so each is null-checked.
            owner.onDataStart();
            owner.connections = connections;
            owner.adapter.setData(connections);
            owner.adapter.setText(null);
            owner.adapter.notifyChanged();

            if (owner.headerAdapter != null) {
                owner.headerAdapter.setData(connections);
                owner.headerAdapter.notifyChanged();
            }
            if (owner.footerAdapter != null) {
                owner.footerAdapter.setData(connections);
                owner.footerAdapter.notifyChanged();
            }

            // Only the final step is posted: RefreshDoneRunnable reports the load, stops swipe
            // refresh and refreshes the app.
            owner.postToUi(new RefreshDoneRunnable(this));


            if (owner.connectionList != null) {
                // announceForAccessibility exists from API 16 (JELLY_BEAN), so older devices skip
                // the announcement.
                if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                    owner.connectionList
                            .announceForAccessibility(owner.talnolorContext.getContext().getString(R.string.haf_descr_conn_loaded));
                }
            }
            if (owner.sotHintLayout != null) {
                // The SotView is created with the first list and reused for later lists.
                if (owner.sotHintHelper == null) {
                    owner.sotHintHelper = new SotView(owner.talnolorContext, owner.sotHintLayout);
                }
                owner.sotHintHelper.setProduct(connections);
            }
            owner.searchOnResume = false;
        }
    }
    /**
     * Zeigt die Fahrten nach dem Blättern an.
     * 
     * @param connections
     */
    private void scrollConnections(final ConnectionList connections) {
        // intervalIndex goes up by one on every scroll, in either direction, before the list is
        // applied through postToUi.
        owner.intervalIndex++;
        owner.postToUi(new ShowConnectionRunnable(this, connections));

    }

    /**
     * @param connections
     *            Fahrten
     * @param first
     *            Erste (true) oder letzte (false) Fahrt
     */
    private void appendConnections(ConnectionList connections, boolean first) {
        final ConnectionOverviewAdapter adapter;
        // First and last searches require a ConnectionOverviewAdapter; any other adapter makes
        // this method throw IllegalStateException.
        if (owner.adapter instanceof ConnectionOverviewAdapter) {
            adapter = (ConnectionOverviewAdapter) owner.adapter;
        } else {
            throw new IllegalStateException("Suche nach erster/letzter Fahrt darf nur im normalen Anfragemodus stattfinden!");
        }
        if (first) {
            adapter.showFirstConnection(connections);
        } else {
            adapter.showLastConnection(connections);
        }
        // Unlike in showConnections, the main adapter receives the list through
        // showFirstConnection or showLastConnection rather than setData.
        owner.connections = connections;
        owner.adapter.setText(null);
        owner.adapter.notifyChanged();
        if (owner.headerAdapter != null) {
            owner.headerAdapter.setData(connections);
            owner.headerAdapter.notifyChanged();
        }
        if (owner.footerAdapter != null) {
            owner.footerAdapter.setData(connections);
            owner.footerAdapter.notifyChanged();
        }

        if (owner.connectionList != null) {
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                owner.connectionList
                        .announceForAccessibility(owner.talnolorContext.getContext().getString(R.string.haf_descr_conn_loaded));
            }
        }
        // A first-connection result re-allows earlier searches and a last-connection result
        // re-allows later ones. The matching edge button is then hidden.
        if (first) {
            owner.earlierAllowed = true;
        } else {
            owner.laterAllowed = true;
        }

        owner.postToUi(new HideProgressRunnable(this, first));
    }

    @Override
    public void onConnectionUpdate(Connection connection, ConnectionList connections) {
        // The single connection is not used; the whole list is shown again, as for a new search.
        showConnections(connections);
    }

    @Override
    public void onResult(Ticket ticket, boolean notifyHistory) {

        // A search is created for every ticket id, even when it is cancelled below.
        CancelableRequest request = owner.connectionLoader
                .createSearch(ticket.getId());

        // Expandable mode casts the adapter to ExpandableConnectionAdapter and skips the reload
        // step.
        if (owner.groupMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
            ((ExpandableConnectionAdapter) owner.adapter).addConnection(ticket, request);
        } else {
            owner.tabbedAdapter.addConnectionGroup(ticket, request);

            if (ticket.isReloadRequired()) {
                // Nachladen der nächsten Tickets
                if (owner.currentLoader == null) {
                    owner.loadConnectionsWithFeedback(ticket);
                } else {
                    request.cancel();
                }
            }
        }
    }

    @Override
    public void onFinished() {
        // Only tabbed groups post NotifyHistoryRunnable, which redraws the tabs and loads the
        // selected one.
        if (owner.groupMode == ConnectionGroupMode.TABBED_GROUPS) {
            owner.postToUi(new NotifyHistoryRunnable(this));
        }
    }

}
