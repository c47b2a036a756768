/*
 * Starts the table's download on every click; the listener keeps only the table reference.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

class StationTableSortClickListener implements View.OnClickListener {
    final StationTableFragment table;

    StationTableSortClickListener(StationTableFragment table) {
        this.table = table;
    }

    @Override
    public void onClick(View v) {
        table.startDownload();
    }
}
