/*
 * On each click, flips whether the sheet's map screen is interactive, then refreshes the sheet's
 * buttons to match.
 */
package de.talnolor.maps.view;

import android.view.View;

class SheetToggleClickListener implements View.OnClickListener
{
    final MapMaterialBottomSheet sheet;

    SheetToggleClickListener(MapMaterialBottomSheet sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view)
    {
        sheet.screen.setInteractive(!sheet.screen.isMapInteractive());
        sheet.updateButtons();
    }
}
