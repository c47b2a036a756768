/*
 * Relation row for station table favorites. It supplies the station layout and the sync or offline
 * station icon. create fills the row by reusing the station table request binding. openItem
 * removes the item from the station relation list.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import de.talnolor.android.R;
import de.talnolor.data.favorite.ConnectionFavoriteWithTicket;
import de.talnolor.data.favorite.RelationFavoriteList;

public class StationTableRelationHistoryItemView extends RelationHistoryItemView {

    public StationTableRelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StationTableRelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationTableRelationHistoryItemView(Context context) {
        this(context, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.haf_view_stationtable_relation_history_item;
    }

    @Override
    protected int getIconResId(boolean relationIsDownloaded) {
        // The sync icon is chosen when download info exists, as updateIcon reports; otherwise the
        // offline icon is used.
        return relationIsDownloaded ? R.drawable.haf_ic_sync_station : R.drawable.haf_ic_offline_station;
    }

    @Override
    protected void openItem() {
        RelationFavoriteList.getStationInstance().removeItem(historyItem);
    }

    public static StationTableRelationHistoryItemView create(Context context, ConnectionFavoriteWithTicket favorite) {
        StationTableRelationHistoryItemView v = (StationTableRelationHistoryItemView) LayoutInflater.from(context)
                .inflate(R.layout.haf_view_history_item_stationtable_relation, null);
        v.bindHistoryItem(favorite);
        StationTableRequestHistoryItemView.bindRequestView(v, favorite);
        return v;
    }

}
