/*
 * When run, shows the stored license text in an InfoDialog titled from the haf_info_legal
 * resource. The dialog's action reopens the main menu with value 9, and
 * MainMenuActions.showInfoWeb binds this runnable to the page's license handler.
 */
package de.talnolor.main;

import de.talnolor.android.R;
import de.talnolor.framework.InfoDialog;

class InfoLicenseRunnable implements Runnable
{
    final MainMenuActions owner;
    final String legalText;

    InfoLicenseRunnable(MainMenuActions aOwner, String legtext)
    {
        owner = aOwner;
        legalText = legtext;
    }

    @Override
    public void run()
    {
        InfoDialog infoDlg = new InfoDialog(owner.app, owner.app.getContext().getResources().getString(R.string.haf_info_legal), legalText, new OpenScreenAction(owner.app, owner.app.getTalnolorApp().getMainMenu(true), null, 9), 0);
        owner.app.getTalnolorApp().showDialog(infoDlg);
    }
}
