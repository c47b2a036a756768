/*
 * Builds the planner screen's action menu from config flags and routes its commands back to the
 * planner. The constructor creates five commands and adds those that AppConfig enables. onCommand
 * matches the clicked command by reference and runs the matching planner action. setMenuEnabled
 * switches commands off while the planner is locked and asks the controller to redraw the options
 * menu.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.HomeSelector;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class RequestActionMenu extends BaseFrameworkHelper {

    /**
     * onCommand compares commands by identity, so these must be the same instances that were added
     * to the planner.
     */
    private Command placeholderCommand;
    private Command takeMeHomeCommand;
    private Command clearInputCommand;
    private Command clearInputCompleteCommand;
    private Command optionsCommand;

    final ConnectionRequestScreen planner;

    public RequestActionMenu(ConnectionRequestScreen planner) {
        super(planner.talnolorContext, planner);

        this.planner = planner;

        // Has an empty label and TYPE_EMPTY. It shares the number 1 with optionsCommand without
        // conflict, because matching uses references.
        placeholderCommand = new Command("", Command.TYPE_EMPTY, 1);
        takeMeHomeCommand = new Command(planner.talnolorContext.getActivity().getString(R.string.haf_action_take_me_home), Command.TYPE_ICON, 2);
        clearInputCommand = new Command(planner.talnolorContext.getActivity().getString(R.string.haf_action_clear_input), Command.TYPE_ICON, 9);
        // Has the same label and number 9 as clearInputCommand, but the constructor adds at most
        // one of the two, chosen by RESET_INPUT_COMPLETE.
        clearInputCompleteCommand = new Command(planner.talnolorContext.getActivity().getString(R.string.haf_action_clear_input), Command.TYPE_ICON, 9);
        optionsCommand = new Command(planner.talnolorContext.getActivity().getString(R.string.haf_options), Command.TYPE_OPTIONS, 1);

        // The placeholder is always added; every other command depends on config.
        planner.addItem(placeholderCommand);
        if (AppConfig.getInstance().isBringMeHomeAvailable()) {
            planner.addItem(takeMeHomeCommand);
        }
        // Both keys default to true, so with no config the clearInputCommand variant is added.
        if (AppConfig.getInstance().getBoolean("CONN_REQUEST_RESET_INPUT", true)) {
            if (AppConfig.getInstance().getBoolean("RESET_INPUT_COMPLETE", true)) {
                planner.addItem(clearInputCommand);
            } else {
                planner.addItem(clearInputCompleteCommand);
            }
        }
        // Defaults to false, so the options command appears in the menu with the settings icon
        // unless the config sets this key to true.
        if (!AppConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            optionsCommand.setIconResource(R.drawable.haf_action_settings);
            planner.addItem(optionsCommand);
        }
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment source) {
        // Base handling runs first for every command, before the planner-specific branches.
        super.onCommand(command, source);
        if (command == placeholderCommand) {

            // The placeholder has three tiers. If the map reports a parent screen, it hides the
            // map flyout. Otherwise, if a search is pending, it cancels it. If neither applies, it
            // calls showScreen with a null screen and code 9.
            if (planner.mapScreen != null && planner.mapScreen.getParentScreen()) {
                planner.mapScreen.setFlyoutVisible(false);
            } else if (planner.connectionRequest != null) {
                planner.cancelRequest();
            } else {
                planner.talnolorContext.getController().showScreen(null, planner, 9);
            }
        } else if (command == takeMeHomeCommand) {
            HomeSelector homeSelector = new HomeSelector(planner.talnolorContext, planner);
            homeSelector.selectHomeIfMissing();
        } else if (command == clearInputCommand) {

            // Replaces the whole request with a fresh one built from three nulls, so no other
            // request state carries over, and hands it to the planner under mode 100.
            JourneyRequest help = new JourneyRequest(null, null, null);
            planner.setRequest(help, 100);

            planner.refreshInputViews();

        } else if (command == clearInputCompleteCommand) {

            // Unlike the branch above, this keeps the request object and clears only start and
            // target. It then resets both suggestion slots (100 start, 200 target), departure mode
            // and the time.
            planner.request.setStartLocation((Location2) null);
            planner.request.setTarget((Location2) null);

            planner.suggestionHelper.update(null, 100);
            planner.suggestionHelper.update(null, 200);
            planner.requestHandlerImpl.setDeparture(true);
            planner.requestHandler.setDateTime(null);

            planner.refreshInputViews();

        } else if (command == optionsCommand) {
            planner.openOptions();
        }
    }

    /**
     * For the commands listed, the flag is inverted as in EnableStateUpdater: true disables
     * take-me-home, clear-input and options. These commands are updated even when the constructor
     * did not add them.
     */
    final void setMenuEnabled(boolean enabled) {
        takeMeHomeCommand.setEnabled(!enabled);
        clearInputCommand.setEnabled(!enabled);
        optionsCommand.setEnabled(!enabled);
        // Invalidates the options menu so the changed enabled states show in the visible menu.
        planner.talnolorContext.getController().supportInvalidateOptionsMenu();
    }
}
