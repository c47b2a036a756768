/*
 * Selection item for the bike speed of the owner's request, hidden unless
 * CONN_OPTIONS_ENABLE_BIKE_SPEED is true, with false as the default.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

class BikeSpeedAdapter extends SelectionItem {
    final ConnectionOptions owner;

    BikeSpeedAdapter(ConnectionOptions pParent, @NonNull ComplexButton view) {
        super(pParent.context, view, R.array.haf_names_bike_speed, R.array.haf_values_bike_speed, R.string.haf_option_bike_speed);
        owner = pParent;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_BIKE_SPEED", false);
    }

    @Override
    protected int getSelection() {
        // -1 in the request is treated as unset and falls back to the haf_default_bike_speed
        // resource; any other value, including 0, is shown unchanged.
        return owner.request.getBikeSpeed() != -1 ? owner.request.getBikeSpeed() : getStoredSelection();
    }

    @Override
    protected int getStoredSelection() {
        return owner.context.getResources().getInteger(R.integer.haf_default_bike_speed);
    }

    @Override
    protected void setSelection(int newSelection) {
        owner.request.setBikeSpeed(newSelection);
    }
}
