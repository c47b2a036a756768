package de.talnolor.reviews;

import android.content.Context;

/**
 * Interface to a class that can be used by the {@link ReviewManager} to
 * send feedback, e.g. the default {@link FeedbackEmailSender}.
 */
@SuppressWarnings("UnusedDeclaration")
public interface FeedbackSender {

    /**
     * Called from ReviewManager.sendFeedback with the context to launch from.
     */
    void send(Context context);

}
