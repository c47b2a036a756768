package de.talnolor.notification.task;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.CodedException;
import de.talnolor.app.NetworkException;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.PushRegistrar;

import org.json.JSONException;

/**
 * The task to subscribe an alert ("Abo") on web service. This is done asynchronously using a thread.
 */
public class SubscribeTask implements Runnable {

    /** The HTTP request object which may be used for cancellation. */
    private final HttpRequester request;

    /** The alert id. */
    private String tag = "";

    /** Flag indicating, if alert should be enabled or disabled. */
    private boolean enabled = false;

    /** Flag indicating if alert tag should be used. */
    private boolean useToken = false;

    /** The task listener to inform on task status. */
    private TaskListener listener;

    /** The current context. */
    private Context context;


    /**
     * Instantiates a new task to subscribe an alert.
     *
     * @param ctx the context
     * @param request the HTTP request
     */
    public SubscribeTask(Context ctx, HttpRequester request) {
        this.context = ctx;
        this.request = request;
    }

    /**
     * Action execued by the task.
     */
    @Override
    public void run() {
        // A cancelled request skips everything, including onStart, so the listener gets no
        // callback at all.
        if (request.isCancelled()) {
            return;
        }

        // The listener is only set by subscribe or subscribeWithToken, so run must not be started
        // before one of them.
        listener.onStart();

        try {
            // After onStart exactly one of onError or onFinish follows, because each catch
            // returns.
            PushRegistrar.setPushEnabled(context, request, com.google.android.c2dm.a.d(context), tag, enabled, useToken);
        } catch (NetworkException e) {
            listener.onError(e.getErrorMessage());
            return;
        } catch (CodedException e) {
            listener.onError(e.getText());
            return; // TODO: Do more with the CodedException!
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            return;
        }
        listener.onFinish();
    }


    /**
     * Statts the task to register an alert or change the registration.
     *
     * @param enable the flag if alert is enabled
     * @param listener the task listener
     */
    public void subscribe(boolean enable, @NonNull TaskListener listener) {
        // Fields are set before the thread starts, so the new thread sees these values.
        this.enabled = enable;
        this.useToken = false;
        this.listener = listener;
        // Clears any tag left from an earlier subscribeWithToken so it is not sent with this
        // request.
        this.tag = "";
        new Thread(this).start();
    }


    /**
     * Statts the task to register an alert or change the registration for a given alert tag.
     *
     * @param enabled the flag if alert is enabled
     * @param tag the alert tag
     * @param listener the task listener
     */
    public void subscribeWithToken(boolean enabled, String tag, @NonNull TaskListener listener) {
        this.enabled = enabled;
        this.useToken = true;
        this.listener = listener;
        this.tag = tag;
        new Thread(this).start();
    }

}
