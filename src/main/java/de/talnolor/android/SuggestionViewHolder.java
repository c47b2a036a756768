package de.talnolor.android;

import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.ui.view.LocationProductsView;

/**
 * The layout structure of a suggestion item.
 * 
 * @see LocationSearchAdapter
 */
class SuggestionViewHolder {
    
    /** View to show the location name. */
    TextView title;

    /** View to show the location description. */
    TextView subtitle;

    /** View to show the location type image. */
    ImageView icon;

    /** View to show the selection image. */
    ImageView indicator;

    /** View to show the available products at this location. */
    LocationProductsView products;
    
    /** The badge to show. */
    ImageView badge;
    /**
     * The view fields are not set here and stay null until assigned.
     */
    final LocationSearchAdapter adapter;

    /* package */ SuggestionViewHolder(LocationSearchAdapter adapter) {
        this.adapter = adapter;
    }

}
