/*
 * Drives a seek bar for the maximum walk distance on the options screen. Step, minimum, maximum
 * and default are read from integer resources and passed to SeekBarOption. The shown value comes
 * from the request's max foot path unless that is -1. Every change is written back into the
 * request, and a config flag gates whether the bar can be used.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.DetailedSeekBar;

/**
 * Accessor for item 'maximum walk distance' in the options menu.
 */

class MaxWalkDistanceSeekBar extends SeekBarOption {
    final ConnectionOptions planner;
    
    public MaxWalkDistanceSeekBar(ConnectionOptions planner, @NonNull DetailedSeekBar seekBar) {
        // All four bounds come from resources, so changing the range needs no code change.
        super(planner, seekBar, 
        		planner.context.getResources().getInteger(R.integer.haf_max_distance_walk_step),
        		planner.context.getResources().getInteger(R.integer.haf_max_distance_walk_min),
        		planner.context.getResources().getInteger(R.integer.haf_max_distance_walk_max),
        		planner.context.getResources().getInteger(R.integer.haf_default_max_distance_walk)
        );
        this.planner = planner;
    }
    
    @Override
    public boolean isClickable() {
    	// Uses the same config key as the button variant, so both controls are enabled or disabled
    	// together.
    	return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_MAX_WALK_LENGTH",
    			false);
    }
    
    @Override
    protected int getValue() {
        // When the request holds -1 (unset), the superclass's value field is shown instead.
        return planner.request.getMaxFootPath() != -1 
        		? planner.request.getMaxFootPath() 
        		: value;
    }
    
    @Override
    protected void setValue(int value) {
        planner.request.setMaxFootPath(value);
    }
}
