package de.talnolor.maps.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.maps.overlay2.MapOverlays;
import de.talnolor.maps.overlay2.ZoomLevelHolder;
import de.talnolor.utils.BaseFrameworkHelper;

/**
 * Menu of a map screen: a settings command while the map config enables the settings screen and a
 * visible overlay group has settings pages. It opens them in tabs, or on one page when the config
 * asks for that. Every other command goes to the main menu actions.
 */
class MapPresenter extends BaseFrameworkHelper {
    final BasicMapScreen screen;
    private final AppContextProvider app;
    private Command settingsCommand;

    MapPresenter(BasicMapScreen screen, AppContextProvider app, BasicMapScreen sender, BaseDialogFragment parent) {
        super(app, sender, parent);
        this.screen = screen;
        this.app = app;
    }

    /**
     * Takes the settings command out of the menu.
     */
    void reset() {
        if (settingsCommand != null) {
            screen.removeItem(settingsCommand);
            settingsCommand = null;
        }
    }

    /**
     * Offers the settings command while there are settings to show.
     */
    void refresh() {
        boolean pages = false;
        for (MapOverlays overlay : screen.overlays) {
            pages |= overlay.isVisible() && !overlay.getOverlays().isEmpty();
        }
        if (pages && screen.mapConfig.isSettingsScreenEnabled()) {
            if (settingsCommand == null) {
                settingsCommand = new Command(app.getContext().getString(R.string.haf_action_settings), Command.ITEM, 2);
                settingsCommand.setIconRes(R.drawable.haf_action_settings);
                screen.addItem(settingsCommand);
            }
        } else {
            reset();
        }
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment sender) {
        if (cmd != null && cmd == settingsCommand) {
            ZoomLevelHolder zoom = new ZoomLevelHolder(screen.mapView.getZoom());
            BaseDialogFragment settings = screen.mapConfig.isSettingsScreenSinglePage()
                    ? new MapSettingsUntabbedScreen(app, screen, screen.overlays, zoom)
                    : new MapSettingsScreen(app, screen, screen.overlays, zoom);
            app.getTalnolorApp().showScreen(settings, screen, 7);
        } else {
            super.onCommand(cmd, sender);
        }
    }
}
