package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.export.ExportDispatcher;
import de.talnolor.export.ExportJob;

/**
 * Listens for clicks on the SMS share button.
 */
class ShareSmsClickListener implements View.OnClickListener {
    /**
     * The enclosing dialog.
     */
    final ShareDialog owner;

    /**
     * Creates a new {@code ShareSmsClickListener} object.
     *
     * @param owner the enclosing dialog.
     */
    ShareSmsClickListener(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View vInput) {
        // Shares only the connection; arrival mode and name are not passed, and the button is
        // disabled while arrival is checked.
        owner.exportTask = ExportJob.createShareConnection(owner.context, owner.connection);
        owner.exportTask.execute(new ExportDispatcher(owner.context, owner.exportTask));
        owner.dismissDialog();

    }

}
