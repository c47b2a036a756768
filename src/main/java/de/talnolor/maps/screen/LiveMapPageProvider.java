/*
 * Supplies the live map settings page to the settings screen. isVisible follows the live map
 * controller's enabled state. getOverlays builds a fresh list on every call, holding one new
 * LiveMapSettingsPage when visible and nothing otherwise. Each call therefore yields new page
 * instances that share the same filter, map data and screen.
 */
package de.talnolor.maps.screen;

import java.util.LinkedList;
import java.util.List;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.livemap.LiveMapController;
import de.talnolor.maps.overlay2.LiveMapFilter;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay2.MapOverlays;

/**
 * A class that provides LiveMap settings pages.
 */
public class LiveMapPageProvider implements MapOverlays {
    
    private final AppContextProvider app;
    private final BaseDialogFragment screen;
    private final LiveMapFilter mapData;
    private LiveMapController settings;
    private MapConfig filter;

    public LiveMapPageProvider(AppContextProvider app, BaseDialogFragment screen, LiveMapFilter mapData, LiveMapController settings, MapConfig filter) {
        this.app = app;
        this.screen = screen;
        this.mapData = mapData;
        this.settings = settings;
        this.filter = filter;
    }

    @Override
    public List<MapSettingsTab> getOverlays() {
        List<MapSettingsTab> pages = new LinkedList<>();
        if (isVisible()) {
            pages.add(new LiveMapSettingsPage(screen, filter, mapData, app));
        }
        return pages;
    }
    
    @Override
    public boolean isVisible() {
        // Visibility is read from the controller on each call, so a change in its state takes
        // effect on the next call.
        return settings.isEnabled();
    }
}
