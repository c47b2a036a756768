/*
 * A background task started from markResumed that waits one second and then posts
 * MapPreviewRunnable to the UI thread.
 */
package de.talnolor.ui.location.screen;

class MapPreviewDelay implements Runnable {
    final StationInfoFragment fragment;

    MapPreviewDelay(StationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // delay loading of map by one second
        try {
            // An interrupt only cuts the wait short, and the preview is posted either way.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // ignored
        }

        this.fragment.postToUi(new MapPreviewRunnable(this));
    }
}
