/*
 * Chooses which message-center screens to build based on the app config flag
 * PUSH_CENTER_USE_OLD_VERSION. Both factory methods return a BaseDialogFragment, so callers are
 * not tied to the concrete class they receive.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;

public class PushCenterFactory {
    public static BaseDialogFragment createMessageCenter(AppContextProvider talnolorContext, BaseDialogFragment parentHandler) {
        // The config flag defaults to false. Only when it is set do both methods return the
        // classes from de.talnolor.notification.old.
        if (AppConfig.getInstance().getBoolean("PUSH_CENTER_USE_OLD_VERSION", false)) {
            return new de.talnolor.notification.old.PushCenterScreen(talnolorContext, parentHandler);
        }
        return new PushCenterScreen(talnolorContext, parentHandler);
    }

    /**
     * With the flag off, the id goes to a MessagesFragment as its message list URL; with the flag
     * on, it goes to PushNotificationDetailView.
     */
    public static BaseDialogFragment createMessageCenter(AppContextProvider talnolorContext, BaseDialogFragment parentHandler, String id) {
        if (AppConfig.getInstance().getBoolean("PUSH_CENTER_USE_OLD_VERSION", false)) {
            return new de.talnolor.notification.old.PushNotificationDetailView(talnolorContext, id, parentHandler);
        }
        return new MessagesFragment(talnolorContext, parentHandler, id);
    }
}
