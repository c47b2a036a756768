/*
 * Mosby view contract for the more-info screen, with a single setItems callback.
 */
package co.tallato.MVP.View.more_info;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface MoreInfoView extends MvpView{
    void setItems();
}
