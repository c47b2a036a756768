package co.tallato.sdk;

import android.app.Activity;

/**
 * Marks one cached notification read or unread in the local notifications database. The listener
 * is always called on the calling thread, before execute returns.
 */
public class MarkNotificationReadStatusRequest {

    private final static String TAG = MarkNotificationReadStatusRequest.class.getSimpleName();

    private Activity activity;
    private MarkNotificationReadStatusRequestListener callback;
    private boolean markRead = false;
    private Notification notification;

    public interface MarkNotificationReadStatusRequestListener {
        /**
         * Marking notification read status error handler.
         *
         * @param errors A list of errors to handle.  See {@link BMErrors}
         */
        void onMarkNotificationReadStatusError(BMErrors errors);

        /**
         * Notification Marked successful code.
         */
        void onMarkNotificationReadStatusSuccess();
    }

    /**
     * @param activity     Your activity which will make this call
     * @param callback     The callback which will be called when the call has a response {@link MarkNotificationReadStatusRequest.MarkNotificationReadStatusRequestListener}
     */
    public MarkNotificationReadStatusRequest(Activity activity,
                                             MarkNotificationReadStatusRequestListener callback,
                                             Notification notification) {
        this.activity = activity;
        this.callback = callback;
        this.notification = notification;
        // This constructor always marks the notification as read. Only the deprecated constructor
        // can pass false to mark it unread.
        this.markRead = true;
    }

    /**
     * @param activity     Your activity which will make this call
     * @param callback     The callback which will be called when the call has a response {@link MarkNotificationReadStatusRequest.MarkNotificationReadStatusRequestListener}
     */
    @Deprecated
    public MarkNotificationReadStatusRequest(Activity activity,
                                             MarkNotificationReadStatusRequestListener callback,
                                             Notification notification,
                                             boolean markRead) {
        this.activity = activity;
        this.callback = callback;
        this.notification = notification;
        this.markRead = markRead;
    }

    /**
     * Call this method to execute this TallatoSDK call
     *
     */
    public void execute() {

        // Without initialization nothing is written, and the listener receives a single error with
        // code 100.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));

            callback.onMarkNotificationReadStatusError(errors);
        } else {

            // The logged-in flag picks the database key: the user's auth token when logged in,
            // otherwise the client id. If no row has this id, nothing changes and success is still
            // reported.
            NotificationsDatabaseManager.getInstance(activity, TallatoSDK.isLoggedIn()).updateReadStatus(notification, markRead);

            callback.onMarkNotificationReadStatusSuccess();
        }
    }

}
