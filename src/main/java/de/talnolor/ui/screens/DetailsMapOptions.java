package de.talnolor.ui.screens;

import de.talnolor.app.AppConfig;
import de.talnolor.app.LineDetailsPushMode;
import de.talnolor.ui.view.JourneyDetailsOptions;

class DetailsMapOptions extends JourneyDetailsOptions {
    final JourneyDetailsFragment owner;
    AppConfig settings = AppConfig.getInstance();

    public DetailsMapOptions(JourneyDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean isMapEnabled() {
        // Reads the config on every call rather than through the settings field.
        return AppConfig.getInstance().getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true);
    }

    @Override
    public boolean isPushAvailable() {
        // All conditions must hold: push flag 1, line-details push in mode ALL or NORMAL, a map
        // the owner can show, and a journey for which isSubscribable is true.
        return settings.hasPushFlag(1)
                && (settings.isLineDetailsPushEnabled(LineDetailsPushMode.ALL)
                || settings.isLineDetailsPushEnabled(LineDetailsPushMode.NORMAL))
                && owner.canShowActions() && owner.journey.isSubscribable();
    }
}
