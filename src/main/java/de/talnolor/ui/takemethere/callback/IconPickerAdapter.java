/*
 * Feeds a RecyclerView with the icon ids from the icon provider, minus those already used as an
 * address by another stored item. Each id is bound to a text cell that shows its label and
 * drawable. The list is built once in the constructor, so later store changes do not appear until
 * a new adapter is made.
 */
package de.talnolor.ui.takemethere.callback;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.utils.TakeMeThereIconProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class IconPickerAdapter extends RecyclerView.Adapter {
    final TakeMeThereNameScreen screen;
    private TakeMeThereIconProvider iconProvider;
    List<String> icons;

    IconPickerAdapter(TakeMeThereNameScreen screen) {
        this.screen = screen;
        iconProvider = new TakeMeThereIconProvider(screen.getContext());

        TakeMeThereStore store = TakeMeThereStore.getInstance();
        icons = new ArrayList<>(Arrays.asList(iconProvider.getIconIds()));
        // icons already used by other items are not offered again
        for (int i = 0; i < store.getCount(); i++) {
            TakeMeThereItem item = store.getItemAt(i);
            // Comparing against the screen's current address lets the item being edited keep its
            // own icon; e.g. ids [a,b,c] with store addresses b and c and current address c leave
            // [a,c].
            if (item != null && item.getAddress() != null && !item.getAddress().equals(screen.currentAddress)) {
                icons.remove(item.getAddress());
            }
        }
    }

    /**
     * The position is not used; every cell is inflated from the same layout and made clickable.
     */
    public IconViewHolder createItem(ViewGroup parent, int position) {
        TextView view = (TextView) LayoutInflater.from(screen.getContext())
                .inflate(R.layout.haf_takemethere_iconpicker_item, parent, false);
        view.setClickable(true);
        return new IconViewHolder(this, view);
    }

    public void bindItem(IconViewHolder viewHolder, int position) {
        viewHolder.textView.setText(iconProvider.getTextById(icons.get(position)));
        viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(null, iconProvider.getDrawableById(icons.get(position)), null, null);
        // A new listener is set on every bind, replacing the one on a recycled view; it reads the
        // holder's position at click time.
        viewHolder.textView.setOnClickListener(new IconItemClickListener(this, viewHolder));
    }

    @Override
    public int getItemCount() {
        return this.icons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        return this.createItem(parent, pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        this.bindItem((IconViewHolder) holder, pos);
    }
}
