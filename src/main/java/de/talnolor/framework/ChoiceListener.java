/*
 * Turns a click on a list dialog entry into the Command at the same index and passes it to the
 * page's item listener.
 */
package de.talnolor.framework;

import android.content.DialogInterface;

import java.util.Vector;

class ChoiceListener implements DialogInterface.OnClickListener {

    final PageSetFragment page;
    final Vector commands;

    ChoiceListener(PageSetFragment pageSetFragment, Vector commands) {
        this.page = pageSetFragment;
        this.commands = commands;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        // If no item listener is set, the click is dropped. The which index must lie within
        // commands.
        if (this.page.getItemListener() != null) {
            this.page.getItemListener().onCommand((Command) this.commands.elementAt(which), this.page);
        }
    }
}
