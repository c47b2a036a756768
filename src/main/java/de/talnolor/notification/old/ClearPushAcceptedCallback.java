/*
 * Task listener that, when its task finishes, loads the stored subscription for sid, enables its
 * time limit and saves it back under the same sid; start and error events do nothing, so a failed
 * task leaves the stored subscription as it was.
 */
package de.talnolor.notification.old;

import de.talnolor.data.ConnectionInfo;
import de.talnolor.notification.task.TaskListener;
import de.talnolor.notification.storage.PushStore;

class ClearPushAcceptedCallback implements TaskListener {
    final PushReceiver receiver;
    final String sid;

    ClearPushAcceptedCallback(PushReceiver receiver, String sid) {
        this.receiver = receiver;
        this.sid = sid;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errormessage) {
    }

    @Override
    public void onFinish() {
        ConnectionInfo monitor = PushStore.loadSubscription(receiver.getApplicationContext(), sid);

        // A sid with no stored subscription is skipped rather than saved.
        if (monitor != null) {
            monitor.setTimeLimitEnabled(true);
            PushStore.saveSubscription(receiver.getApplicationContext(), sid, monitor);
        }
    }
}
