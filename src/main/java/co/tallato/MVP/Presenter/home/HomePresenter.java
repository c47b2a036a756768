/*
 * Declares the presenter contract for the home screen: loading tiles into a HomeView, switching
 * off single kinds of tile, first-run and token checks, drawer sizing and analytics.
 */
package co.tallato.MVP.Presenter.home;

import android.app.Activity;

import co.tallato.MVP.View.home.HomeView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface HomePresenter extends MvpPresenter<HomeView> {
    void loadTiles();

    /**
     * Each disable setter only records a flag, and the implementation reads it the next time it
     * builds the tile list.
     */
    void setDisableSchedules(boolean disableSchedules);

    void setDisableRouteMap(boolean disableRouteMap);

    void setDisableTripPlanner(boolean disableTripPlanner);

    void setDisableSpecialEvents(boolean disableSpecialEvents);

    void setDisableRegionalEvents(boolean disableRegionalEvents);

    void setDisableSpecialOffer(boolean disableSpecialOffer);

    void setDisableNotificationTile(boolean disableNotificationTile);

    void setDisableNextDepartureTile(boolean disableNextDepartureTile);

    void setDisableBusLocatorTile(boolean disableBusLocatorTile);

    boolean checkFirstRun();

    void obtainDAIU();

    void handleUserPhotoStatus();

    int calculateDrawerWidth(Activity context);

    void registerAnalytics();
}
