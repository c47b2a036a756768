/*
 * Selection item for the car routing mode of the owner's request, with no -1 handling:
 * getSelection returns getCarMode unchanged.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

class CarRoutingModeAdapter extends SelectionItem {
    final ConnectionOptions owner;

    CarRoutingModeAdapter(ConnectionOptions pParent, @NonNull ComplexButton view) {
        super(pParent.context, view, R.array.haf_names_car_routing_mode, R.array.haf_values_car_routing_mode, R.string.haf_option_car_routing_mode);
        owner = pParent;
    }

    @Override
    protected int getSelection() {
        return owner.request.getCarMode();
    }

    @Override
    protected int getStoredSelection() {
        // The stored selection comes from a resource, not from defaultRequest as in
        // BaimOptionAdapter.
        return owner.context.getResources().getInteger(R.integer.haf_default_car_routing_mode);
    }

    @Override
    protected void setSelection(int newSelection) {
        owner.request.setCarMode(newSelection);
    }
}
