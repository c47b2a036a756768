package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

/**
 * Checkbox bound to the request's flag for avoiding inclines on bike routes.
 */
class BikeInclinesOption extends CheckBoxOption {
    final ConnectionOptions owner;

    BikeInclinesOption(ConnectionOptions owner, @NonNull CheckBox view) {
        super(owner, view);
        this.owner = owner;
    }

    @Override
    protected boolean getSelection() {
        return owner.request.isBikeDisableInclines();
    }

    @Override
    protected void setValue(boolean value) {
        owner.request.setBikeDisableInclines(value);
    }
}
