package co.tallato.MVP.Presenter.more_info;

import co.tallato.MVP.View.more_info.MoreInfoView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Abstraction that shows the MoreInfo Items
 */

public interface MoreInfoPresenter extends MvpPresenter<MoreInfoView> {
    /**
     * Asks the attached view to populate its items.
     */
    void getItems();

    void registerAnalytics();
}
