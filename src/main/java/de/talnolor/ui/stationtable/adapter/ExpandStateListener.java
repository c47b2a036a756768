/*
 * Records each row's expanded flag in the adapter's expandedStates map, keyed by the FareItem held
 * in the view's tag. StationTableAdapter.getView reads this map back when a row is bound, and
 * views tagged with anything else are ignored.
 */
package de.talnolor.ui.stationtable.adapter;

import de.talnolor.data.FareItem;
import de.talnolor.ui.view.ExpandListener;
import de.talnolor.ui.view.ExpandView;

class ExpandStateListener implements ExpandListener {

    final StationTableAdapter adapter;

    ExpandStateListener(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onExpandChanged(ExpandView view, boolean expanded) {
        Object o = view.getTag();
        if (o != null && o instanceof FareItem)
            adapter.expandedStates.put((FareItem) o, expanded);
    }
}
