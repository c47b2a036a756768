/*
 * Decides which quick actions the connection details screen offers, mostly from AppConfig flags
 * and partly from the screen's own state. Each show method is evaluated on its own. showWatch also
 * starts a one-time asynchronous wear check whose DetailsWearCallback hands this object back to
 * the screen's quick actions.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.app.AppConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.QuickactionState;
import de.talnolor.utils.AppUtils;
import de.talnolor.wear.WearUtils;

class DetailsFeatures extends QuickactionState {
    private AppConfig settings = AppConfig.getInstance();
    private boolean wearPinRequested = false;
    final ConnectionDetailsFragment screen;

    public DetailsFeatures(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean showNavigate() {
        return this.settings.isNavigationActive();
    }

    @Override
    public boolean showMap() {
        // The map action appears only when maps are used, test mode is off and DETAILS_MAP_COMMAND
        // is false or absent.
        return (!this.settings.usesMaps() || AppUtils.testEnabled || this.settings.getBoolean("DETAILS_MAP_COMMAND", false)) ? false : true;
    }

    @Override
    public boolean showExport() {
        // Export is shown unless DETAILS_EXPORT_COMMAND is true.
        return !this.settings.getBoolean("DETAILS_EXPORT_COMMAND", false);
    }

    @Override
    public boolean showCalendar() {
        return this.settings.getBoolean("DETAILS_SAVE_CALENDAR", false);
    }

    @Override
    public boolean showSave() {
        return this.settings.getBoolean("ENABLE_STORED_CONNECTIONS", false);
    }

    @Override
    public boolean showPush() {
        // All three must hold: push flag 1 set, push available on the screen, and a subscription
        // state other than NO.
        return this.settings.hasPushFlag(1) && this.screen.isPushAvailable() && this.screen.connection.getSubscriptionState() != TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override
    public boolean showTariff() {
        return this.screen.tariffItems.hasEntriesFlag() && this.settings.getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW", false);
    }

    @Override
    public boolean showWatch() {
        if (!this.settings.getBoolean("DETAILS_PIN_TO_WATCH_AVAILABLE", false)) {
            return false;
        }
        // Ask for wear availability only once; the callback refreshes the quick actions
        if (!this.wearPinRequested && AppUtils.isWearSupported()) {
            this.wearPinRequested = true;
            WearUtils.checkWearAvailable(this.screen.getContext(), new DetailsWearCallback(this));
        }
        // Returns the current shared value, so a call made before the check has reported may
        // return false.
        return WearUtils.wearAvailable;
    }
}
