/*
 * Base class that binds a checkbox to a boolean request option. Subclasses supply getSelection and
 * setValue. The base registers itself as the box's click listener and redraws the box from
 * getSelection after every change.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

import de.talnolor.ui.adapter.Refreshable;

abstract class CheckBoxOption implements View.OnClickListener, Refreshable {

    final ConnectionOptions plannerOptions;

    private final CheckBox checkBox;

    CheckBoxOption(ConnectionOptions planner, @NonNull CheckBox checkBox) {
        plannerOptions = planner;
        this.checkBox = checkBox;
        checkBox.setOnClickListener(this);
    }

    @Override
    public void updateSummary() {
        checkBox.setChecked(getSelection());
    }

    @Override
    public void refresh() {
        // Resets the value to the stored default, which is false unless a subclass overrides
        // getStoredSelection, and then redraws the box.
        setValue(getStoredSelection());
        updateSummary();
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Writes the new checked state first, then re-reads it through getSelection, so the box
        // always shows what the request holds.
        setValue(((CheckBox) view).isChecked());
        updateSummary();
    }

    protected boolean getStoredSelection() {
        return false;
    }

    protected abstract boolean getSelection();
    protected abstract void setValue(boolean value);
}
