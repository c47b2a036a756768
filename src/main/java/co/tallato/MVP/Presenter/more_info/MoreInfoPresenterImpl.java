/*
 * Presenter for the more-information screen. getItems asks an attached view to fill its own list
 * and passes it no data; registerAnalytics logs one content-view event to Answers.
 */
package co.tallato.MVP.Presenter.more_info;

import co.tallato.MVP.View.more_info.MoreInfoView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Concrete Implementation of the MoreInfoPresenter Interface
 */

public class MoreInfoPresenterImpl extends MvpBasePresenter<MoreInfoView> implements MoreInfoPresenter {
    public MoreInfoPresenterImpl() {
    }

    @Override
    public void getItems() {
        // With no view attached the request is dropped, not queued for later.
        if (isViewAttached()) {
            getView().setItems();
        }
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(
                new ContentViewEvent()
                        .putContentName("More Information Screen Entered")
                        .putContentType("More Information Screen")
                        .putContentId("MORE_INFORMATION")
        );
    }

}
