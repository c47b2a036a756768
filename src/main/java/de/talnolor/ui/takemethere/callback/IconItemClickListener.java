/*
 * On a click, shows the name screen's parent screen again. Then, if a text listener is set, it
 * passes that listener the icon id at the holder's current adapter position.
 */
package de.talnolor.ui.takemethere.callback;

import android.view.View;

class IconItemClickListener implements View.OnClickListener {
    final IconPickerAdapter adapter;
    final IconViewHolder holder;

    IconItemClickListener(IconPickerAdapter adapter, IconViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.screen.talnolorContext.getTalnolorApp().showScreen(this.adapter.screen.parentScreen, null, 9);
        if (this.adapter.screen.textListener != null) {
            this.adapter.screen.textListener.onTextSelected(this.adapter.icons.get(holder.getAdapterPosition()));
        }
    }
}
