/*
 * Builds the menu commands of the station table request screen in the constructor and dispatches
 * them in onCommand. Which commands are added depends on AppConfig flags read once at
 * construction. onCommand matches by object identity against the stored fields, so a command that
 * was created but not added never fires.
 */
package de.talnolor.ui.stationtable.screens;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class StationTableActions extends BaseFrameworkHelper {
    final StationTableRequestScreen stationTable;
    private Command emptyInputAction;
    private Command clearInputAction;
    private Command resetInputAction;
    private Command optionsAction;

    public StationTableActions(StationTableRequestScreen stationTableRequestScreen) {
        super(stationTableRequestScreen.talnolorContext, stationTableRequestScreen);
        stationTable = stationTableRequestScreen;
        // Empty-label BACK command that is always added; selecting it starts a request without a
        // target screen.
        emptyInputAction = new Command("", Command.BACK, 1);
        // The clear and reset commands share label, type and priority, so only identity in
        // onCommand tells them apart; at most one is added to the screen.
        clearInputAction = new Command(stationTable
                .talnolorContext
                .getContext()
                .getString(R.string.haf_action_clear_input), Command.ACTION, 9);
        resetInputAction = new Command(stationTable
                .talnolorContext
                .getContext()
                .getString(R.string.haf_action_clear_input), Command.ACTION, 9);
        optionsAction = new Command(stationTable
                .talnolorContext
                .getContext()
                .getString(R.string.haf_options), Command.OPTIONS, 1);
        stationTableRequestScreen.addItem(emptyInputAction);
        // Both flags default to true, so without configuration the clear command is added.
        if (AppConfig.getInstance().getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            if (AppConfig.getInstance().getBoolean("RESET_INPUT_COMPLETE", true)) {
                stationTableRequestScreen.addItem(clearInputAction);
            } else {
                stationTableRequestScreen.addItem(resetInputAction);
            }
        }
        // Options appear only if not disabled globally and not already shown inside the screen,
        // whose key defaults to false.
        if (!AppConfig.getInstance().disablesStationtableRequestOptions() && !AppConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            stationTableRequestScreen.addItem(optionsAction);
            optionsAction.setIconRes(R.drawable.haf_action_settings);
        }
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment baseDialogFragment) {
        // The base helper sees every command first; the branches below then handle only this
        // class's own commands.
        super.onCommand(command, baseDialogFragment);
        if (command == emptyInputAction) {
            stationTable.talnolorContext.getNavigator().startRequest(null, stationTable, 9);
        } else if (command == clearInputAction) {
            // Clearing replaces the whole search with fresh parameters, while the reset branch
            // keeps them and only empties the location, sets departures and clears the date/time.
            DestinationSearchParams request = new DestinationSearchParams(null, null, true);
            stationTable.setSearchOptions(request);
            stationTable.refreshAll();
        } else if (command == resetInputAction) {
            stationTable.autoComplete.update(null, 100);
            stationTable.resultState.setDeparture(true);
            stationTable.inputState.setDateTime(null);
            stationTable.refreshAll();
        } else if (command == optionsAction) {
            // The request screen is passed twice, once as parent and once as the object the
            // options screen reports to.
            StationTableOptionsScreen o = new StationTableOptionsScreen(stationTable.talnolorContext,
                    stationTable, stationTable);
            stationTable.talnolorContext.getNavigator().startRequest(o, stationTable, 7);
        }
    }
}
