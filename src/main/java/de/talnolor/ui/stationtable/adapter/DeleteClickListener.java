/*
 * Clears every destination in the shared options query when the view is clicked, then refreshes
 * the option views so the direction text empties and the delete button hides.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.View;

import de.talnolor.data.Location2;

class DeleteClickListener implements View.OnClickListener {

    final StationTableOptions options;

    DeleteClickListener(StationTableOptions options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        options.query.setDestinations((Location2[]) null);
        options.updateViews();
    }
}
