/*
 * Relation row for journey favorites. It supplies the layout and the sync or offline icon that the
 * abstract relation row asks for. create fills the row by reusing the connection request binding
 * for from, to, options and time. openItem removes the item from the journey relation list.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import de.talnolor.android.R;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.data.favorite.RouteFavoriteWithTicket;

public class ConnectionRelationHistoryItemView extends RelationHistoryItemView {

    public ConnectionRelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConnectionRelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionRelationHistoryItemView(Context context) {
        this(context, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.haf_view_connection_relation_history_item;
    }

    @Override
    protected int getIconResId(boolean relationIsDownloaded) {
        // The flag is true when the relation's download info exists (see updateIcon); that selects
        // the sync icon, otherwise the offline icon is used.
        return relationIsDownloaded ? R.drawable.haf_ic_sync_conn : R.drawable.haf_ic_offline_conn;
    }

    @Override
    protected void openItem() {
        RelationFavoriteList.getJourneyInstance().removeItem(historyItem);
    }

    public static ConnectionRelationHistoryItemView create(Context context, RouteFavoriteWithTicket favorite) {
        ConnectionRelationHistoryItemView v = (ConnectionRelationHistoryItemView) LayoutInflater.from(context)
                .inflate(R.layout.haf_view_history_item_connection_relation, null);
        v.bindHistoryItem(favorite);
        ConnectionRequestHistoryItemView.bindRequestView(v, favorite);
        return v;
    }

}
