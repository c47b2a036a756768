/*
 * Contract through which the PIN settings presenter sets the switch's checked state.
 */
package co.tallato.MVP.View.settings.pin;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * PinView interface
 */

public interface PinView extends MvpView{
    void setSwitchChecked(boolean checked);
}
