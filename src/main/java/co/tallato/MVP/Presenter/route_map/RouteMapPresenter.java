/*
 * Contract for the route map screen presenter, adding only an analytics hook on top of the Mosby
 * presenter lifecycle.
 */
package co.tallato.MVP.Presenter.route_map;

import co.tallato.MVP.View.route_map.RouteMapView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface RouteMapPresenter extends MvpPresenter<RouteMapView> {
    /*
     *  Register Analytics
     */
    void registerAnalytics ();

}
