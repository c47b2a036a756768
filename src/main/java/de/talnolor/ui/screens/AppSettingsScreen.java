/*
 * Builds the app settings screen: it inflates the settings layout, binds each setting button to a
 * SettingItem, and offers package-level actions that the click listeners in this package call back
 * into. The about button ends in getRequest, the permissions button in setupToolbar, and the reset
 * button in confirmReset, whose confirmation callback then runs resetAllData. Buttons missing from
 * the layout are skipped, and two of them are shown or hidden by app configuration flags.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.UserSettings;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.MainMenuActions;
import de.talnolor.main.OnlineLogQueue;
import de.talnolor.main.ServerUrlConfig;
import de.talnolor.main.StateListener;
import de.talnolor.maps.livemap.NetworkMapManager;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BaseFrameworkHelper;

public class AppSettingsScreen extends BaseDialogFragment {

    /**
     * Shared user settings, read by setting items such as ContactsAccessSetting to build their
     * summaries.
     */
    UserSettings settings = UserSettings.getInstance();

    public AppSettingsScreen(AppContextProvider contextProvider, BaseDialogFragment parentScreen) {
        super(contextProvider);
        // Back and menu handling goes to a helper that knows the parent screen.
        setItemListener(new BaseFrameworkHelper(contextProvider, this, parentScreen));
        setTitle(getContext().getString(R.string.haf_nav_title_settings));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.haf_screen_settings, container, false);
        // Each bindSettingButton call tolerates a missing button, because findViewById returns
        // null when the id is not in the inflated layout.
        bindSettingButton((ComplexButton) contentView.findViewById(R.id.button_settings_language), new LanguageSetting(this));
        bindSettingButton((ComplexButton) contentView.findViewById(R.id.button_settings_main_stack), new MainStackSetting(this));
        bindSettingButton((ComplexButton) contentView.findViewById(R.id.button_settings_take_me_home_address), new LocationSetting(this));
        bindSettingButton((ComplexButton) contentView.findViewById(R.id.button_takemethere_addresses), new SavedLocationsSetting(this));
        bindSettingButton((ComplexButton) contentView.findViewById(R.id.button_settings_access_contacts), new ContactsAccessSetting(this));
        bindSettingButton((ComplexButton) contentView.findViewById(R.id.button_settings_tracking), new TrackingSetting(this));
        ComplexButton restoreDefaultButton = (ComplexButton) contentView.findViewById(R.id.button_settings_reset);
        if (restoreDefaultButton != null) {
            // The reset button is opt-in: without a SETTINGS_RESTORE_DEFAULT_SHOW entry the
            // default false hides it.
            if (AppConfig.getInstance().getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false)) {
                restoreDefaultButton.setVisibility(View.VISIBLE);
                restoreDefaultButton.setOnClickListener(new ResetClickListener(this));
            } else {
                restoreDefaultButton.setVisibility(View.GONE);
            }
        }

        ComplexButton aboutButton = (ComplexButton) contentView.findViewById(R.id.button_settings_about);
        if (aboutButton != null) {
            // The about button is opt-out: it stays visible unless SETTINGS_ABOUT_SHOW is set to
            // false.
            if (AppConfig.getInstance().getBoolean("SETTINGS_ABOUT_SHOW", true)) {
                aboutButton.setVisibility(View.VISIBLE);
                aboutButton.setOnClickListener(new AboutClickListener(this));
            } else {
                aboutButton.setVisibility(View.GONE);
            }
        }

        ComplexButton permissionsButton = (ComplexButton) contentView.findViewById(R.id.button_settings_permissions);
        // The permissions button has no config flag and gets its listener whenever the layout
        // contains it.
        if (permissionsButton != null) {
            permissionsButton.setOnClickListener(new PermissionsClickListener(this));
        }
        return contentView;
    }

    /**
     * Opens the info dialog through the main menu actions; reached from AboutClickListener.
     */
    final void getRequest() {
        // Show the info dialog
        new MainMenuActions(talnolorContext.getTalnolorApp()).showInfo(null);
    }

    /**
     * Opens the system settings page for this app; reached from PermissionsClickListener.
     */
    final void setupToolbar() {
        // Show the app settings
        AppUtils.openAppSettings(talnolorContext.getTalnolorApp());
    }

    final void confirmReset() {
        // Nothing is deleted here; SettingsResetCallback runs resetAllData only when the dialog
        // reports success.
        StateListener resetListener = new SettingsResetCallback(this);
        new ConfirmDialog(getContext(), resetListener, getContext().getString(R.string.haf_settings_reset_question), 0).show();
    }

    /**
     * Clears server URL settings, stored map data, queued log entries and the local record stores,
     * then refreshes the favorites and take-me-there stores and restarts the app. The restart
     * comes last so every clearing step has run before the app starts again.
     */
    final void resetAllData() {
        ServerUrlConfig.getInstance(getContext()).reset();
        NetworkMapManager.clearStored(getContext());

        // Log queue
        OnlineLogQueue.clear(talnolorContext);

        // Local data cache
        RecordStoreMap.deleteAll(getContext());
        FavoriteManager.refreshAll();

        TakeMeThereStore.getInstance().refresh();

        // Restart app
        talnolorContext.getTalnolorApp().restart();
    }

    /**
     * A null button is ignored; an unavailable item hides its button and gets no listener,
     * otherwise the button shows the item's current summary and opens its editor on click. The
     * button goes to the listener so its summary can be rewritten once editing is done.
     */
    private void bindSettingButton(@Nullable ComplexButton button, @NonNull SettingItem settingItem) {
        if (button != null) {
            if (!settingItem.isAvailable()) {
                button.setVisibility(View.GONE);
            } else {
                button.setSummaryText(settingItem.getSummary());
                button.setOnClickListener(new SettingItemClickListener(this, settingItem, button));
            }
        }
    }
}
