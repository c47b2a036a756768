/*
 * Setting item for address-book access: it is offered only when the app config asks for contacts,
 * and its summary reflects whether address access is enabled in the user settings. Editing opens a
 * confirm dialog with a title and a question, whose listener receives the done callback.
 */
package de.talnolor.ui.screens;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

class ContactsAccessSetting implements SettingItem {
    final AppSettingsScreen screen;

    ContactsAccessSetting(AppSettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public boolean isAvailable() {
        return AppConfig.getInstance().asksForContacts();
    }

    @Override
    public String getSummary() {
        if (screen.settings.isAddressAccessEnabled()) {
            return screen.getContext().getString(R.string.haf_settings_access_contacts_enabled);
        } else {
            return screen.getContext().getString(R.string.haf_settings_access_contacts_disabled);
        }
    }

    /**
     * The callback goes to the dialog's listener instead of being called here, so opening the
     * dialog alone does not refresh the summary.
     */
    @Override
    public void showEditor(SettingDoneCallback callback) {
        TrackingToggleListener listener = new TrackingToggleListener(this, callback);
        new ConfirmDialog(screen.getContext(), listener, screen.getContext().getString(R.string.haf_address_access), screen.getContext().getString(R.string.haf_address_access_ask), 0).show();
    }
}
