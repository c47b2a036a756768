/*
 * Checkbox option that reads and writes the request's unsharp-search flag on the shared
 * ConnectionOptions request. It is clickable only when CONN_OPTIONS_ENABLE_UNSHARP_SEARCH is true;
 * a missing key counts as false.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class UnsharpSearchOptionView extends CheckBoxOption {

    final ConnectionOptions options;

    UnsharpSearchOptionView(ConnectionOptions options, @NonNull CheckBox button) {
        super(options, button);
        this.options = options;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_UNSHARP_SEARCH", false);
    }

    @Override
    protected boolean getSelection() {
        return options.request.isUnsharpSearch();
    }

    @Override
    protected void setValue(boolean value) {
        options.request.setUnsharpSearch(value);
    }

}
