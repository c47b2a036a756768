/*
 * Forwards clicks on the footer's later button to StationTableFragment.loadLater, which pages in
 * further results.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

class LaterClickListener implements View.OnClickListener {
    final StationTableFragment owner;

    LaterClickListener(StationTableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.loadLater();
    }
}
