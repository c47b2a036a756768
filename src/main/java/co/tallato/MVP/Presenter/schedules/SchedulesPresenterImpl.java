/*
 * Presenter for the schedules screen whose one behaviour is logging a content-view event to
 * Crashlytics Answers; it never touches the attached view.
 */
package co.tallato.MVP.Presenter.schedules;

import co.tallato.MVP.View.schedules.SchedulesView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class SchedulesPresenterImpl
        extends MvpBasePresenter<SchedulesView>
        implements SchedulesPresenter {


    /*
     *  Register Analytics
     */
    @Override
    public void registerAnalytics() {
        // Fixed name, type and id strings, so every visit is counted under the single content id
        // SCHEDULES.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Schedules Screen Entered")
                .putContentType("Schedules Screen")
                .putContentId("SCHEDULES"));
    }
}
