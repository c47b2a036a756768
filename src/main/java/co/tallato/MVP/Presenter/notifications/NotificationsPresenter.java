/*
 * Contract for loading notifications into a NotificationsView and logging the screen's analytics
 * view.
 */
package co.tallato.MVP.Presenter.notifications;

import co.tallato.MVP.View.notifications.NotificationsView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface NotificationsPresenter extends MvpPresenter<NotificationsView> {
    void loadNotifications();

    void registerAnalytics();
}
