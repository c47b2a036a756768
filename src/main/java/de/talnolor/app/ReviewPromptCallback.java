/*
 * Runs when the start review prompt completes. It logs the feedback prompt through the
 * ReviewManager, then continues the ReviewTask's chain.
 */
package de.talnolor.app;

import de.talnolor.reviews.ReviewCallback;
import de.talnolor.reviews.ReviewManager;

class ReviewPromptCallback implements ReviewCallback
{
    final ReviewTask parent;
    final ReviewManager rm;

    ReviewPromptCallback(ReviewTask parent, ReviewManager rm) {
        this.parent = parent;
        this.rm = rm;
    }

    @Override
    public void onComplete()
    {
        rm.logFeedbackPrompt();
        parent.continueChain();
    }
}
