/*
 * Shows one stored connection as a history row. Each constructor inflates the row layout.
 * bindConnection binds the base row first, then fills in the departure and arrival times and
 * places and the date from the stored connection. openItem removes the connection from the trip
 * favorites.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.StoredConnection;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ViewUtils;

/**
 * View class for showing a saved connection in a history list.
 */
public class ConnectionHistoryItemView extends HistoryItemView {

    /**
     * These two labels are kept as fields after binding; every other label is looked up again on
     * each bind.
     */
    TextView fromView;
    TextView toView;

    public ConnectionHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(R.layout.haf_view_connection_history_item);
    }

    public ConnectionHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(R.layout.haf_view_connection_history_item);
    }

    public ConnectionHistoryItemView(Context context) {
        super(context);
        inflateContent(R.layout.haf_view_connection_history_item);
    }

    /**
     * This constructor inflates and binds in one step, so the row is ready without a separate
     * bindConnection call.
     */
    public ConnectionHistoryItemView(Context context, StoredConnection connection) {
        this(context);
        bindConnection(connection);
    }

    public void bindConnection(StoredConnection connection) {
        // This runs first so the base row's buttons, listeners and favorite icon are set up for
        // this connection before the texts are filled.
        super.bindHistoryItem(connection);

        Connection conn = connection.getConnection();

        // Times use only the scheduled departure and arrival values, and each label goes through
        // setTextOrHide with its formatted value.
        ViewUtils.setTextOrHide(((TextView) findViewById(R.id.text_history_item_from_time)),
                TalnolorTextFormat.formatTimeValue(getContext(), conn.getDeparture().getScheduledDepartureTime(), true));
        fromView = findViewById(R.id.text_history_item_from);
        ViewUtils.setTextOrHide(fromView, conn.getDeparture().getLocation().getName());
        ViewUtils.setTextOrHide(((TextView) findViewById(R.id.text_history_item_to_time)),
                TalnolorTextFormat.formatTimeValue(getContext(), conn.getArrival().getScheduledArrivalTime(), true));
        toView = findViewById(R.id.text_history_item_to);
        ViewUtils.setTextOrHide(toView, conn.getArrival().getLocation().getName());
        ViewUtils.setTextOrHide(((TextView) findViewById(R.id.text_history_item_time)),
                TalnolorTextFormat.formatDate(getContext(), conn.getDate()));

        onConnectionBound(connection);
    }

    private void onConnectionBound(StoredConnection connection) {
    }

    @Override
    public void setEditMode(boolean covered) {
        super.setEditMode(true);
    }

    @Override
    protected void openItem() {
        // The bound item is cast back to StoredConnection, so this only works after bindConnection
        // has run.
        FavoriteManager.removeTripFavorite(((StoredConnection) historyItem).getConnection());
    }
}
