/*
 * Shows the toast that app.makeToast builds from the given name and showStatus flag, at the moment
 * the runnable runs.
 */
package de.talnolor.app;

class ShowDialogTaskRunnable implements Runnable
{
    final TalnolorBaseApp app;
    final String name;
    final boolean showStatus;
    
    ShowDialogTaskRunnable(TalnolorBaseApp app, String name, boolean showStatus) {
        this.app = app;
        this.name = name;
        this.showStatus = showStatus;
    }

    @Override
    public void run()
    {
        app.makeToast(name, showStatus).show();
    }
}
