/*
 * One tick of historic playback. It runs on the Timer thread armed by
 * LiveMapHistoricPanel.schedulePlayback, advances the panel's time, pushes it to the map and arms
 * the next tick.
 */
package de.talnolor.maps.view;

import java.util.TimerTask;

class HistoricPlaybackTask extends TimerTask {

    final LiveMapHistoricPanel controller;

    HistoricPlaybackTask(LiveMapHistoricPanel controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // The first tick after setState sees lastTickTime 0, so it only records now.
        if (controller.lastTickTime > 0) {
            synchronized (controller.time) {
                // At 4x the delay is 250 ms, so about 250 × 4 = 1000 ms of map time is added per
                // tick.
                long delta = (now - controller.lastTickTime) * controller.speeds[controller.speedIndex];
                controller.time.setMillis(controller.time.getMillis() + delta);

                controller.mapView.setRequestTime(controller.time, controller.speeds[controller.speedIndex], false);

                // Returning here skips rescheduling. The posted reset switches the panel back to
                // STATE_INITIAL on the UI thread.
                if (controller.time.toLocalMillis() > System.currentTimeMillis()) {
                    controller.container.post(new ResetStateRunnable(this));
                    return;
                }
            }
            controller.dateTimeText.post(new UpdateDateTimeRunnable(this));
        }

        controller.lastTickTime = now;
        controller.schedulePlayback();
    }

}
