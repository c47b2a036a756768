/*
 * Callback that receives a push message together with a connection and a fragment.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.BaseDialogFragment;

public interface PushListener {
    void onPushMessage(String pushMessage, ConnectionInfo connection, BaseDialogFragment fragment);
}
