/*
 * Builds a tabbed settings dialog from the map overlays. Each visible overlay group contributes
 * its settings tabs, which are prepared with the zoom level, sorted by getOrder and wrapped as
 * ScreenTabs. The dialog's base fragment is normally the given navigation fragment, but in test
 * mode the app's current screen replaces it when one exists.
 */
package de.talnolor.maps.screen;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.overlay2.MapOverlays;
import de.talnolor.maps.overlay2.ZoomLevelHolder;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.screens.TabHostFragment;
import de.talnolor.utils.AppUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MapSettingsScreen extends TabHostFragment {

    private static ScreenTab[] createTabs(@NonNull List<MapOverlays> overlays, ZoomLevelHolder zoomLevel) {
        List<MapSettingsTab> tab_list = new LinkedList<>();
        MapSettingsTab tab;
        for (MapOverlays oayer : overlays) {
            // Hidden overlay groups add no tabs, and their tabs are never prepared.
            if (oayer.isVisible()) {
                for (MapSettingsTab oay : oayer.getOverlays()) {
                    tab = oay;
                    tab.prepare(zoomLevel);
                    tab_list.add(tab);
                }
            }
        }

        // Collections.sort is stable, so tabs with equal order keep the order in which their
        // groups listed them.
        Collections.sort(tab_list, new TabOrderComparator());

        ScreenTab[] tabs = new ScreenTab[tab_list.size()];
        for (int i = 0; i < tab_list.size(); i++) {
            tab = tab_list.get(i);
            // Tags follow the sorted position: three tabs are tagged MAP_SETTINGS_TAB_0,
            // MAP_SETTINGS_TAB_1 and MAP_SETTINGS_TAB_2.
            tabs[i] = new ScreenTab("MAP_SETTINGS_TAB_" + i, tab.getRequest(), tab);
        }

        return tabs;
    }

    private static BaseDialogFragment pickBase(AppContextProvider talnolorContext, BaseDialogFragment ad) {
        // getCurrentScreen(true) is called once for the null test and again for the returned
        // value.
        return AppUtils.testEnabled && talnolorContext.getTalnolorApp().getCurrentScreen(true) != null ? talnolorContext.getTalnolorApp().getCurrentScreen(true) : ad;
    }

    public MapSettingsScreen(AppContextProvider app, BaseDialogFragment navFragment, @NonNull List<MapOverlays> overlays, ZoomLevelHolder zoomLevel) {
        super(app, pickBase(app, navFragment), createTabs(overlays, zoomLevel));
        setTitle(app.getContext().getString(R.string.haf_action_settings));
    }

    @Override
    public boolean allowsBack() {
        return true;
    }


}
