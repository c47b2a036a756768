/*
 * Presenter for the route map screen whose one behaviour is logging a content-view event to
 * Crashlytics Answers; it never calls the attached view.
 */
package co.tallato.MVP.Presenter.route_map;

import co.tallato.MVP.View.route_map.RouteMapView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class RouteMapPresenterImpl extends MvpBasePresenter<RouteMapView> implements RouteMapPresenter {


    /*
     *  Register Analytics
     */
    @Override
    public void registerAnalytics() {
        // Name, type and id are the same constants on every call, so each entry to this screen is
        // recorded under one content item with the id ROUTE_MAPS.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Route Maps Screen Entered")
                .putContentType("Route Maps Screen")
                .putContentId("ROUTE_MAPS"));
    }
}
