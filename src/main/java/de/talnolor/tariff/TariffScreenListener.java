package de.talnolor.tariff;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

/**
 * This is the Listener for commands on the TariffListScreen
 *
 */
class TariffScreenListener extends BaseFrameworkHelper {
    /**
     * Registers a back command on the tariff screen and returns to the parent screen when it
     * fires.
     */
    final TariffListScreen screen;
    private BaseDialogFragment parentScreen;
    /**
     * Command for returning to the parent screen.
     */
    private final Command tariffTarget = new Command("", Command.BACK, 1);

    /**
     * The constructor.
     *
     * @param cls the screen to register the listener for
     */
    public TariffScreenListener(TariffListScreen cls, BaseDialogFragment parentScreen) {
        // Adds the back command to the screen, so it exists from construction on.
        super(cls.talnolorContext, cls);
        screen = cls;
        this.parentScreen = parentScreen;
        screen.addItem(tariffTarget);
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment screen) {
        // The base handler runs first for every command, including the back command.
        super.onCommand(command, screen);
        // Compared by identity, so only this exact Command instance matches.
        if (command == tariffTarget) {
            this.screen.talnolorContext.getTalnolorApp().showScreenAtLevel(parentScreen, parentScreen, 9);
        }
    }

}
