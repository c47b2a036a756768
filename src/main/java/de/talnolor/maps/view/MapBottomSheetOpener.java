package de.talnolor.maps.view;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

class MapBottomSheetOpener implements View.OnClickListener {

    final DefaultMapContentToggle toggle;

    MapBottomSheetOpener(DefaultMapContentToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(View view) {
        // Builds a fresh bottom sheet on every click, binds it to the toggle's mode model and
        // screen, then shows it in a new dialog.
        MapMaterialBottomSheet bottomSheet = new MapMaterialBottomSheet(toggle.getContext());
        bottomSheet.bind(toggle.model, toggle.screen);
        BottomSheetDialog sheetDialog = new BottomSheetDialog(toggle.getContext());
        sheetDialog.setContentView(bottomSheet);
        sheetDialog.show();
    }

}
