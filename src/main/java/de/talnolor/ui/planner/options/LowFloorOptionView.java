/*
 * Checkbox option that reads and writes the low-floor-only flag of the shared ConnectionOptions
 * request. It is clickable only when the configuration key CONN_OPTIONS_ENABLE_LOWFLOOR is true; a
 * missing key counts as false.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class LowFloorOptionView extends CheckBoxOption {

    final ConnectionOptions options;

    LowFloorOptionView(ConnectionOptions options, @NonNull CheckBox button) {
        super(options, button);
        this.options = options;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_LOWFLOOR", false);
    }

    @Override
    protected boolean getSelection() {
        return options.request.isLowFloorOnly();
    }

    @Override
    protected void setValue(boolean value) {
        options.request.setLowFloorOnly(value);
    }

}
