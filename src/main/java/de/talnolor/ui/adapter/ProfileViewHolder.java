package de.talnolor.ui.adapter;

import android.widget.TextView;

/**
 * Keeps the row's name view so recycled rows skip findViewById.
 */
class ProfileViewHolder {

    TextView nameView;

    /**
     * Contains the view's elements.
     */
    ProfileViewHolder() {
    }
}
