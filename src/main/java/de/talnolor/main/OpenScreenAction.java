/*
 * Opens a target screen through the app each time a value-change callback fires, ignoring the
 * value passed in. The cleared flag chooses between showing the screen directly and pushing it
 * onto the stack along with its fallback, title and flag.
 */
package de.talnolor.main;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;

/** Startet das Öffnen eines Bildschirms */
public class OpenScreenAction implements ValueListener {

	private AppContextProvider app;
	private BaseDialogFragment target;
	private BaseDialogFragment fallbackTarget;
	private String title;
	private int flag;
	private boolean cleared;

	public OpenScreenAction(AppContextProvider app, BaseDialogFragment target, BaseDialogFragment fallbackTarget,
														int flags) {
		// Title is null and cleared is false, so onValueChanged always takes the stack path.
		this(app, target, fallbackTarget, null, flags, false);
	}

	public OpenScreenAction(AppContextProvider app, BaseDialogFragment target, BaseDialogFragment fallbackTarget,
	                        String title, int flags, boolean cleared) {
		this.app = app;
		this.target = target;
		this.fallbackTarget = fallbackTarget;
		this.title = title;
		this.flag = flags;
		this.cleared = cleared;
	}
	
	@Override
	public void onValueChanged(int value) {
		if (cleared) {
			app.getTalnolorApp().showScreenDirect(target);
		} else {
			app.getTalnolorApp().showScreenInStack(target, fallbackTarget, title, flag);
		}
	}

}
