/*
 * Registers a back command on the station info fragment. When that command arrives, the base
 * helper handles it first, and then the fragment's back screen is shown on its host.
 */
package de.talnolor.ui.location.screen;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class StationNavigator extends BaseFrameworkHelper {
    final StationInfoFragment fragment;
    private final Command command = new Command("", Command.BACK, 1);

    public StationNavigator(StationInfoFragment fragment) {
        super(fragment.talnolorContext, fragment);
        this.fragment = fragment;
        fragment.addItem(this.command);
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment callback) {
        super.onCommand(command, callback);
        // The commands are compared by identity, so only this helper's own command triggers the
        // navigation.
        if (command == this.command) {
            this.fragment.talnolorContext.getScreenNavigation().showScreen(this.fragment.backScreen, this.fragment.host, 9);
        }
    }
}
