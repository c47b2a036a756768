package co.tallato.MVP.Presenter.trip_planner;

import co.tallato.MVP.View.trip_planner.TripPlannerView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Mosby Presenter for the trip planner form
 */
public interface TripPlannerPresenter extends MvpPresenter<TripPlannerView> {
    /**
     * Logs a content-view event when the trip planner screen is entered.
     */
    void registerAnalytics();
}
