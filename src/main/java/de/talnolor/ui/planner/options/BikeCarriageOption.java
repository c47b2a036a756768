/*
 * Checkbox option for bike carriage in the owner's request; when the config ties bike use to
 * carriage, it also writes bikeReplacesWalk.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class BikeCarriageOption extends CheckBoxOption {
    final ConnectionOptions owner;

    BikeCarriageOption(ConnectionOptions pParent, @NonNull CheckBox view) {
        super(pParent, view);
        owner = pParent;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().showsBicycleCarriage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the base click handling, the owner swaps its walk and bike distance views to match
        // the new bike flag.
        owner.updateDistanceViews();
    }

    @Override
    protected boolean getSelection() {
        return owner.request.isBikeAllowed();
    }

    @Override
    protected void setValue(boolean newValue) {
        owner.request.setBikeAllowed(newValue);
        // Both flags get the same value, so unchecking also clears bikeReplacesWalk.
        if (AppConfig.getInstance().usesBikeWhenBikeCarriage())
            owner.request.setBikeReplacesWalk(newValue);
    }
}
