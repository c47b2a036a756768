package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.export.ExportDispatcher;
import de.talnolor.export.ExportJob;

/**
 * Listens for clicks on the calendar share button.
 */
class ShareCalendarClickListener implements View.OnClickListener {
    /**
     * The enclosing dialog.
     */
    final ShareDialog owner;

    /**
     * Creates a new {@code ShareCalendarClickListener} object.
     *
     * @param owner the enclosing dialog.
     */
    ShareCalendarClickListener(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View vInput) {
        ExportDispatcher dispatcher = new ExportDispatcher(owner.context);
        owner.exportTask = ExportJob.createShareWithCallback(owner.context, dispatcher, owner.connection);
        // The job is built with the dispatcher as callback, so the dispatcher exists first and
        // only gets its job afterwards.
        dispatcher.setJob(owner.exportTask);
        owner.exportTask.execute(dispatcher);
        // The dialog closes after the job starts; exportTask keeps the running job.
        owner.dismissDialog();
    }

}
