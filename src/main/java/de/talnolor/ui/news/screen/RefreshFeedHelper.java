/*
 * Adds a refresh command to a NewsFeedScreen and handles it by reloading that screen's feed model;
 * every other command goes to the base helper. The command is added in the constructor, so
 * creating the helper is enough to show it.
 */
package de.talnolor.ui.news.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class RefreshFeedHelper extends BaseFrameworkHelper {
    
    /**
     * Screen whose feed is reloaded when the refresh command fires.
     */
    final NewsFeedScreen screen;
    public Command refreshCommand;
    
    public RefreshFeedHelper(NewsFeedScreen feedScreen, AppContextProvider appContext, BaseDialogFragment active, BaseDialogFragment parent) {
        super(appContext, active, parent);
        screen = feedScreen;
        refreshCommand = new Command(
                screen.talnolorContext.getContext().getString(R.string.haf_refresh),
                Command.TYPE,
                4
        );
        refreshCommand.setIconResource(R.drawable.haf_action_refresh);
        // Registers the command on the screen as part of construction.
        screen.addItem(refreshCommand);
    }
    
    @Override
    public void onCommand(Command cmd, BaseDialogFragment active) {
        // Compares by identity, so only this helper's own command instance triggers a reload.
        if(cmd == refreshCommand) {
            screen.feed.load();
            // Returns early so the base helper never also handles the refresh command.
            return;
        }
        super.onCommand(cmd, active);
    }
}
