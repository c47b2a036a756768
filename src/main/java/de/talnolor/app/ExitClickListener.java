/*
 * Dialog button listener that calls app.exit(), whichever button is clicked.
 */
package de.talnolor.app;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
    final TalnolorBaseApp app;
    
    ExitClickListener(TalnolorBaseApp app) {
        this.app = app;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        app.exit();
    }
}
