/*
 * Chain step that records an app start with the ReviewManager. The start prompt is shown only when
 * SMARTREVIEW_AS_DIALOG is on and enough starts are counted; otherwise the chain continues at
 * once.
 */
package de.talnolor.app;

import de.talnolor.reviews.ReviewManager;

class ReviewTask extends RunnableChainLink
{
    final TalnolorBaseApp app;

    ReviewTask(TalnolorBaseApp app, RunnableChain executor) {
        super(executor);
        this.app = app;
    }

    @Override
    public void run()
    {
        // Once needsRefresh is true, later runs neither record a start nor continue the chain.
        if (!app.needsRefresh)
        {
            app.needsRefresh = true;
            ReviewManager rm = ReviewManager.getInstance(app);

            boolean hasEnoughStarts = rm.recordEvent(1);

            if (AppConfig.getInstance().getBoolean("SMARTREVIEW_AS_DIALOG", false))
            {
                if (hasEnoughStarts)
                    ReviewManager.showStartPrompt(app, new ReviewPromptCallback(this, rm));
                else
                    continueChain();
            }
            else
            {
                continueChain();
            }
        }
    }
}
