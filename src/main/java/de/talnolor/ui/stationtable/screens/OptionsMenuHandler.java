/*
 * Menu listener for the options screen. The constructor registers a blank command, and a reset
 * command only when the config enables it. onCommand compares commands by identity.
 */
package de.talnolor.ui.stationtable.screens;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;

class OptionsMenuHandler implements CommandListener {

    private final Command blankItem;
    final StationTableOptionsScreen screen;

    private Command resetItem;

    public OptionsMenuHandler(StationTableOptionsScreen screen) {
        this.screen = screen;
        blankItem = new Command("", Command.TYPE_BLANK, 1);
        resetItem = new Command(screen.talnolorContext.getContext().getString(R.string.haf_reset), Command.TYPE_RESET, 2);
        screen.addItem(blankItem);
        if (AppConfig.getInstance().enablesRequestOptionsReset()) {
            screen.addItem(resetItem);
        }
    }

    @Override
    public void onCommand(Command action, BaseDialogFragment source) {
        if (action == blankItem) {
            // The blank command goes through acceptOptions, which decides between saving directly
            // and asking for confirmation.
            screen.acceptOptions();
        }

        else if (action == resetItem) {
            // Reset rebuilds the query from its start location, date/time and direction only, so
            // every other option takes whatever that constructor leaves. The change stays in the
            // controller until the options are saved.
            DestinationSearchParams options = screen.optionsController.getQuery();
            DestinationSearchParams newOptions = new DestinationSearchParams(options.getStartLocation(), options.getDateTime(), options.isDeparture());
            screen.optionsController.setSearchOptions(newOptions);
        }
    }
}
