/*
 * Handles a car-sharing button click in two steps. It first sends a tracking event whose provider
 * parameter is the tariff info's first entry. It then launches an app chosen by the tariff
 * category's text.
 */
package de.talnolor.ui.view;

import android.view.View;

import de.talnolor.data.TariffInfo;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.AppUtils;

class CarSharingClickListener implements View.OnClickListener {
    final DynamicDataGridLayout layout;
    final de.talnolor.data.TariffInfo info;

    CarSharingClickListener(DynamicDataGridLayout layout, TariffInfo info) {
        this.layout = layout;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.sendEvent("map-car-sharing-inter-app-button-clicked", new ProviderParameterProvider(layout, info.getFirstEntry()));
        AppUtils.launchApp(layout.getContext(), info.getCategory().getText(), true);
    }
}
