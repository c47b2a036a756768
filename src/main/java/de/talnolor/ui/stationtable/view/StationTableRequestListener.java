/*
 * Receives search callbacks for the station table and writes their outcome into the table's
 * fields. Incoming data or an added item clears isInitial. An added item also resets
 * refreshRequested, records lastRefreshTime, and posts a StationTableResultUpdater that fills the
 * list. A removed item takes the same path as an added one. Results, finishes and errors each pass
 * a text to showEmptyMessage.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Fare;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.search.SearchResultListener;
import de.talnolor.utils.ClockProvider;
import de.talnolor.utils.ErrorMessages;

class StationTableRequestListener implements SearchResultListener
{
    final StationTableFragment table;

    StationTableRequestListener(StationTableFragment table)
    {
        this.table = table;
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.request.search.SearchResultListener#onStarted()
     */
    @Override
    public void onStarted()
    {
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.request.search.SearchResultListener#onData(byte[])
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void onData(byte[] data)
    {
        // Receiving any raw data counts as leaving the initial state, even before an item arrives.
        table.isInitial = false;
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.request.search.SearchResultListener#onResult(de.talnolor.data.request.ServiceResult)
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void onResult(ServiceResult result)
    {
        // The result is turned into its full error text and shown as the empty message; the list
        // itself is only filled through onItemAdded.
        String errorMessage = ErrorMessages.getFullErrorText(
                table.talnolorContext.getContext(), result);
        table.showEmptyMessage(errorMessage);
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.request.search.SearchResultListener#onFinished()
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void onFinished()
    {
        // Every finish shows the search-cancelled text, whatever the reason the search stopped.
        table.showEmptyMessage(table.talnolorContext.getContext().getString(R.string.haf_search_cancelled));
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.request.search.SearchResultListener#onError(de.talnolor.app.NetworkException)
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void onError(NetworkException error)
    {
        // The network error is turned into a localized message and shown in the empty state.
        String errorMessage = ErrorMessages
                .getErrorMessage(table.talnolorContext
                .getContext(), error);
        table.showEmptyMessage(errorMessage);
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.request.search.SearchResultListener#onItemAdded(de.talnolor.data.Fare)
     */
    @Override
    synchronized public void onItemAdded(final Fare result)
    {
        // The method is synchronized on this listener, so concurrent item callbacks set these
        // fields and post their updaters one at a time, in a fixed order.
        table.isInitial = false;
        table.refreshRequested = false;

        // lastRefreshTime holds the arrival time of the latest item in ClockProvider milliseconds.
        table.lastRefreshTime = ClockProvider.getInstance().currentMillis();

        // The adapter is cleared and given the new result on the UI thread, because the list
        // reads it there.
        table.postToUi(new StationTableResultUpdater(this, result));
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.request.search.SearchResultListener#onItemRemoved(de.talnolor.data.Fare)
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void onItemRemoved(Fare result)
    {
        // A removed item is handled as a new result, so the updater replaces the table's data with
        // it.
        onItemAdded(result);
    }

}
