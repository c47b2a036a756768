/*
 * Display contract for the settings screen: filling its two option lists and setting the branding
 * visibility.
 */
package co.tallato.MVP.View.settings;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Settings view display methods
 */
public interface SettingsView extends MvpView {

    void setPersonalSettingsOptions();

    void setMoreInfoSettingsOptions();

    void hideTallatoBranding(int visibility);
}
