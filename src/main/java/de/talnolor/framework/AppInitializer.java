package de.talnolor.framework;

import de.talnolor.app.UserSettings;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tracking.TrackingManager;

/**
 * Sets up what the screens share once the configuration is loaded at start up: the theme colours,
 * and tracking when the user allows it.
 */
public class AppInitializer {

    public static void init(TalnolorApp app) {
        ThemeColors.loadColors(app);
        if (UserSettings.getInstance().isTrackingEnabled()) {
            TrackingManager.start(app);
        }
    }
}
