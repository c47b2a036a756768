package de.talnolor.maps.overlay2;

import de.talnolor.maps.screen.MapSettingsTab;

import java.util.List;

/**
 * {@code MapOverlays} defines the API for objects that handle map overlay settings.
 */
public interface MapOverlays {

    /**
     * Returns a list of the {@link MapSettingsTab} settings that are available for
     * these overlays.
     *
     * @return a list of the available {@link MapSettingsTab} objects
     */
    List<MapSettingsTab> getOverlays();

    /**
     * Returns the visibility status of the overlays.
     *
     * @return {@code true} if the overlays should be visible, {@code false} otherwise
     */
    boolean isVisible();

}
