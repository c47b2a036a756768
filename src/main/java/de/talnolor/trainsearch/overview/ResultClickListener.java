/*
 * Opens a details screen for a tapped result row with request code 7, parented by the overview
 * itself.
 */
package de.talnolor.trainsearch.overview;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Connection3;

class ResultClickListener implements AdapterView.OnItemClickListener {
    final TrainSearchOverviewScreen screen;

    ResultClickListener(TrainSearchOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Object item = screen.adapter.getItem(index);
        // The placeholder row gives null here, so taps on it do nothing.
        if (item instanceof Connection3) {
            screen.openConnection((Connection3) item, screen, 7);
        }
    }
}
