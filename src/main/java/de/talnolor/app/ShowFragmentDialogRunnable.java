/*
 * Turns a BaseDialogFragment into a non-retained dialog, records it as the overlay screen and
 * posts it the way ShowDialogRunnable does. The dialog flags are set before posting, so postScreen
 * already sees a dialog.
 */
package de.talnolor.app;

import de.talnolor.framework.BaseDialogFragment;

class ShowFragmentDialogRunnable implements Runnable
{
    final TalnolorBaseApp app;
    final BaseDialogFragment fragment;
    
    ShowFragmentDialogRunnable(TalnolorBaseApp app, BaseDialogFragment fragment) {
        this.app = app;
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        fragment.setShowsDialog(true);
        fragment.setRetainInstance(false);
        app.overlayScreen = fragment;
        app.postScreen(fragment, -1, true);
    }
}
