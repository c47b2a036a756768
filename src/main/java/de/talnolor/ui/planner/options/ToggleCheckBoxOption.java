/*
 * Binds a checkbox to the request's unsharp-search flag. Whether the checkbox can be used depends
 * on the config's wheelchair option.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class ToggleCheckBoxOption extends CheckBoxOption {
    final ConnectionOptions planner;
    
    ToggleCheckBoxOption(ConnectionOptions planner, @NonNull CheckBox checkBox) {
        super(planner, checkBox);
        this.planner = planner;
    }
    
    @Override
    public boolean isClickable() {
    	// The checkbox can be clicked only when the config reports the wheelchair option.
    	return AppConfig.getInstance().hasWheelchairOption();
    }
    
    @Override
    protected boolean getSelection() {
        // The checked state comes straight from the request, with no default fallback.
        return planner.request.isUnsharpSearch();
    }
    
    @Override
    protected void setValue(boolean value) {
        planner.request.setUnsharpSearch(value);
    }
}
