/*
 * On each click, flips the live map filter's network layer, calls notifyChanged on the filter,
 * then refreshes the bottom sheet's buttons to show the new state.
 */
package de.talnolor.maps.view;

import android.view.View;

import de.talnolor.maps.overlay2.LiveMapFilter;

class SheetFilterClickListener implements View.OnClickListener
{
    final MapMaterialBottomSheet sheet;

    SheetFilterClickListener(MapMaterialBottomSheet sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v)
    {
        LiveMapFilter liveMapFilter = sheet.screen.getMapInteraction().getMapModel();
        liveMapFilter.setNetworkLayer(!liveMapFilter.isNetworkLayer());
        liveMapFilter.notifyChanged();
        sheet.updateButtons();
    }
}
