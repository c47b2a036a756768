/*
 * View contract the pass display presenter drives, mainly through numeric result codes, pass
 * updates and loading splash control.
 */
package co.tallato.sdk;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface V3_Html_View extends MvpView {
    void passesAreReadyToActivate();

    void continueWithV3Setup();

    void updatePasses(Passes updatedpasses);

    void handleResponseCode(int mWhichAction);

    void setUpViews();

    void showLoadingSplash();

    void hideLoadingSplash();

}
