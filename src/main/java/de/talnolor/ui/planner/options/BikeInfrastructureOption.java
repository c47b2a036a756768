package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

/**
 * Checkbox bound to the request's flag for routing bikes over cycle infrastructure.
 */
class BikeInfrastructureOption extends CheckBoxOption {
    final ConnectionOptions owner;

    BikeInfrastructureOption(ConnectionOptions owner, @NonNull CheckBox view) {
        super(owner, view);
        this.owner = owner;
    }

    @Override
    protected boolean getStoredSelection() {
        // A new request uses the infrastructure, so resetting checks the box again.
        return true;
    }

    @Override
    protected boolean getSelection() {
        return owner.request.isBikeUseInfrastructure();
    }

    @Override
    protected void setValue(boolean value) {
        owner.request.setBikeUseInfrastructure(value);
    }
}
