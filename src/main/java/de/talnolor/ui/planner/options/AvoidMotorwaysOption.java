/*
 * Checkbox option that inverts the request's motorway flag: checked means motorways are avoided,
 * so getSelection and setValue both negate it.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class AvoidMotorwaysOption extends CheckBoxOption {
    final ConnectionOptions owner;

    AvoidMotorwaysOption(ConnectionOptions pParent, @NonNull CheckBox view) {
        super(pParent, view);
        owner = pParent;
    }

    @Override
    public boolean isClickable() {
        // Shown unless this config key is false; a missing key counts as true.
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_MOTORWAY_SELECTION", true);
    }

    @Override
    protected boolean getSelection() {
        return !owner.request.isCarUseMotorway();
    }

    @Override
    protected void setValue(boolean newValue) {
        owner.request.setCarUseMotorway(!newValue);
    }
}
