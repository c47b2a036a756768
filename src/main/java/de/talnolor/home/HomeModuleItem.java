package de.talnolor.home;

/**
 * Entity class to provide more information about a home module
 */
public class HomeModuleItem {

    private final HomeModuleType type;
    /**
     * This may be null; the loader passes null for SHORTCUTS.
     */
    private final String caption;
    private final boolean visible;

    public String getCaption() {
        return caption;
    }

    public HomeModuleType getType() {
        return type;
    }

    public HomeModuleItem(HomeModuleType type, String caption, boolean visible) {
        this.type = type;
        this.caption = caption;
        this.visible = visible;
    }
}
