/*
 * Base for one tab of the map settings dialog: it supplies the tab's request value, its sort order
 * and a hook that runs with the zoom level before the tabs are sorted.
 */
package de.talnolor.maps.screen;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.overlay2.ZoomLevelHolder;

public abstract class MapSettingsTab extends BaseDialogFragment {

    public MapSettingsTab(AppContextProvider talnolorContext) {
        super(talnolorContext);
    }

    /**
     * Used as the request of this tab's ScreenTab.
     */
    public abstract int getRequest();

    /** Sort position of this tab among the settings tabs. */
    public int getOrder() {
        // Default order; tabs that override this set their own position.
        return Integer.MIN_VALUE;
    }

    public void prepare(ZoomLevelHolder zoomLevel) {
    }
}
