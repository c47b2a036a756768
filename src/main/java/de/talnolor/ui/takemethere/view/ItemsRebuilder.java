/*
 * Rebuilds the children of a TakeMeThereView from TakeMeThereStore. When the store is empty it
 * uses template items from TakeMeThereIconProvider, otherwise the stored items. It adds one empty
 * item while the store has room for more, and then gives every child the owner's shared click
 * listener.
 */
package de.talnolor.ui.takemethere.view;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.utils.TakeMeThereIconProvider;

/**
 * Re-creates the item views of a TakeMeThereView.
 */
class ItemsRebuilder implements Runnable {
    final TakeMeThereView owner;
    final AppContextProvider host;

    ItemsRebuilder(TakeMeThereView owner, AppContextProvider host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void run() {
        owner.removeAllViews();
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        TakeMeThereIconProvider provider = new TakeMeThereIconProvider(owner.getContext());
        // An empty store counts as pristine, so templates stand in for the stored items.
        boolean pristine = store.getCount() == 0;

        int count = pristine ? provider.getTemplateCount() : store.getCount();
        for (int ix = 0; ix < count; ix++) {
            TakeMeThereItem item = pristine ? provider.getTemplateItem(ix) : store.getItemAt(ix);

            owner.addView(TakeMeThereItemView.inflate(host, item, owner, owner.itemTextColor));
        }

        // This uses the real store count even in the pristine case, so an empty store with a
        // positive maximum gets the empty item after the templates.
        if (store.getCount() < store.getMaxItemCount()) {
            owner.addView(TakeMeThereItemView.inflate(host, new TakeMeThereItem(), owner, owner.itemTextColor));
        }

        // forward clicks of every item to the selection listener
        for (int ix = 0; ix < owner.getChildCount(); ix++) {
            // TakeMeThereItemView overrides setOnClickListener, so this call stores the forwarding
            // listener that handleClick later calls. It does not replace the view's own tap
            // handler.
            owner.getChildAt(ix).setOnClickListener(owner.itemClickListener);
        }
    }
}
