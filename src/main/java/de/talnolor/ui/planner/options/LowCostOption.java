/*
 * Checkbox option backed by the request's cheap-connection flag. It is clickable only when
 * CONN_OPTIONS_ENABLE_LOW_COST is on, which defaults to false. Because getStoredSelection is not
 * overridden, refresh resets it to false.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class LowCostOption extends CheckBoxOption {

    final ConnectionOptions owner;

    LowCostOption(ConnectionOptions planner, @NonNull CheckBox checkBox) {
        super(planner, checkBox);
        owner = planner;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_LOW_COST", false);
    }

    @Override
    protected boolean getSelection() {
        return owner.request.isCheapConnection();
    }

    @Override
    protected void setValue(boolean value) {
        owner.request.setCheapConnection(value);
    }
}
