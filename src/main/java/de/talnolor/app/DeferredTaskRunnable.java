/*
 * Chain step that shows the profile preset dialog and passes this link to it. run itself never
 * calls continueChain, so moving on is left to the dialog.
 */
package de.talnolor.app;

import de.talnolor.utils.ProfilePresetDialog;

class DeferredTaskRunnable extends RunnableChainLink
{
    final TalnolorBaseApp app;
    final ProfilePresetDialog presetDialog;
    
    DeferredTaskRunnable(TalnolorBaseApp app, RunnableChain executor, ProfilePresetDialog presetDialog) {
        super(executor);
        this.app = app;
        this.presetDialog = presetDialog;
    }
    
    @Override
    public void run()
    {
        presetDialog.show(this);
    }

}
