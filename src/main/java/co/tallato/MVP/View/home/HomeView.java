/*
 * Contract the home screen fulfils for its presenter: tiles, notifications, loading and offline
 * view state with colour, and the user photo being rejected or absent.
 */
package co.tallato.MVP.View.home;

import co.tallato.sdk.Notification;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface HomeView extends MvpView {
    void setTiles(ArrayList<Tile> tiles);
    void updateNotifications(ArrayList<Notification> notifications);

    void showLoading();
    void hideLoading();

    void showOfflineView();
    void hideOfflineView();
    void changeOfflineViewColor(String color);

    void handleUserPhotoRejection();

    void onUserHasNoAccountPhoto();
}
