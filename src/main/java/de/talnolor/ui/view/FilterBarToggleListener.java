package de.talnolor.ui.view;

/**
 * ToggleButton listener for favorites toggle
 */
class FilterBarToggleListener implements OnCheckedChangeListener {
    final ProductAndFavoriteFilterBar bar;
    FilterBarToggleListener(ProductAndFavoriteFilterBar filterBar) {
        this.bar = filterBar;
    }

    /**
     * updating blocks re-entry from the setChecked calls made by updateChecked. favoritesOnly
     * additionally makes ProductBitToggleListener ignore them.
     */
    @Override
    public void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
        // skip own changes
        if (bar.updating) {
            return;
        }
        bar.updating = true;

        // handle "favorites" toggle button
        bar.favoritesShown = isChecked;
        bar.favoritesOnly = true;
        if (isChecked) {
            // Favorites and product selection exclude each other, and -1 reports "favorites" to
            // the bar.
            bar.selectionMask = 0; // reset selected products!
            bar.adapter.updateChecked();
            bar.onSelectionChanged(-1);
        } else {
            // restore selected products mask only if no product is selected
            if (bar.selectionMask <= 0) {
                // The mask is rebuilt from getSelectedIndex and reported as a normal selection.
                bar.selectionMask = bar.getSelectedIndex();
                bar.adapter.updateChecked();
                bar.onSelectionChanged(bar.selectionMask);
            }
        }
        bar.favoritesOnly = false;
        bar.updating = false;
    }
}
