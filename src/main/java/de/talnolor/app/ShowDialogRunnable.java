/*
 * Records a BaseFragment as the app's overlay screen, then hands it to postScreen with -1 and
 * true.
 */
package de.talnolor.app;

import de.talnolor.framework.BaseFragment;

class ShowDialogRunnable implements Runnable
{
    final TalnolorBaseApp app;
    final BaseFragment dialog;
    
    ShowDialogRunnable(TalnolorBaseApp app, BaseFragment dialog) {
        this.app = app;
        this.dialog = dialog;
    }
    
    @Override
    public void run()
    {
        app.overlayScreen = dialog;
        app.postScreen(dialog, -1, true);
    }
}
