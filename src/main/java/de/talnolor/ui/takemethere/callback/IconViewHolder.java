/*
 * Holds one icon cell; the item view is kept typed as a TextView so binding can set its text and
 * top drawable directly.
 */
package de.talnolor.ui.takemethere.callback;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

class IconViewHolder extends RecyclerView.ViewHolder {
    final IconPickerAdapter adapter;
    public TextView textView;

    IconViewHolder(IconPickerAdapter adapter, TextView itemView) {
        super(itemView);
        this.adapter = adapter;
        this.textView = itemView;
    }
}
