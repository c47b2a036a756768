/*
 * When run, shows the stored license text in an InfoDialog titled with the localized LEGAL string.
 * The dialog's action reopens the main menu, and onCommand binds this runnable to the imprint web
 * page's license link.
 */
package de.talnolor.main;

import de.talnolor.framework.InfoDialog;
import de.talnolor.framework.Localization;

class LegalTextRunnable implements Runnable
{
    final MainMenuActions owner;
    final String legalText;

    LegalTextRunnable(MainMenuActions aOwner, String legtext)
    {
        owner = aOwner;
        legalText = legtext;
    }

    @Override
    public void run()
    {
        InfoDialog infoDlg = new InfoDialog(owner.app, Localization.getString("LEGAL"), legalText, new OpenScreenAction(owner.app, owner.app.getTalnolorApp().getMainMenu(true), null, 9), 0);
        owner.app.getTalnolorApp().showDialog(infoDlg);
    }
}
