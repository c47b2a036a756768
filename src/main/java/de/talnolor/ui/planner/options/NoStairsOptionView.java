/*
 * Checkbox option that reads and writes the request's disable-stairs flag on the shared
 * ConnectionOptions request. It is clickable only when CONN_OPTIONS_ENABLE_NO_STAIRS is true; a
 * missing key counts as false.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class NoStairsOptionView extends CheckBoxOption {

    final ConnectionOptions options;

    NoStairsOptionView(ConnectionOptions options, @NonNull CheckBox button) {
        super(options, button);
        this.options = options;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_NO_STAIRS", false);
    }

    @Override
    protected boolean getSelection() {
        return options.request.isDisableStairs();
    }

    @Override
    protected void setValue(boolean value) {
        options.request.setDisableStairs(value);
    }

}
