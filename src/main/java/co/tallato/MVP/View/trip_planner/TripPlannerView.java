/*
 * Empty view contract for the trip planner screen, adding nothing to MvpView.
 */
package co.tallato.MVP.View.trip_planner;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface TripPlannerView extends MvpView {
}
