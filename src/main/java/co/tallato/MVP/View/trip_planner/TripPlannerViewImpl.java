package co.tallato.MVP.View.trip_planner;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.Presenter.trip_planner.TripPlannerPresenter;
import co.tallato.MVP.Presenter.trip_planner.TripPlannerPresenterImpl;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

/**
 * TripPlannerViewImpl is the Fragment implementation of the
 * TripPlannerView from MvpView.
 */
public class TripPlannerViewImpl extends MvpFragment<TripPlannerPresenter> implements TripPlannerView {


    /**
     * createPresenter instantiates the TripPlannerPresenterImpl.
     *
     * @return a new TripPlannerPresenterImpl
     */
    @Override
    protected TripPlannerPresenter createPresenter() {
        // Takes no arguments, so no state is carried into the presenter from here.
        return new TripPlannerPresenterImpl();
    }

    /**
     * onViewCreated asks the presenter to register
     * analytics for the Fragment.
     *
     * @param view  an instance of View
     * @param saved an instance of Bundle
     */
    @Override
    public void onViewCreated(View view, Bundle saved) {
        // Must run first: the base class creates the presenter and attaches this view, so
        // presenter would be null before it.
        super.onViewCreated(view, saved);
        presenter.registerAnalytics();
    }

}
