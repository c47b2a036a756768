/*
 * On click, shares the current connection through an export job. The dispatcher is given the job
 * before execute receives that same dispatcher, so each refers to the other while the job runs.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.export.ExportDispatcher;
import de.talnolor.export.ExportJob;

class ShowDialogClickListener implements View.OnClickListener {

    final ConnectionDetailsFragment screen;

    ShowDialogClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        final ExportDispatcher dispatcher = new ExportDispatcher(
                screen.getContext());
        final ExportJob shareWithCallback = ExportJob
                .createShareWithCallback(screen.getContext(),
                                         dispatcher, screen.connection);
        dispatcher.setJob(shareWithCallback);
        shareWithCallback.execute(dispatcher);
    }
}
