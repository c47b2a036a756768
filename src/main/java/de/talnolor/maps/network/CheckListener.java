package de.talnolor.maps.network;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.ui.view.CheckedChangeCallback;

/**
 * Handles checked changes for product check boxes.
 * Activates / deactivates the corresponding layers based on the Tag-Set to the check box.
 */
class CheckListener implements CheckedChangeCallback {

    final QuickSelectionAdapter adapter;

    CheckListener(QuickSelectionAdapter parent) {
        adapter = parent;
    }

    @Override
    public void onCheckedChange(View toggle, boolean checked) {
        // Views without a QuickSelectionItem tag are ignored; otherwise the new checked state goes
        // straight to the adapter's QuickSelectionManager.
        Object tag = toggle.getTag(R.id.tag_mobilitymap_settings_data);
        if (tag != null && tag instanceof QuickSelectionItem) {
            adapter.layerSettings.setItemEnabled((QuickSelectionItem) tag, checked);
        }
    }

}
