/*
 * Checkbox option that reads and writes the direct-connection flag of the shared ConnectionOptions
 * request.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class DirectOptionView extends CheckBoxOption {

    final ConnectionOptions options;

    DirectOptionView(ConnectionOptions options, @NonNull CheckBox button) {
        super(options, button);
        this.options = options;
    }

    @Override
    public boolean isClickable() {
        // True only when max changes are not in use and CONN_OPTIONS_ENABLE_DIRECT is true, with a
        // missing key counting as false. Since MaxChangesOptionView is clickable exactly when max
        // changes are in use, the two are never clickable together.
        return !(AppConfig.getInstance().usesConnOptionsMaxChanges() || !AppConfig.getInstance().getBoolean(
                "CONN_OPTIONS_ENABLE_DIRECT", false));
    }

    @Override
    protected boolean getSelection() {
        return options.request.isDirectConnection();
    }

    @Override
    protected void setValue(boolean value) {
        options.request.setDirectConnection(value);
    }

}
