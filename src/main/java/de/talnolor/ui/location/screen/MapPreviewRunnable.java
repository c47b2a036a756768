/*
 * Builds the map preview on the UI thread and stores it in the fragment. It attaches the preview
 * right away only when the fragment is initialized and has a view; otherwise the next onCreateView
 * attaches the stored screen.
 */
package de.talnolor.ui.location.screen;

import de.talnolor.maps.screen.BasicMapScreen;

class MapPreviewRunnable implements Runnable {
    final MapPreviewDelay delay;

    MapPreviewRunnable(MapPreviewDelay delay) {
        this.delay = delay;
    }

    @Override
    public void run() {
        BasicMapScreen previewMapScreen = new BasicMapScreen("preview", this.delay.fragment.talnolorContext, null);
        previewMapScreen.refreshMap();
        previewMapScreen.enablePreviewMode(new MapOpenClickListener(this.delay.fragment));
        this.delay.fragment.mapScreen = previewMapScreen;
        if (this.delay.fragment.initialized && this.delay.fragment.getView() != null) {
            this.delay.fragment.attachMap();
        }
    }
}
