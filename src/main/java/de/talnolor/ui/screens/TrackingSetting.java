/*
 * Offers location tracking as a setting item when the TRACKING_AVAILABLE flag is set, which
 * defaults to off. The summary shows the stored tracking state. Editing shows a confirmation
 * dialog whose answer TrackingDialogListener applies.
 */
package de.talnolor.ui.screens;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

/**
 * Tracking setting.
 */
class TrackingSetting implements SettingItem {

    /**
     * The enclosing settings screen.
     */
    final AppSettingsScreen owner;

    /**
     * Creates a new {@code TrackingSetting} object.
     *
     * @param owner the enclosing settings screen.
     */
    TrackingSetting(AppSettingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAvailable() {
        return AppConfig.getInstance().getBoolean("TRACKING_AVAILABLE", false);
    }

    @Override
    public String getSummary() {
        return owner.getContext().getString(owner.settings.isTrackingEnabled() ? R.string.haf_settings_tracking_enabled :
                R.string.haf_settings_tracking_disabled);
    }

    @Override
    public void showEditor(SettingDoneCallback callback) {
        // The listener, not this class, stores the new state and starts or stops TrackingManager.
        // It signals the callback only when the answer differs from the current setting.
        TrackingDialogListener handler = new TrackingDialogListener(this, callback);
        ConfirmDialog dialog = new ConfirmDialog(owner.getContext(), handler, owner.getContext().getString(R.string.haf_settings_tracking),
                owner.getContext().getString(R.string.haf_settings_tracking_question), 0);
        dialog.show();
    }

}
