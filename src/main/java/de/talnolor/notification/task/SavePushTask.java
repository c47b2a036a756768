package de.talnolor.notification.task;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.CodedException;
import de.talnolor.app.NetworkException;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.PushRegistrar;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.tracking.TrackingManager;

import org.json.JSONException;

/**
 * The task to register ("Abo") alerts for connections on web service.
 * This is done asynchronously using a thread.
 */
public class SavePushTask implements Runnable {

    /** The request task object to be propagated to the web service access. */
    private final HttpRequester request;
    
    /** The connections, for which alerts should be set */
    private ConnectionInfo[] pushes;

    /** The listener to inform on task status. */
    private TaskListener listener;

    /** The current context. */
    private Context context;

    /**
     * Instantiates a new task to register an alert.
     *
     * @param ctx the context
     * @param request the HTTP request object
     */
    public SavePushTask(Context ctx, HttpRequester request) {
        this.context = ctx;
        this.request = request;
    }

    /**
     * Action exected by the async task.
     */
    @Override
    public void run() {
        // A cancelled request skips everything, including onStart, so the listener gets no
        // callback at all.
        if (request.isCancelled()) {
            return;
        }

        listener.onStart();

        try {
            // Connections are registered in order and the first failure ends the loop. Earlier
            // ones stay registered and saved, and later ones are skipped. An empty array gives
            // onStart then onFinish with nothing registered.
            for (ConnectionInfo push : pushes) {
                storePush(push);
            }
        } catch (CodedException e) {
            listener.onError(e.getText());
            return; //TODO: Handle the coded exception in some better way!!!!
        } catch (NetworkException e) {
            listener.onError(e.getErrorMessage());
            return;
        } catch (JSONException e) {
            // Parse errors report a fixed localized message instead of the exception text.
            listener.onError(context.getString(R.string.haf_error_push_parse));
            return;
        }

        listener.onFinish(); 
    }

    private void storePush(ConnectionInfo conn) throws CodedException, JSONException {
        // Sent for every connection before registering, so failed attempts are counted too.
        TrackingManager.sendEvent("SavePush");

        // A connection that already has an alert id has its pause lifted before it is sent.
        if (conn.getName() != null)
            conn.setTimeLimitEnabled(false);

        String alertId = PushRegistrar.registerPush(context, request, com.google.android.c2dm.a.d(context),
                com.google.android.c2dm.a.a(context), conn);

        // Only reached when registration did not throw. The subscription is stored locally under
        // the returned id.
        PushStore.saveSubscription(context, alertId, conn);
    }


    /**
     * Performs the registration of an alert on async task.
     * In case of error the error message is propagated to the task listener on top.
     *
     * @param conn the connection
     * @param listener the task listener
     */
    public void savePush(ConnectionInfo conn, @NonNull TaskListener listener) {
        // A single connection is wrapped into a one-element array.
        savePushes(new ConnectionInfo[] {conn}, listener);
    }

    public void savePushes(ConnectionInfo[] conns, @NonNull TaskListener listener) {
        this.pushes = conns;
        this.listener = listener;
        new Thread(this).start();
    }

}
