/*
 * Collects options for a HistoryFragment through chained setters; build() passes this builder to
 * the fragment's constructor, which reads its package-visible fields directly. Context and history
 * are required up front, the rest defaults to false, 0 or null.
 */
package de.talnolor.ui.history.fragment;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.ui.takemethere.view.TakeMeThereSelectionListener;
import de.talnolor.ui.view.ItemSelectListener;

public class Builder {

    final AppContextProvider context;
    final FavoriteList history;
    boolean editable;
    boolean scrollable;
    /**
     * Leaving this at 0 makes the adapter use its default empty-list text.
     */
    int emptyTextResId;
    ItemSelectListener itemClickListener;
    /**
     * Leaving this null hides the take-me-there bar whatever the app config says.
     */
    TakeMeThereSelectionListener takeMeThereListener;

    public Builder(AppContextProvider context, FavoriteList history) {
        this.context = context;
        this.history = history;
    }

    public Builder setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public Builder setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    public Builder setEmptyTextResId(int emptyTextResId) {
        this.emptyTextResId = emptyTextResId;
        return this;
    }

    public Builder setItemClickListener(ItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public Builder setTakeMeThereListener(TakeMeThereSelectionListener takeMeThereListener) {
        this.takeMeThereListener = takeMeThereListener;
        return this;
    }

    /**
     * Each call creates a new fragment, which builds its own adapter from the current settings.
     */
    public HistoryFragment build() {
        return new HistoryFragment(this);
    }
}
