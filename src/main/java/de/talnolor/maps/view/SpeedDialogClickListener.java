/*
 * Applies a speed picked from the panel's speed dialog.
 */
package de.talnolor.maps.view;

import android.content.DialogInterface;

class SpeedDialogClickListener implements DialogInterface.OnClickListener {

    final LiveMapHistoricPanel controller;

    SpeedDialogClickListener(LiveMapHistoricPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog rows are built from speeds in order, so which is a valid index. For example, row
        // 3 selects 8x.
        controller.speedIndex = which;
        // The timer already pending keeps its old delay; the next schedulePlayback uses 1000 / 8 =
        // 125 ms.
        controller.mapView.setRequestTime(controller.time, controller.speeds[controller.speedIndex], true);
        controller.updateSpeedLabel();
    }

}
