/*
 * Loads notifications through the injected BmNetwork and drives the NotificationsView's loading
 * dialog, no-notifications dialog and layout, and error dialog. loadNotifications shows the
 * loading dialog first. The listener's onNext then stores the list in a field, and onError and
 * onComplete read that field to choose what to show. Every view call is guarded by isViewAttached,
 * so results arriving after detach only update the field. The constructor runs App.inject, which
 * fills bmNetwork, and loadNotifications depends on that.
 */
package co.tallato.MVP.Presenter.notifications;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.MVP.View.notifications.NotificationsView;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Presenter is responsible to load the Notifications in View (NotificationsView)
 */
public class NotificationsPresenterImpl extends MvpBasePresenter<NotificationsView> implements NotificationsPresenter{
    /**
     * Uses getSimpleName of the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Captured once at construction; the no-notifications dialog instead reads App.getActivity()
     * when it is shown.
     */
    private final Activity activity = App.getActivity();

    @Inject
    BmNetwork bmNetwork;
    /**
     * Last list delivered by onNext. It stays set across later loadNotifications calls, so a
     * second load's onError sees the previous result until new data arrives.
     */
    private ArrayList<Notification> notification;

    public NotificationsPresenterImpl() {
        App.inject(this);
    }

    @Override
    public void loadNotifications() {
        if (isViewAttached()) {
            getView().showNotificationLoadingDialog();
        }
        bmNetwork.getNotifications(0, activity, new GetNotifications.GetNotificationsListener() {
            @Override
            public void onNext(ArrayList<Notification> notifications) {
                // Stored before the view check, so the field is updated even when no view is
                // attached.
                notification = notifications;
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();
                    // An empty list gets a dialog here, and onComplete later shows the
                    // no-notifications layout as well.
                    if (notifications.isEmpty()) {
                        showNoNotificationsDialog();
                    } else {
                        getView().setNotifications(notifications);
                    }
                }
            }

            @Override
            public void onError(BMErrors errors, Throwable throwable) {
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();
                    // The error dialog shows if no result arrived, or if an empty result already
                    // arrived and the message is exactly "timeout".
                    if (notification == null) {
                        getView().showErrorDialog();
                    } else {
                        if (notification.isEmpty() && "timeout".equals(throwable.getLocalizedMessage())) {
                            getView().showErrorDialog();
                        }
                    }
                }

                Log.e(TAG, "onGetNotificationsRequestError: ");
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() getting Notifications");
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();
                    // Example: after onNext with an empty list the layout is shown; after a
                    // non-empty list, or with no onNext at all (field still null), it is hidden.
                    if (notification != null) {
                        if (notification.isEmpty()) {
                            getView().showNoNotificationLayout();
                        }else{
                            getView().hideNoNotificationLayout();
                        }
                    }else {
                        getView().hideNoNotificationLayout();
                    }
                }
            }
        });
    }

    /**
     * Tapping OK dismisses the dialog; nothing else reacts to it.
     */
    private void showNoNotificationsDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.no_notifications)
                .content(R.string.notifications_not_available)
                .positiveText(App.getActivity().getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(
                new ContentViewEvent()
                        .putContentName("Notifications Screen Entered")
                        .putContentType("Notifications Screen")
                        .putContentId("NOTIFICATIONS")
        );
    }
}
