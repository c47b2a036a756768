/*
 * Selection item for the change speed of the owner's request, hidden unless
 * CONN_OPTIONS_ENABLE_CHANGE_SPEED is true, with false as the default.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

class ChangeSpeedAdapter extends SelectionItem {
    final ConnectionOptions owner;

    ChangeSpeedAdapter(ConnectionOptions pParent, @NonNull ComplexButton view) {
        super(pParent.context, view, R.array.haf_names_change_speed, R.array.haf_values_change_speed, R.string.haf_option_change_speed);
        owner = pParent;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_CHANGE_SPEED", false);
    }

    @Override
    protected int getSelection() {
        return owner.request.getChangeSpeed();
    }

    @Override
    protected int getStoredSelection() {
        // Like BaimOptionAdapter, the stored selection comes from defaultRequest, which holds only
        // start, target and time from the original request.
        return owner.defaultRequest.getChangeSpeed();
    }

    @Override
    protected void setSelection(int newSelection) {
        owner.request.setChangeSpeed(newSelection);
    }
}
