/*
 * Holds the map, list and refresh commands of the journey details screen and decides which of them
 * are in its menu. It reads and writes the screen's showingMap, fragmentVisible and mapScreen
 * fields directly, so the screen and this set share that state. Commands it does not take go to
 * the base helper, and so do the ones it only takes in certain states.
 */
package de.talnolor.ui.screens;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BaseFrameworkHelper;

public class DetailsCommandSet extends BaseFrameworkHelper {
    public Command showMapItem;
    public Command showListItem;
    public Command refreshItem;
    final JourneyDetailsScreen journeyScreen;

    public DetailsCommandSet(JourneyDetailsScreen journeyScreen) {
        super(journeyScreen.talnolorContext, journeyScreen, journeyScreen.parentScreen);
        this.journeyScreen = journeyScreen;
        showMapItem = new Command(journeyScreen.talnolorContext.getContext().getString(R.string.haf_show_map), Command.ACTION, 2);
        showListItem = new Command(journeyScreen.talnolorContext.getContext().getString(R.string.haf_show_list), Command.ACTION, 2);
        refreshItem = new Command(journeyScreen.talnolorContext.getContext().getString(R.string.haf_refresh), Command.ACTION, 4);
        refreshItem.setIcon(R.drawable.haf_action_refresh);
        showMapItem.setIcon(R.drawable.haf_action_map);
        showListItem.setIcon(R.drawable.haf_action_connection);
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment scr) {
        // Refresh only acts while the list is shown. Map and list switching are ignored while
        // fragmentVisible is set, which showFragment sets after a faded switch and markResumed
        // clears. Any command not taken here falls through to super.
        if (cmd == refreshItem && !journeyScreen.showingMap) {
            journeyScreen.journeyController.reload();
        } else if (cmd == showMapItem && !journeyScreen.fragmentVisible) {
            showMap();
        } else if (cmd == showListItem && !journeyScreen.fragmentVisible) {
            journeyScreen.showFragment(journeyScreen.journeyController, true);
        } else {
            super.onCommand(cmd, scr);
        }
    }

    public void setFragmentVisible(boolean visible) {
        journeyScreen.fragmentVisible = visible;
    }

    public void showMap() {
        // The map screen and its journey overlay are created once and reused; later calls only
        // show it again.
        if (journeyScreen.mapScreen == null) {
            journeyScreen.mapScreen = new BasicMapScreen(journeyScreen.talnolorContext, journeyScreen);
            MapOverlay overlay = journeyScreen.mapScreen.addJourneyOverlay(journeyScreen.journey);
            journeyScreen.mapScreen.zoomToOverlayDefault(overlay);
        }
        journeyScreen.showFragment(journeyScreen.mapScreen, true);
    }

    public void updateMenu() {
        // On the map, the map and refresh commands give way to the list command.
        if (journeyScreen.showingMap) {
            journeyScreen.removeItem(showMapItem);
            journeyScreen.removeItem(refreshItem);
            journeyScreen.addItem(showListItem);
        } else {
            // Refresh needs the config not to hide it and needs isMapCommandEnabled, which checks
            // the refresh settings for online or offline data.
            if (!AppConfig.getInstance().hideRefreshCommand() && journeyScreen.isMapCommandEnabled()) {
                journeyScreen.addItem(refreshItem);
            }
            if (AppConfig.getInstance().getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && journeyScreen.journeyController.canShowActions() && !AppUtils.testEnabled) {
                journeyScreen.addItem(showMapItem);
            }
            // In test mode the list command stays, and the map command is never added.
            if (!AppUtils.testEnabled) {
                journeyScreen.removeItem(showListItem);
            }
        }
    }


}
