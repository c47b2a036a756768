/*
 * Continues the tutorial task's runnable chain once the tutorial dialog is dismissed, however it
 * was closed.
 */
package de.talnolor.app;

import android.content.DialogInterface;

class TutorialDismissListener implements DialogInterface.OnDismissListener
{
    final TutorialTask owner;
    
    TutorialDismissListener(TutorialTask owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        owner.continueChain();

    }
}
