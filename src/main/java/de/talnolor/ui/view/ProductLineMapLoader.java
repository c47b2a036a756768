/*
 * Makes sure a ProductLineView has a preview map screen, creating and configuring one on first
 * use. It then posts a ProductLineMapUpdater to the UI thread.
 */
package de.talnolor.ui.view;

import de.talnolor.maps.screen.BasicMapScreen;

class ProductLineMapLoader implements Runnable {
    final ProductLineView view;

    ProductLineMapLoader(ProductLineView productLineView) {
        this.view = productLineView;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        boolean deferUpdate = false;
        // deferUpdate is true only when the screen is new or not yet added; the updater then
        // refreshes an expanded view.
        if (view.previewMapScreen == null || !view.previewMapScreen.isAdded()) {
            // create map preview fragment
            deferUpdate = true;
            if (view.previewMapScreen == null) {
                view.previewMapScreen = new BasicMapScreen("preview", view.activityProvider, null);
                view.previewMapScreen.refreshMap();
                view.previewMapScreen.enablePreviewMode(view.previewMapClickListener, view.previewMapDescription);
            }
            long delta = System.currentTimeMillis() - start;
            // Pads this path to at least 750 ms in total, so 200 ms of setup sleeps 550 ms; an
            // interrupt only ends the wait early.
            if (delta < 750) {
                try {
                    Thread.sleep(750 - delta);
                } catch (InterruptedException ignored) {
                }
            }
        }
        view.activityProvider.getActivity().runOnUiThread(new ProductLineMapUpdater(this, deferUpdate));
    }
}
