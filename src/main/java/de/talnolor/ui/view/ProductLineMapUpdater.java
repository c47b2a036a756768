/*
 * On the UI thread, replaces the section overlay on the preview map and zooms to it. It refreshes
 * the view only after a deferred load, and only while the view is expanded.
 */
package de.talnolor.ui.view;

class ProductLineMapUpdater implements Runnable {
    final ProductLineMapLoader loader;
    final boolean animate;

    ProductLineMapUpdater(ProductLineMapLoader productLineMapLoader, boolean deferUpdate) {
        this.loader = productLineMapLoader;
        this.animate = deferUpdate;
    }

    @Override
    public void run() {
        // Removes the previous overlay first so that repeated runs do not stack overlays.
        if (loader.view.previewMapRenderer != null) {
            loader.view.previewMapScreen.removeOverlay(loader.view.previewMapRenderer);
        }
        loader.view.previewMapRenderer = loader.view.previewMapScreen.addOverlay(loader.view.section);
        loader.view.previewMapScreen.zoomToOverlay(loader.view.previewMapRenderer, false);
        if (animate && loader.view.expanded) {
            loader.view.refreshOnUiThread();
        }
    }
}
