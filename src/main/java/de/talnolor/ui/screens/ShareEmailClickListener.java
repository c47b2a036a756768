package de.talnolor.ui.screens;

import android.view.View;
import android.widget.EditText;

import de.talnolor.export.ExportDispatcher;
import de.talnolor.export.ExportJob;

/**
 * Listens for clicks on the email share button.
 */
class ShareEmailClickListener implements View.OnClickListener {
    /**
     * The enclosing dialog.
     */
    final ShareDialog owner;

    /**
     * The name input.
     */
    final EditText nameInput;

    /**
     * Creates a new {@code ShareEmailClickListener} object.
     *
     * @param owner     the enclosing dialog.
     * @param nameInput the name input.
     */
    ShareEmailClickListener(ShareDialog owner, EditText nameInput) {
        this.owner = owner;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View vInput) {
        // Only the email export takes the arrival mode and the name; the name is read at click
        // time, so all edits up to the click count.
        owner.exportTask = ExportJob.createShareLandingPage(owner.context, owner.connection, owner.asArrival, nameInput
                .getText().toString());
        // Unlike the calendar export, the dispatcher here receives the job in its constructor.
        owner.exportTask.execute(new ExportDispatcher(owner.context, owner.exportTask));
        owner.dismissDialog();

    }

}
