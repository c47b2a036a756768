/*
 * Adds a back and a refresh command to the wagon plan screen and handles them: back returns to the
 * screen's return screen, and refresh reloads the web page.
 */
package de.talnolor.ui.screens;

import de.talnolor.android.R;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class WagonPlanMenu extends BaseFrameworkHelper {
    final WagonPlanScreen screen;

    private final Command backItem;

    private final Command refreshItem;

    public WagonPlanMenu(WagonPlanScreen screen) {
        super(screen.talnolorContext, screen);
        this.screen = screen;

        backItem = new Command("", Command.UP, 1);

        refreshItem = new Command(screen.talnolorContext.getContext()
                .getString(R.string.haf_refresh), Command.REFRESH, 4);

        screen.addItem(backItem);

        refreshItem.setIcon(R.drawable.haf_action_refresh);

        screen.addItem(refreshItem);
    }

    @Override
    public void onCommand(Command item, BaseDialogFragment vg) {
        super.onCommand(item, vg);
        // Commands are matched by identity against the two instances created here; the base
        // handler runs first for every command.
        if (item == backItem) {
            screen.talnolorContext.getTalnolorApp().showView(screen.returnScreen, screen,
                    9);
        } else if (item == refreshItem) {
            // Before the page has finished loading, refresh is ignored.
            if (screen.pageLoaded) {
                screen.webView.reload();
            }
        }
    }

}
