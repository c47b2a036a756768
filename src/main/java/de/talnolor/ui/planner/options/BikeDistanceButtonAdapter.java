/*
 * Selection item for the request's maximum bike path, used when the bike distance view is a
 * ComplexButton; BikeDistanceSeekAdapter writes the same request field when the view is a seek
 * bar.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

class BikeDistanceButtonAdapter extends SelectionItem {
    final ConnectionOptions owner;

    BikeDistanceButtonAdapter(ConnectionOptions pParent, @NonNull ComplexButton view) {
        super(pParent.context, view, R.array.haf_names_max_distance_bike, R.array.haf_values_max_distance_bike, R.string.haf_option_max_bikepath);
        owner = pParent;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().enablesMaxBikeLength();
    }

    @Override
    protected int getSelection() {
        // -1 in the request means unset, so the resource default is shown instead; a request value
        // of -1 with a resource default of 5 yields 5, any other value is returned as is.
        return owner.request.getBikeMaxPath() != -1 ? owner.request.getBikeMaxPath() : getStoredSelection();
    }

    @Override
    protected int getStoredSelection() {
        return owner.context.getResources().getInteger(R.integer.haf_default_max_distance_bike);
    }

    @Override
    protected void setSelection(int newSelection) {
        owner.request.setBikeMaxPath(newSelection);
    }
}
