/*
 * When constructed, adds a back command with an empty label to the reminder fragment. When that
 * same command object is delivered later, it calls saveReminder; other commands are compared by
 * identity and ignored.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;

class ReminderPresenterListener implements CommandListener {
    final ReminderSettingsFragment fragment;
    private final Command command;

    public ReminderPresenterListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
        this.command = new Command("", Command.BACK, 1);
        fragment.addItem(this.command);
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment caller) {
        if (cmd == this.command) {
            this.fragment.saveReminder();
        }
    }
}
