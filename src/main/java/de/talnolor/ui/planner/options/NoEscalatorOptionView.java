/*
 * Checkbox option that reads and writes the request's disable-escalator flag on the shared
 * ConnectionOptions request. It is clickable only when the configuration key
 * CONN_OPTIONS_ENABLE_NO_ESCALATOR is true; a missing key counts as false.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class NoEscalatorOptionView extends CheckBoxOption {

    final ConnectionOptions options;

    NoEscalatorOptionView(ConnectionOptions options, @NonNull CheckBox button) {
        super(options, button);
        this.options = options;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_NO_ESCALATOR", false);
    }

    @Override
    protected boolean getSelection() {
        return options.request.isDisableEscalator();
    }

    @Override
    protected void setValue(boolean value) {
        options.request.setDisableEscalator(value);
    }

}
