/*
 * Declares the Mosby MvpView callbacks a presenter uses to push passes, server messages and codes,
 * footer text and label sizes to the screen, and to hide the splash.
 */
package co.tallato.sdk;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * An interface representing the view for {{@link Pass}}s
 */
public interface V3_View extends MvpView {

    void updatePasses(Passes response);

    void handleResponseMessage(String message);

    void handleResponseCode(int responseCode);

    void setUpViews();

    void showActivationWarning();

    void setFooterText(String date, String time);

    void setFooterText(String text);

    void setPassLabelsTextSize(int textSize);

    void hideSplashScreen();
}
