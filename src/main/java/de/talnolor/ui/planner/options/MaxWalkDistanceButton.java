/*
 * Binds the "maximum walk distance" choice list to the journey request's max foot path. The names
 * and values come from paired array resources. It reads the request value, falls back to an
 * integer resource when the request holds -1, and writes selections straight back into the
 * request. A config flag decides whether the item can be clicked.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

/**
 * Accessor for item 'maximum walk distance' in the options menu.
 */

class MaxWalkDistanceButton extends SelectionItem {
    /**
     * Shared options screen whose request is read and written on every access.
     */
    final ConnectionOptions planner;
    
    MaxWalkDistanceButton(ConnectionOptions planner, @NonNull ComplexButton button) {
        super(planner.context, button, R.array.haf_names_max_distance_walk, R.array.haf_values_max_distance_walk, R.string.haf_option_max_footpath);
        this.planner = planner;
    }
    
    @Override
    public boolean isClickable() {
    	// Stays disabled unless the config key is set; the default is false.
    	return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_MAX_WALK_LENGTH",
    			false);
    }
    
    @Override
    protected int getSelection() {
        // -1 marks the request as unset; for example, -1 yields the haf_default_max_distance_walk
        // integer, while any other value is returned unchanged.
        return planner.request.getMaxFootPath() != -1 ? planner.request.getMaxFootPath() : getStoredSelection();
    }
    
    @Override
    protected int getStoredSelection() {
    	return this.planner.context.getResources().getInteger(R.integer.haf_default_max_distance_walk);
    }
    
    @Override
    protected void setSelection(int item) {
        planner.request.setMaxFootPath(item);
    }
}
