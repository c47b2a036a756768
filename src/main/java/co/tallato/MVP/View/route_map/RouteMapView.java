package co.tallato.MVP.View.route_map;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Route map view
 */
public interface RouteMapView extends MvpView {

}
