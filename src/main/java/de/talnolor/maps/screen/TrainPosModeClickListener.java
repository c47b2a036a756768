/*
 * Applies the mode picked in the train position dialog. The modes are parsed again in the dialog's
 * order, so the index which selects the same mode; a null or out-of-range result is ignored.
 * Otherwise the filter is updated and notified, and the button summary is refreshed.
 */
package de.talnolor.maps.screen;

import android.content.DialogInterface;

import de.talnolor.data.TalnolorDataTypes.ZugPosMode;

class TrainPosModeClickListener implements DialogInterface.OnClickListener {
    final LiveMapSettingsPage page;

    TrainPosModeClickListener(LiveMapSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ZugPosMode[] posModes = page.mapData.parseZugPosModes();
        if (posModes != null && which < posModes.length) {
            page.mapData.setZugPosMode(posModes[which]);
            page.mapData.notifyChanged();
            if (page.trainPosButton != null) {
                page.trainPosButton.setSummaryText(page.getTrainPosModeText(posModes[which]));
            }
        }
    }
}
