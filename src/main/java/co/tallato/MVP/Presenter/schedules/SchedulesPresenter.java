/*
 * Contract for the schedules screen presenter, adding only an analytics hook on top of the Mosby
 * presenter lifecycle.
 */
package co.tallato.MVP.Presenter.schedules;

import co.tallato.MVP.View.schedules.SchedulesView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface SchedulesPresenter extends MvpPresenter<SchedulesView> {
    /*
     *  Register Analytics
     */
    void registerAnalytics ();

}
