package de.talnolor.maps.screen;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;

/**
 * The map beside the planner (REQUEST_EXPANDING_MAP): while a planner screen covers it, it is a
 * background that takes no touches and shows no flyout; otherwise it is the full map.
 */
public class ExpandingMapScreen extends BasicMapScreen implements PlannerMapScreen {

    public ExpandingMapScreen(AppContextProvider application, BaseDialogFragment parent) {
        super(application, parent);
    }

    @Override
    public void setPlannerScreenOnTop(boolean onTop) {
        setReadOnly(onTop);
        if (onTop) {
            showFlyout(null);
        }
    }
}
