package de.talnolor.ui.stationtable.view;

import android.view.View;

/**
 * Each click calls table.requestOfflineSearch(); the listener keeps no state of its own.
 */
class StationTableRefreshClickListener implements View.OnClickListener {
    final StationTableFragment table;

    StationTableRefreshClickListener(StationTableFragment table) {
        this.table = table;
    }

    @Override
    public void onClick(View v) {
        table.requestOfflineSearch();
    }
}
