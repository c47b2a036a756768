package de.talnolor.ui.screens;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.utils.TextCodec;

/**
 * Command listener that adds its own command to the line filter screen. When that command fires,
 * it copies the input into the filter, stores the filter in filterStore and returns to the parent
 * screen.
 */
class LineFilterCommandListener implements CommandListener {

    final LineFilterScreen screen;
    private final Command resetItem;

    public LineFilterCommandListener(LineFilterScreen screen) {
        this.screen = screen;
        // Empty label; since it is added here, building this listener also registers the command
        // on the screen.
        resetItem = new Command("", Command.OK, 1);
        screen.addItem(resetItem);
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment source) {
        if (command == resetItem) {
            // Non-empty text is split at commas into line names, while empty or missing text
            // clears the line list by passing null.
            if (screen.filterInput.getText() != null && screen.filterInput.getText().length() > 0) {
                screen.filter.setJourneyFilterLines(TextCodec.split(screen.filterInput.getText().toString(), ","));
            } else {
                screen.filter.setJourneyFilterLines((String[]) null);
            }

            // Text edits reach the filter and the store only through this command.
            screen.filterStore.setRequest(screen.filter);
            screen.talnolorContext.getTalnolorApp().showScreen(screen.parentScreen, screen.parentScreen, 9);
        }
    }

}
