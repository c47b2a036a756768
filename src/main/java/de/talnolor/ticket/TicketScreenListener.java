package de.talnolor.ticket;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

/**
 * This is the Listener for commands on the TicketListScreen
 *
 */
class TicketScreenListener extends BaseFrameworkHelper {
    /**
     * Registers a back command on the ticket screen and leaves it when the command fires.
     */
    final TicketListScreen screen;
    /**
     * Command for leaving the ticket list.
     */
    private final Command screenTarget = new Command("", Command.BACK, 1);

    /**
     * The constructor.
     *
     * @param cls the screen to register the listener for
     */
    public TicketScreenListener(TicketListScreen cls) {
        super(cls.talnolorContext, cls);
        screen = cls;
        screen.addItem(screenTarget);
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment screen) {
        // Unlike the tariff listener, the base handler gets only commands other than the back
        // command.
        if (command == screenTarget) {
            this.screen.talnolorContext.getTalnolorApp().showScreenAtLevel(null, this.screen, 9);
        } else {
            super.onCommand(command, screen);
        }
    }

}
