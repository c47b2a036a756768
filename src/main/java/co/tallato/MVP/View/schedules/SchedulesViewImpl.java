/*
 * Schedules screen fragment that builds a SchedulesPresenterImpl as its presenter and triggers
 * analytics registration once its view has been created.
 */
package co.tallato.MVP.View.schedules;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.Presenter.schedules.SchedulesPresenter;
import co.tallato.MVP.Presenter.schedules.SchedulesPresenterImpl;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class SchedulesViewImpl extends MvpFragment<SchedulesPresenter> implements SchedulesView {
    @Override
    protected SchedulesPresenter createPresenter() {
        return new SchedulesPresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, where the base fragment sets up the presenter from
        // createPresenter.
        presenter.registerAnalytics();
    }
}
