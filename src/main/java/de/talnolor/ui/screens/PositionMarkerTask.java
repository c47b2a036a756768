/*
 * Runnable that calls a script in the loaded wagon plan page to set the position marker.
 */
package de.talnolor.ui.screens;

import java.util.Locale;

class PositionMarkerTask implements Runnable {
    final WagonPlanScreen screen;
    final int position;

    PositionMarkerTask(WagonPlanScreen screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void run() {
        if (screen.pageLoaded) {
            // Locale.ENGLISH keeps %d as plain ASCII digits on any device locale; a -1 from
            // findNearestSeat is passed on as is.
            String javascript = String.format(Locale.ENGLISH,
                    "javascript:Talnolor.ps.pub('/ewsa/setPositionMarker/hfs_boardContainer',[%d]);", position);
            screen.webView.loadUrl(javascript);
        }
    }
}
