/*
 * Seek bar option for the request's maximum bike path; the constructor passes the step, min, max
 * and default integer resources to SeekBarOption.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.DetailedSeekBar;

class BikeDistanceSeekAdapter extends SeekBarOption {
    final ConnectionOptions owner;

    public BikeDistanceSeekAdapter(ConnectionOptions pParent, @NonNull DetailedSeekBar pView) {
        super(pParent, pView, pParent.context.getResources().getInteger(R.integer.haf_max_distance_bike_step),
                pParent.context.getResources().getInteger(R.integer.haf_max_distance_bike_min),
                pParent.context.getResources().getInteger(R.integer.haf_max_distance_bike_max),
                pParent.context.getResources().getInteger(R.integer.haf_default_max_distance_bike));
        owner = pParent;
    }

    @Override
    public boolean isClickable() {
        // Uses the same config check as BikeDistanceButtonAdapter, so the seek bar and button
        // variants are enabled together.
        return AppConfig.getInstance().enablesMaxBikeLength();
    }

    @Override
    protected int getValue() {
        // A request value of -1 means unset, and the inherited value field is returned instead.
        return owner.request.getBikeMaxPath() != -1 ? owner.request.getBikeMaxPath() : value;
    }

    @Override
    protected void setValue(int newValue) {
        owner.request.setBikeMaxPath(newValue);
    }
}
