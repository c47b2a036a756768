/*
 * Routes clicks from a ConnectionOverviewScreen's subscription buttons. Each view is compared by
 * reference with four screen fields to open the push message center, pause or resume the
 * subscription, or show the notification dialog.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.notification.push.PushCenterFactory;

class ActionClickListener implements View.OnClickListener {

    final ConnectionOverviewScreen screen;

    ActionClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Any view other than these four buttons falls through every branch and is ignored.
        if (view == screen.pushMessagesButton) {
            BaseDialogFragment messageCenter = PushCenterFactory.createMessageCenter(screen.talnolorContext, screen, screen.subscription.getName());
            screen.talnolorContext.getTalnolorApp().showTaggedScreen(messageCenter, screen, "push", 7);
        } else if (view == screen.pushPauseButton) {
            // Pause passes true and "resume today" passes false to the same updateSubscription
            // method.
            screen.updateSubscription(true);
        } else if (view == screen.resumeTodayButton) {
            screen.updateSubscription(false);
        } else if (view == screen.modifyButton) {
            screen.showNotificationDialog();
        }
    }

}
