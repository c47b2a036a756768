/*
 * Gives the search screen a back command and acts on it. The constructor creates the command and
 * adds it to the screen. When that command arrives, a screen set to return a result reports null
 * with its mode to the callback; otherwise the host page is opened again. Other commands are
 * ignored.
 */
package de.talnolor.ui.screens;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;

class SearchPageListener implements CommandListener {
    final LocationSearchScreen screen;
    private BaseDialogFragment hostPage;
    private Command ownPage;

    public SearchPageListener(LocationSearchScreen screen, BaseDialogFragment parentPage) {
        this.screen = screen;
        this.hostPage = parentPage;
        this.ownPage = new Command("", Command.TYPE_BACK, 1);
        screen.addItem(this.ownPage);
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment page) {
        // Compared by identity, so only the command created here triggers these actions.
        if (command == this.ownPage) {
            if (this.screen.returnResult) {
                this.screen.callback.onResult(null, this.screen.mode);
            } else {
                this.screen.app.getTalnolorApp().openScreen(this.hostPage, this.hostPage, 9);
            }
        }
    }
}
