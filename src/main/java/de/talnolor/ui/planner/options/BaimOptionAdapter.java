/*
 * Binds a SelectionItem built from the baim name and value arrays to the baim setting of the
 * owner's request.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

/**
 * handles enabling of BAIM
 */
class BaimOptionAdapter extends SelectionItem {
    final ConnectionOptions owner;

    BaimOptionAdapter(ConnectionOptions parent, @NonNull ComplexButton view) {
        super(parent.context, view, R.array.haf_baim_names, R.array.haf_baim_values, R.string.haf_option_baim);
        owner = parent;
    }

    @Override
    public boolean isClickable() {
        // Hidden unless the config key is true; a missing key counts as false.
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_BAIM", false);
    }

    @Override
    protected int getSelection() {
        return owner.request.getBaim();
    }

    @Override
    protected int getStoredSelection() {
        // The stored selection comes from defaultRequest, which was built from only start, target
        // and time, so its baim is whatever a fresh JourneyRequest holds.
        return owner.defaultRequest.getBaim();
    }

    @Override
    protected void setSelection(int value) {
        owner.request.setBaim(value);
    }
}
