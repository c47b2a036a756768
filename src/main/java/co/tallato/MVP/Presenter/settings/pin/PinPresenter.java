/*
 * Contract for the PIN settings screen's presenter: syncing the switch, setting, changing and
 * clearing the stored PIN, and analytics.
 */
package co.tallato.MVP.Presenter.settings.pin;

import android.content.Context;

import co.tallato.MVP.View.settings.pin.PinView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface PinPresenter extends MvpPresenter<PinView> {
    void removePIN();
    void resetPIN(Context context);
    void setPin(Context context);
    void init();
    void registerAnalytics();
}
