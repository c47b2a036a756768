/*
 * Presenter for the trip planner form. Its only behaviour is logging a content-view analytics
 * event when the screen is entered.
 */
package co.tallato.MVP.Presenter.trip_planner;

import co.tallato.MVP.View.trip_planner.TripPlannerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Presenter for the trip planner form.
 */
public class TripPlannerPresenterImpl extends MvpBasePresenter<TripPlannerView> implements TripPlannerPresenter {

    @Override
    public void registerAnalytics() {
        // Sends a Crashlytics Answers content-view event that names, types and identifies the trip
        // planner screen.
        Answers.getInstance()
                .logContentView(new ContentViewEvent()
                        .putContentName("Trip Planner Screen Entered")
                        .putContentType("Trip Planner Screen")
                        .putContentId("TRIP_PLANNER"));
    }
}
