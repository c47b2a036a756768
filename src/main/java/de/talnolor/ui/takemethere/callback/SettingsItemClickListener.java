/*
 * Opens the item editor for the item stored under the tag_takemethere_item tag on the clicked
 * view. The position is ignored, so this relies on the list adapter setting that tag on every row.
 */
package de.talnolor.ui.takemethere.callback;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.ui.view.ItemSelectListener;

class SettingsItemClickListener implements ItemSelectListener {
    final TakeMeThereSettingsScreen settingsScreen;

    SettingsItemClickListener(TakeMeThereSettingsScreen settingsScreen) {
        this.settingsScreen = settingsScreen;
    }

    @Override
    public void onItemSelected(ViewGroup viewGroup, View view, int position) {
        settingsScreen.openItemEditor((TakeMeThereItem) view.getTag(R.id.tag_takemethere_item));
    }
}
