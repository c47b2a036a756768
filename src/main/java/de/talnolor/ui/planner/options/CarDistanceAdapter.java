/*
 * Selection item for the request's maximum car path; like CarRoutingModeAdapter it overrides no
 * isClickable and so has no config check of its own.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

class CarDistanceAdapter extends SelectionItem {
    final ConnectionOptions owner;

    CarDistanceAdapter(ConnectionOptions pParent, @NonNull ComplexButton view) {
        super(pParent.context, view, R.array.haf_names_max_distance_car, R.array.haf_values_max_distance_car, R.string.haf_option_max_distance_car);
        owner = pParent;
    }

    @Override
    protected int getSelection() {
        // -1 means unset and yields the resource default; for example -1 shows
        // haf_default_max_distance_car, while 20 shows 20.
        return owner.request.getCarMaxCarPath() == -1 ? getStoredSelection() : owner.request.getCarMaxCarPath();
    }

    @Override
    protected int getStoredSelection() {
        return owner.context.getResources().getInteger(R.integer.haf_default_max_distance_car);
    }

    @Override
    protected void setSelection(int newSelection) {
        owner.request.setCarMaxCarPath(newSelection);
    }
}
