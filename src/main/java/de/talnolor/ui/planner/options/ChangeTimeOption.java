/*
 * Selection item for the change-time option of the connection request. A config flag chooses
 * whether it uses the supplementary or the minimum change time. That choice applies to reads and
 * writes on the live request and to the stored default read from defaultRequest.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

class ChangeTimeOption extends SelectionItem {

    final ConnectionOptions owner;

    private final boolean useAdditionalChangeTime;

    ChangeTimeOption(ConnectionOptions planner, @NonNull ComplexButton button) {
        super(planner.context, button, R.array.haf_names_change_time, R.array.haf_values_change_time, R.string
                .haf_option_min_changetime);
        owner = planner;
        // Read once here, so this instance keeps using the same field even if the setting changes
        // later.
        useAdditionalChangeTime = AppConfig.getInstance().getBoolean("CONN_OPTIONS_USE_ADDITIONAL_CHANGE_TIME", false);
    }

    @Override
    public boolean isClickable() {
        // Editable only when CONN_OPTIONS_ENABLE_CHANGE_TIME is on; it defaults to false.
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_CHANGE_TIME", false);
    }

    @Override
    protected int getSelection() {
        return useAdditionalChangeTime ? owner.request.getSupplChangeTime() : owner.request.getMinChangeTime();
    }

    @Override
    protected int getStoredSelection() {
        return useAdditionalChangeTime ? owner.defaultRequest.getSupplChangeTime() : owner.defaultRequest.getMinChangeTime();
    }

    @Override
    protected void setSelection(int value) {
        if (useAdditionalChangeTime) {
            owner.request.setSupplChangeTime(value);
        } else {
            owner.request.setMinChangeTime(value);
        }
    }
}
