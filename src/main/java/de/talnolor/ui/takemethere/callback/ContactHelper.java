/*
 * Adds a contact-import command to the route screen, but only when the
 * TAKEMETHERE_IMPORT_CONTACT_ENABLED setting is true. It maps commands to the screen's model: the
 * pending request cancels, the contact command imports a contact, and anything else goes to the
 * base helper.
 */
package de.talnolor.ui.takemethere.callback;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class ContactHelper extends BaseFrameworkHelper {
    final TakeMeThereRouteScreen screen;
    private Command contactCommand;

    public ContactHelper(TakeMeThereRouteScreen screen, AppContextProvider contextProvider, BaseDialogFragment parent) {
        super(contextProvider, screen, parent);
        this.screen = screen;
        contactCommand = new Command(this.screen.talnolorContext.getContext().getString(R.string.haf_takemethere_tab_choose_contact), Command.ACTION, 4);
        contactCommand.setIcon(R.drawable.haf_action_contact);
        if (AppConfig.getInstance().getBoolean("TAKEMETHERE_IMPORT_CONTACT_ENABLED", false)) {
            screen.addItem(contactCommand);
        }
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment target) {
        // These are identity checks, so only these exact command objects match, and the pending
        // request is tested first.
        if (cmd == pendingRequest) {
            screen.model.onCancel();
        } else if (cmd == contactCommand) {
            screen.model.onImportContact();
        } else {
            super.onCommand(cmd, target);
        }
    }
}
