/*
 * Adapts the shortcuts array of a HomeModuleShortcutsView to list rows, one row per ShortcutItem
 * showing its title and icon. Requesting an empty view is treated as a configuration error.
 */
package de.talnolor.home.view;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;

/**
 * ShortcutList adapter to display shortcuts in the shortcuts list
 */
class ShortcutsListAdapter extends CustomListAdapter {

    final HomeModuleShortcutsView shortcutsView;

    ShortcutsListAdapter(HomeModuleShortcutsView shortcutsView) {
        this.shortcutsView = shortcutsView;
    }

    @Override
    public int getCount() {
        return shortcutsView.shortcuts.length;
    }

    @Nullable
    @Override
    public View getEmptyView(ViewGroup parent) {
        // Throws whenever an empty view is requested instead of returning one.
        throw new IllegalArgumentException("HomeModuleShortcutsView seems to be missing configuration! See haf_nav_main.xml!");
    }

    @Override
    public View getView(int idx, ViewGroup parent) {
        ShortcutItem item = shortcutsView.shortcuts[idx];

        // A new row is inflated on every call, and no view is recycled.
        View view = LayoutInflater.from(shortcutsView.getContext()).inflate(R.layout.haf_view_home_module_shortcuts_item, parent, false);

        TextView tv = view.findViewById(R.id.home_module_shortcuts_item_title);
        // The title and icon views are optional in the row layout, and each is filled only if it
        // is found.
        if (tv != null) {
            tv.setText(item.title);
        }

        ImageView iv = view.findViewById(R.id.home_module_shortcuts_item_icon);
        if (iv != null) {
            iv.setImageDrawable(item.icon);
        }

        return view;
    }
}
