/*
 * A product filter bar that swaps in a favorite-aware adapter and reports the single selected
 * product as its selected index.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.app.AppConfig;

public class ProductAndFavoriteFilterBar extends ProductFilterBar {
	boolean favoritesOnly;
	boolean favoritesShown;

	public ProductAndFavoriteFilterBar(Context context) {
		super(context);
	}


	public ProductAndFavoriteFilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public ProductAndFavoriteFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected boolean hasFavoriteFilter() {
		return false;
	}

	@Override
	protected void initProductFilter() {
		// The config flag is passed to the adapter and defaults to true when absent.
		adapter = new FavoriteFilterBarAdapter(this,
				AppConfig.getInstance().getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FAVORITES_FILTER", true));
	}

	@Override
	public int getFilterColumns() {
		return columnCount;
	}

	@Override
	protected int getSelectedIndex() {
		// One selected product yields its value, for example 3; no selection or several selections
		// yield 0.
		return selectedProducts != null && selectedProducts.getCount() == 1 ? selectedProducts.getItem(0) : 0;
	}
}
