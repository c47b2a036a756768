package de.talnolor.maps;

/**
 * Map implementation chosen by MAP_STYLE: the Google map or the app's own OSM tile map.
 */
public enum MapStyle {
    GOOGLE,
    OSM;

    /**
     * Throws IllegalArgumentException for a name that is neither.
     */
    public static MapStyle parse(String name) {
        return valueOf(name);
    }
}
