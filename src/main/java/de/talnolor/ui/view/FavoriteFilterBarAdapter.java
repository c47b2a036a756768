/*
 * Extends the product filter adapter for a ProductAndFavoriteFilterBar. Product buttons get a
 * ProductBitToggleListener instead of the base listener. When favorites are enabled, one extra
 * favorites toggle is appended after all product buttons and kept in sync with the bar's
 * favoritesShown flag.
 */
package de.talnolor.ui.view;

import android.view.LayoutInflater;

import de.talnolor.android.R;

/**
 * Adapter to inflate toggle buttons in product/favorite bar, optionally adding an additional "favorites" button
 */
class FavoriteFilterBarAdapter extends ProductFilterAdapter {
    boolean favorite;
    final ProductAndFavoriteFilterBar filterBar;

    public FavoriteFilterBarAdapter(ProductAndFavoriteFilterBar filterBar, boolean useFavorites) {
        super(filterBar);
        this.filterBar = filterBar;
        this.favorite = useFavorites;
    }

    @Override
    protected void createButtons() {
        // The favorites toggle must be added after super.createButtons, because that call replaces
        // the whole buttons list.
        super.createButtons();
        if (this.favorite) {
            // create toggle button
            ComplexToggleButton toggle = (ComplexToggleButton) LayoutInflater.from(
                    this.filterBar.getContext()
            ).inflate(getLayoutId(), this.filterBar, false);
            toggle.setImageResource(R.drawable.haf_ic_filter_favorite);
            toggle.setContentDescription(filterBar.getContext().getResources().getString(R.string.haf_descr_filter_favorites));
            toggle.setChecked(false);
            toggle.setOnCheckedChangeListener(new FilterBarToggleListener(filterBar));
            this.buttons.add(toggle);
        }
    }

    @Override
    protected int getLayoutId() {
        // Always uses the icon layout and ignores the base choice, which depends on the favorite
        // filter and stretching.
        return R.layout.haf_view_product_filter_bar_icon;
    }

    @Override
    protected void updateChecked() {
        super.updateChecked();
        // update/sync favorite button
        if (this.favorite) {
            // The favorites toggle is the last entry because createButtons appends it after the
            // product buttons.
            int index = buttons.size() - 1;
            buttons.get(index).setChecked(this.filterBar.favoritesShown);
        }
    }

    @Override
    protected void bindButton(int index, ComplexToggleButton button) {
        button.setOnCheckedChangeListener(new ProductBitToggleListener(this.filterBar, index));
    }
}
