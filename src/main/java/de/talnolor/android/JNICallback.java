/*
 * Shows a message and blocks the calling thread until the message is acknowledged. If a
 * messageHandler is set, the message goes there instead and the call returns without waiting.
 */
package de.talnolor.android;

import android.content.Context;
import android.util.Log;

import de.talnolor.utils.AppUtils;

public class JNICallback {

    public static final Object dialogLock = new Object();
    static Context appContext;
    public static boolean messageAcknowledged;
    private static PairConsumer messageHandler = null;

    static {
        messageAcknowledged = false;
    }

    public static synchronized void invokeMessageBox(String title,
                                                     String message) {
        Log.e(title, message);
        if (messageHandler != null) {
            messageHandler.accept(title, message);
            return;
        }
        synchronized (dialogLock) {
            Object dialogFinished = new Object();
            AppUtils.runOnMainThread(new MessageBoxRunnable(title, message,
                    dialogFinished));
            synchronized (dialogFinished) {
                // The loop rechecks messageAcknowledged after each wakeup and ignores interrupts,
                // so only the flag ends the wait. The flag is cleared afterwards, ready for the
                // next message.
                while (!messageAcknowledged) {
                    try {
                        dialogFinished.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            messageAcknowledged = false;
        }
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
