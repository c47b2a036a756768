/*
 * Runnable that sleeps one second on the thread that runs it, then posts HomeScreenCreator to the
 * UI thread to build the home map preview.
 */
package de.talnolor.home.view;

import de.talnolor.android.R;

import java.util.Arrays;
import java.util.List;

/* package-local */ class MapScreenDelayedOpener implements Runnable {
    final HomeModuleMapView mapView;

    MapScreenDelayedOpener(HomeModuleMapView homeModuleMapView) {
        mapView = homeModuleMapView;
    }

    /**
     * True if haf_nav_stacknames lists livemap or mobilitymap, the same two stacks
     * MapOpenClickListener can open.
     */
    final boolean hasMapScreen() {
        List<String> navStacks = Arrays
                .asList(mapView.appManager.getContext().getResources()
                        .getStringArray(R.array.haf_nav_stacknames));
        return navStacks.contains("livemap") || navStacks.contains("mobilitymap");
    }

    public void run() {
        try {
            // An interrupt only shortens the wait; the preview is still created afterwards.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // do nothing
        }
        mapView.appManager.getActivity().runOnUiThread(new HomeScreenCreator(this));
    }
}
