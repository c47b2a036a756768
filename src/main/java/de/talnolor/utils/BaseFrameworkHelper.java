/*
 * Dispatches commands that arrive from a dialog fragment. The helper's MainMenuActions registers
 * its commands on the sender, and the three-argument constructor also adds one extra command whose
 * selection opens a result screen. onCommand checks each incoming command against that extra
 * command by identity: a match runs the onReady hook and then opens the screen, and every other
 * command goes to MainMenuActions.
 */
package de.talnolor.utils;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.main.MainMenuActions;

/**
 *	Leitet Kommandos an die Hauptmenü-Aktionen weiter und öffnet beim
 *  ausstehenden Kommando den Ergebnis-Screen.
 */
public class BaseFrameworkHelper implements CommandListener {

	/**
	 * Stays null when the two-argument constructor is used, so no command can match it and every
	 * command goes to mainHelper.
	 */
	protected Command pendingRequest;
	private BaseDialogFragment resultRequest;
	private AppContextProvider app;
	MainMenuActions mainHelper;

	public BaseFrameworkHelper(AppContextProvider app, BaseDialogFragment sender){
		this.app = app;
		mainHelper = new MainMenuActions(app);
        mainHelper.addCommands(sender);
	}

	public BaseFrameworkHelper(AppContextProvider app, BaseDialogFragment sender, BaseDialogFragment request){
		this(app, sender);

		this.resultRequest = request;

		// The instance is kept in pendingRequest because onCommand matches it by reference, not by
		// content.
		pendingRequest = new Command("", Command.TYPE_DEFAULT, 1);
		sender.addItem(pendingRequest);
	}

	@Override
	public void onCommand(Command cmd, BaseDialogFragment sender) {
		if (cmd == pendingRequest){
			onReady();
			openDetailScreen();
		}else{
			mainHelper.onCommand(cmd);
		}
	}

	/**
	 * Empty hook that subclasses can override. It runs before the result screen opens.
	 */
	protected void onReady() {
	}

	public void openDetailScreen(){
		app.getTalnolorApp().openScreen(resultRequest, null, 9);
	}
}
