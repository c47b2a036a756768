/*
 * Chain step queued by FirstStartHelper that shows the tutorial dialog. The chain moves on only
 * when the dialog is dismissed, through TutorialDismissListener.
 */
package de.talnolor.app;

import android.content.Context;

import de.talnolor.ui.screens.TutorialDialog;

class TutorialTask extends RunnableChainLink
{
    private Context ctx;

    public TutorialTask(Context ctx, RunnableChain executor)
    {
        super(executor);
        this.ctx = ctx;
    }

    @Override
    public void run()
    {
        TutorialDialog dlg = new TutorialDialog(ctx);
        dlg.setOnDismissListener(new TutorialDismissListener(this));
        dlg.show();
    }

}
