/*
 * When run, shows the stored license text in an InfoDialog titled from the haf_info_legal
 * resource. The dialog's action reopens the main menu through OpenScreenAction with value 9, and
 * showInfoDialog registers this runnable for the license link.
 */
package de.talnolor.main;

import de.talnolor.android.R;
import de.talnolor.framework.InfoDialog;

class InfoLegalRunnable implements Runnable
{
    final MainMenuActions owner;
    final String legalText;

    InfoLegalRunnable(MainMenuActions aOwner, String legtext)
    {
        owner = aOwner;
        legalText = legtext;
    }

    @Override
    public void run()
    {
        InfoDialog infoDlg = new de.talnolor.framework.InfoDialog(owner.app, owner.app.getContext().getResources().getString(R.string.haf_info_legal), legalText, new OpenScreenAction(owner.app, owner.app.getTalnolorApp().getMainMenu(true), null, 9), 0);
        owner.app.getTalnolorApp().showDialog(infoDlg);
    }
}
