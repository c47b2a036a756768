/*
 * Fragment for the route map screen that gets a new RouteMapPresenterImpl as its presenter through
 * the base MVP fragment and, once its view is created, asks that presenter to register analytics.
 * It adds no view methods of its own.
 */
package co.tallato.MVP.View.route_map;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.Presenter.route_map.RouteMapPresenter;
import co.tallato.MVP.Presenter.route_map.RouteMapPresenterImpl;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

/**
 * RouteMapViewImpl contains the view related implementations for routesMap related views
 */
public class RouteMapViewImpl extends MvpFragment<RouteMapPresenter> implements RouteMapView {
    @Override
    protected RouteMapPresenter createPresenter() {
        return new RouteMapPresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.registerAnalytics();

    }
}
