/*
 * Builds and handles the toolbar commands of the connection details fragment. The constructor
 * creates back, refresh, export, map and list commands. It always adds back, adds refresh and
 * export only when their conditions hold, and lets updateToggleState choose between map and list.
 * onCommand matches the chosen command by identity and calls the fragment.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.navigation.map.NavigateMapScreen;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BaseFrameworkHelper;

class PlannerActionMenu extends BaseFrameworkHelper {

    final ConnectionDetailsFragment screen;

    private Command backCommand = new Command("", Command.BACK, 1);

    private Command refreshCommand;

    private Command exportCommand;

    private Command mapCommand;

    private Command listCommand;

    public PlannerActionMenu(ConnectionDetailsFragment fragment) {
        super(fragment.talnolorContext,
                                                 fragment);

        this.screen = fragment;
        // The labels need screen, which is only assigned in this constructor, so these commands
        // cannot be field initializers like backCommand.
        refreshCommand = new Command(screen.getContext().getString(
                R.string.haf_refresh), Command.ITEM, 4);
        exportCommand = new Command(screen.getContext().getString(
                R.string.haf_details_export), Command.ITEM, 3);
        mapCommand = new Command(screen.getContext().getString(
                R.string.haf_show_map), Command.ITEM, 2);
        listCommand = new Command(screen.getContext().getString(
                R.string.haf_show_list), Command.ITEM, 2);
        fragment.addItem(backCommand);
        refreshCommand.setIcon(R.drawable.haf_action_refresh);
        // A manual refresh button appears only when swipe refresh is off, push is available and
        // live updates exist.
        if (!AppConfig.getInstance().usesSwipeRefresh() && screen.isPushAvailable() && screen.liveUpdates != null) {
            fragment.addItem(refreshCommand);
        }
        // The export button appears only when DETAILS_EXPORT_COMMAND is on; it defaults to false.
        if (AppConfig.getInstance()
                .getBoolean("DETAILS_EXPORT_COMMAND", false)) {
            exportCommand.setIcon(R.drawable.haf_action_share);
            fragment.addItem(exportCommand);
        }
        mapCommand.setIcon(R.drawable.haf_action_map);
        listCommand.setIcon(R.drawable.haf_action_connection);

        updateToggleState();
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment dialog) {
        super.onCommand(command, dialog);
        if (command == backCommand) {
            screen.talnolorContext.getActivity().showScreen(screen.parentScreen,
                                                              screen.parentScreen, 9);
        } else if (command == refreshCommand) {
            screen.setupToolbar();
        } else if (command == mapCommand && !screen.mapShown) {
            // When navigation is available, a NavigateMapScreen opens in place of the inline map
            // fragment.
            if (screen.isNavigationAvailable()) {
                screen.talnolorContext.getActivity().showScreen(
                        new NavigateMapScreen(screen.talnolorContext, screen.parentScreen), screen,
                        9);
            } else {
                screen.showMapFragment(true);
            }
        } else if (command == listCommand && !screen.mapShown) {
            screen.hideMapFragment();
        } else if (command == exportCommand) {
            screen.showConnectionInfo();
        }
    }

    /**
     * Shows whichever of map and list fits mapPending. With no map pending, list is removed, and
     * map is added only when DETAILS_MAP_COMMAND is on and testing is disabled. With a map
     * pending, list replaces map. The constructor and both animation listeners call this.
     */
    public void updateToggleState() {
        if (!screen.mapPending) {
            if (AppConfig.getInstance().getBoolean("DETAILS_MAP_COMMAND",
                                                   false) && !AppUtils.testEnabled) {
                screen.addItem(mapCommand);
            }
            screen.removeItem(listCommand);
        } else {
            screen.addItem(listCommand);
            screen.removeItem(mapCommand);
        }
    }

}
