/*
 * Selection item for the maximum number of changes, with names and values from the change-count
 * arrays under the max-changes title. The current selection is read from and written to the
 * options' working request, while the stored selection comes from the default request, so the two
 * can differ. It is clickable only when the configuration uses the max-changes option.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

class MaxChangesOptionView extends SelectionItem {

    final ConnectionOptions options;

    MaxChangesOptionView(ConnectionOptions options, @NonNull ComplexButton button) {
        super(options.context, button, R.array.haf_names_change_count, R.array.haf_values_change_count, R.string.haf_option_max_changes);
        this.options = options;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().usesConnOptionsMaxChanges();
    }

    @Override
    protected int getSelection() {
        return options.request.getMaxChangeCount();
    }

    @Override
    protected int getStoredSelection() {
        return options.defaultRequest.getMaxChangeCount();
    }

    @Override
    protected void setSelection(int value) {
        options.request.setMaxChangeCount(value);
    }

}
