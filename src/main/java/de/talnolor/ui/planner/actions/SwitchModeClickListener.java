/*
 * Passes the negation of subscription.isPartial() to updateSubscription; for example, a partial
 * subscription leads to updateSubscription(false).
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class SwitchModeClickListener implements View.OnClickListener {

    final ConnectionOverviewScreen screen;

    SwitchModeClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.updateSubscription(!screen.subscription.isPartial());
    }

}
