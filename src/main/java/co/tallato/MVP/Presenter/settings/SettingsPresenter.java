/*
 * Contract for the settings presenter: it asks the view to fill its option groups, shows a PIN
 * prompt and logs a screen view.
 */
package co.tallato.MVP.Presenter.settings;

import android.content.Context;

import co.tallato.MVP.View.settings.SettingsView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface SettingsPresenter extends MvpPresenter<SettingsView> {
    /*
     *   Get Settings Options
     */
    void getSettingsOptions();
    /*
     *   Show Pin Dialog
     */
    void showPinDialog(Context context);
    /*
     *  Register Analytics
     */
    void registerAnalytics ();

}
