/*
 * Ties one checkbox to one named filter of the owner's request: the box reads checked when the
 * request holds that filter, and a change adds or removes it.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

/**
 * Checkbox for one of the configured filters (haf_values_defined_filters): checked means the
 * request carries the filter.
 */
class DefinedFilterOption extends CheckBoxOption {
    final ConnectionOptions owner;
    final String filter;

    DefinedFilterOption(ConnectionOptions owner, @NonNull CheckBox view, String filter) {
        super(owner, view);
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    protected boolean getSelection() {
        return owner.request.hasDefinedFilter(filter);
    }

    @Override
    protected void setValue(boolean value) {
        // True adds the filter and false removes it, so the next getSelection reflects the change.
        if (value) {
            owner.request.addDefinedFilter(filter);
        } else {
            owner.request.removeDefinedFilter(filter);
        }
    }
}
