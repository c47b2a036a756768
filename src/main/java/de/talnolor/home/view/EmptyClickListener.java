/*
 * Click handler that ignores every click; the home map preview uses it when no map stack is
 * configured.
 */
package de.talnolor.home.view;

import android.view.View;

/*package-local*/ class EmptyClickListener implements View.OnClickListener {
    final HomeModuleMapView mapView;

    EmptyClickListener(HomeModuleMapView homeModuleMapView) {
        mapView = homeModuleMapView;
    }

    public void onClick(View v) {
    }
}
