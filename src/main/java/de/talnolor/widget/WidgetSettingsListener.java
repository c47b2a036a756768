/*
 * Registers a single close command on the settings dialog and forwards its selection to the
 * fragment's callback as onClose().
 */
package de.talnolor.widget;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;

class WidgetSettingsListener implements CommandListener {

    final WidgetSettingsFragment owner;
    private Command pageRef;

    public WidgetSettingsListener(WidgetSettingsFragment widgetSettingsFragment, BaseDialogFragment dialogFragment) {
        owner = widgetSettingsFragment;
        pageRef = new Command("", Command.TYPE_DEFAULT, 1);
        dialogFragment.addItem(pageRef);
    }

    @Override
    public void onCommand(Command cm, BaseDialogFragment dialogFragment) {
        // Compared by identity, so only the command created in the constructor closes the dialog.
        if (cm == pageRef) {
            owner.callback.onClose();
        }
    }

}
