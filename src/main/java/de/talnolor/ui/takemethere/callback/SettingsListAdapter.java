/*
 * Lists the stored items as ComplexButton rows, reading the shared store on each call so the count
 * and the rows follow its current contents. Each row shows the item's name, its location name when
 * there is one, and its icon. Each row also carries the item as a tag for the click listener.
 */
package de.talnolor.ui.takemethere.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.TakeMeThereIconProvider;

class SettingsListAdapter extends CustomListAdapter {
    final TakeMeThereSettingsScreen screen;
    private TakeMeThereStore store;
    private TakeMeThereIconProvider iconProvider;

    SettingsListAdapter(TakeMeThereSettingsScreen screen) {
        this.screen = screen;
        store = TakeMeThereStore.getInstance();
        iconProvider = new TakeMeThereIconProvider(this.screen.getContext());
    }

    @Override
    public int getCount() {
        return store.getCount();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return LayoutInflater.from(screen.contextProvider.getContext()).inflate(R.layout.haf_view_takemethere_settings_list_empty, parent, false);
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        TakeMeThereItem item = store.getItemAt(position);
        // A new row is inflated on every call; no earlier view is reused.
        ComplexButton result = (ComplexButton) LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_takemethere_settings_list_item, parent, false);
        result.setTitleText(item.getName());
        // Items without a location get no summary text.
        if (item.getLocation() != null) {
            result.setSummaryText(item.getLocation().getName());
        }
        result.setLeftImage(iconProvider.getItemDrawable(item));
        result.setTag(R.id.tag_takemethere_item, item);

        return result;
    }
}
