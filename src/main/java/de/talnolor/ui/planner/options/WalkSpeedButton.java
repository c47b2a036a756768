/*
 * Binds the walk speed choice list, built from paired name and value array resources, to the
 * journey request's speed. It shows the request value unless that is -1, in which case it uses an
 * integer resource default. Selections are written straight into the request, and a config flag
 * gates clickability.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;

class WalkSpeedButton extends SelectionItem {
    final ConnectionOptions planner;
    
    WalkSpeedButton(ConnectionOptions planner, @NonNull ComplexButton button) {
        super(planner.context, button, R.array.haf_names_walk_speed, R.array.haf_values_walk_speed, R.string.haf_option_walk_speed);
        this.planner = planner;
    }
    
    @Override
    public boolean isClickable() {
    	// Disabled unless the config key is set; the default is false.
    	return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_WALK_SPEED",
    			false);
    }
    
    @Override
    protected int getSelection() {
        // -1 means unset; for example, -1 yields the haf_default_walk_speed integer, while a set
        // speed is returned as stored.
        return planner.request.getSpeed() != -1 ? planner.request.getSpeed() : getStoredSelection();
    }
    
    @Override
    protected int getStoredSelection() {
    	return this.planner.context.getResources().getInteger(R.integer.haf_default_walk_speed);
    }
    
    @Override
    protected void setSelection(int item) {
        // Writes the selection directly into the shared request, so the planner sees it
        // immediately.
        planner.request.setSpeed(item);
    }
}
