/*
 * Passes the index chosen in an index picker on to the options' filterCallback as the new product
 * selection.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.ui.view.IndexCallback;

class StationTableOptionsListener implements IndexCallback
{
    final StationTableOverviewOptions options;

    StationTableOptionsListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onIndexSelected(int position)
    {
        // Without a registered filterCallback the selection is dropped.
        if (options.filterCallback != null) {
            options.filterCallback.onSelectionChanged(position);
        }
    }

}
