/*
 * Sends the details screen's connection to the wear dashboard through WearDataSender, with
 * WearSendCallback reporting success or failure.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.wear.WearDataSender;

class SendToWearClickListener implements View.OnClickListener {
    final ConnectionDetailsFragment screen;

    SendToWearClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        WearDataSender.getInstance().sendDashboardConnection(this.screen.connection, new WearSendCallback(this));
    }
}
