package de.talnolor.notification.task;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.CodedException;
import de.talnolor.app.NetworkException;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.SubscriptionResult;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.PushRegistrar;
import de.talnolor.notification.storage.PushStore;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONException;

/**
 * The task to synchronize subscriptions on web service with owned subscriptions.
 * This is done asynchronously using a thread.
 */
public class SyncPushTask implements Runnable {

    /** The HTTP request object which may be used for cancellation. */
    private final HttpRequester request;

    /** The subscription alert tag (if given) */
    private String tag;

    /** The current context. */
    private Context context;


    /** The task listener to inform on task status. */
    private TaskListener listener;



    /**
     * Instantiates a new task to sync push subscriptions.
     *
     * @param ctx the context
     * @param request the HTTP request
     */
    public SyncPushTask(Context ctx, HttpRequester request) {
        this.context = ctx;
        this.request = request;
        this.tag = "";
    }

    /**
     * Action executed by the async task.
     */
    @Override
    public void run() {
        // A cancelled request skips everything, including onStart, so the listener gets no
        // callback at all.
        if (request.isCancelled()) {
            return;
        }

        listener.onStart();

        // Read before the request. These ids are sent on a full sync and also form the baseline
        // for the reconciliation below.
        Vector<String> tags = PushStore.getIds(context);
        SubscriptionResult reader;
        Vector<String> stringVector;
        try {
            /**
             * Request the subscription status for the given ids from web service and store it.
             */

            String c2dmId = com.google.android.c2dm.a.d(context);

            // Stays -1 on a full sync or when the tag has no stored subscription.
            int pushstate = -1;
            Vector<String> tagVector;
            // A non-empty tag sends only that id, together with its stored push state.
            if (!tag.equals("")) {
                tagVector = new Vector<String>();
                tagVector.add(tag);
                ConnectionInfo conn = PushStore.loadSubscription(context, tag);
                if (conn != null)
                    pushstate = conn.getRequestType();
            } else {
                tagVector = tags;
            }

            reader = PushRegistrar.getPushRegistration(context, request, c2dmId, tagVector, pushstate);

            stringVector = reader.getSubscriptionIds();

            // Status is stored before reconciliation. Any exception up to here reports onError and
            // leaves the local subscription list unchanged.
            PushStore.saveMessageStatus(context, reader);

        } catch (CodedException e) {
            listener.onError(e.getText());
            return;
        } catch (NetworkException e) {
            listener.onError(e.getErrorMessage());
            return;
        } catch (JSONException e) {
            listener.onError(context.getString(R.string.haf_error_push_parse));
            return;
        }

        // Reconciliation runs only on a full sync; syncing one tag never adds or removes local
        // subscriptions.
        if (tag.equals("")) {
            /**
             * Update the local subscription list to match web service.
             * Remove all locally owned subscriptions which are removed from web service and
             * remove from web service all subscriptions which are not owned.
             */
            for (Enumeration<String> e1 = tags.elements(); e1.hasMoreElements();) {
                String thisTag = e1.nextElement();
                // Local ids missing from the response are dropped locally.
                if (!stringVector.contains(thisTag)) {
                    PushStore.removeSubscription(context, thisTag);
                }
            }

            for (Enumeration<String> e = stringVector.elements(); e.hasMoreElements();) {
                String alertID = e.nextElement();
                // Ids returned by the service but not held locally are removed there, by their
                // subscription type. A failure for one id is ignored, so the loop continues and
                // onFinish is still sent.
                if (!tags.contains(alertID)) {
                    try {
                        PushRegistrar.registerPushByType(context, request,
                                com.google.android.c2dm.a.d(context), alertID, reader.getSubscriptionFlags(alertID));
                    } catch (Exception e2) {

                    }
                }
            }
        }

        listener.onFinish();
    }


    /**
     * Starts the task to synchronize all subscriptions.
     *
     * @param listener the task listener
     */
    public void syncAll(@NonNull TaskListener listener) {
        this.listener = listener;
        // Clears a tag left from an earlier syncTag so this run does a full sync.
        this.tag = "";
        new Thread(this).start();
    }



    /**
     * Starts the task to synchronize the subscription for the given alert tag.
     *
     * @param tag the alert tag
     * @param listener the task listener
     */
    public void syncTag(String tag, @NonNull TaskListener listener) {
        this.listener = listener;
        this.tag = tag;
        new Thread(this).start();
    }

}
