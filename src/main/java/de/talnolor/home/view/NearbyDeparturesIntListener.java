/*
 * Passes the index chosen in an index selector to the nearby departures view, which applies it as
 * its filter.
 */
package de.talnolor.home.view;

import de.talnolor.ui.view.IndexCallback;

class NearbyDeparturesIntListener implements IndexCallback {
    final HomeModuleNearbyDeparturesView view;

    NearbyDeparturesIntListener(HomeModuleNearbyDeparturesView view) {
        this.view = view;
    }

    @Override
    public void onIndexSelected(int index) {
        view.applyFilter(index);
    }
}
