/*
 * Passes one selected index to the panel's nearby tab, history tab and map screen, skipping any
 * that is null.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.ui.view.IndexCallback;

class StationTableQuickInputListener implements IndexCallback
{
    final StationTableQuickInputPanel panel;

    StationTableQuickInputListener(StationTableQuickInputPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onIndexSelected(int position)
    {
        if (panel.nearbyTab != null) {
            // The nearby tab uses the index as a result count, while the other two use it as a
            // product filter.
            panel.nearbyTab.setResultCount(position);
        }
        if (panel.historyTab != null) {
            panel.historyTab.setProductFilter(position);
        }
        if (panel.mapScreen != null) {
            panel.mapScreen.applyProductFilter(position);
        }
    }

}
