/*
 * Creates the options screen's toolbar commands and routes them back to the screen. The
 * constructor registers a back command with an empty label and, only when the app config enables
 * it, a reset command labelled from a string resource. onCommand sends the back command to
 * setupToolbar and the reset command to the presenter's applyProfile.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;

class ConnectionOptionsMenuListener implements CommandListener {
    final ConnectionOptionsScreen screen;
    private final Command emptyItem;
    private Command resetItem;

    public ConnectionOptionsMenuListener(ConnectionOptionsScreen screen) {
        this.screen = screen;
        this.emptyItem = new Command("", Command.BACK, 1);
        this.resetItem = new Command(this.screen.talnolorContext.getContext().getString(R.string.haf_reset), Command.ITEM, 2);
        screen.addItem(this.emptyItem);
        if (AppConfig.getInstance().enablesRequestOptionsReset()) {
            screen.addItem(this.resetItem);
        }
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment activity) {
        // Identity comparison works because the Command objects created in the constructor are the
        // same ones added to the screen.
        if (command == this.emptyItem) {
            this.screen.setupToolbar();
        } else if (command == this.resetItem) {
            this.screen.presenter.applyProfile();
        }
    }
}
