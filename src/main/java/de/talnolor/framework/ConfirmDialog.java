package de.talnolor.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.talnolor.app.AppContextProvider;
import de.talnolor.main.StateListener;

/**
 * Bestätigungsdialog
 */
@Deprecated
public final class ConfirmDialog extends BaseFragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, CommandListener {
	/**
	 * Commands mirror the two buttons, so button clicks and cancel all end in onCommand.
	 */
	private Command positiveButton = null;
	private Command negativeButton = null;

	private StateListener host = null;

	/**
	 * Assigned on the UI thread by AlertDialogBuilder. It is null until that runs, so getDialog
	 * may return null just after construction.
	 */
	AlertDialog alertDialog = null;
	private int requestCode;

	/**
	 * Create a new ConfirmDialog
	 * @param contextProvider Provider of the the app context
	 * @param host the listener
	 * @param title The title of the dialog
	 * @param message The message string
	 * @param requestCode the requestCode for the listener
	 * @param positiveButtonText the text on the positive button
	 * @param negativeButtonText the text on the negative button
	 * @param cancelable not used
	 */
	
	public ConfirmDialog(AppContextProvider contextProvider, StateListener host, String title, String message, int requestCode, String positiveButtonText, String negativeButtonText, boolean cancelable) {
		super(contextProvider);
		
		positiveButton = new Command(positiveButtonText, Command.POSITIVE, 1);
		addItem(positiveButton);
		
		negativeButton = new Command(negativeButtonText, Command.NEGATIVE, 2);
		addItem(negativeButton);
		// The dialog is its own item listener, so its commands reach onCommand.
		setItemListener(this);

		// The host gets true for the positive command and false for the negative one or a cancel,
		// plus requestCode to tell dialogs apart.
		this.host = host;
		this.requestCode = requestCode;

		// create dialog on the UI thread
		contextProvider.getActivity().runOnUiThread(new AlertDialogBuilder(this, contextProvider, title, message, positiveButtonText, this, negativeButtonText, this));
	}
	
	public ConfirmDialog(AppContextProvider contextProvider, StateListener host, String title, String message, int requestCode) {
		// Uses the localized yes and abort texts for the buttons.
		this(contextProvider, host, title, message, requestCode, Localization.getString("CMD_YES"), Localization.getString("CMD_ABORT"));
	}

	/**
	 * Create a new ConfirmDialog
	 * @param contextProvider Provider of the the app context
	 * @param host the listener
	 * @param message The message string
	 * @param requestCode the requestCode for the listener
	 * @param positiveButtonText the text on the positive button
	 * @param negativeButtonText the text on the negative button
	 */
	public ConfirmDialog(AppContextProvider contextProvider, StateListener host, String message, int requestCode, String positiveButtonText, String negativeButtonText) {
		// Uses the localized hint caption as the title.
		this(contextProvider, host, Localization.getString("CAP_HINT"), message, requestCode, positiveButtonText, negativeButtonText);
	}

	/**
	 * Create a new ConfirmDialog
	 * @param contextProvider Provider of the the app context
	 * @param host the Listener
	 * @param title The title of the dialog
	 * @param message The message string
	 * @param requestCode the requestCode for the listener
	 * @param positiveButtonText the text on the positive button
	 * @param negativeButtonText the text on the negative button
	 */
	public ConfirmDialog(AppContextProvider contextProvider, StateListener host, String title, String message, int requestCode, String positiveButtonText, String negativeButtonText) {
		// Passes cancelable as false; the full constructor ignores it.
		this(contextProvider, host, title, message, requestCode, positiveButtonText, negativeButtonText, false);
	}

	@Override
	public final void onCommand(Command cmd, BaseDialogFragment component) {
		// Commands of any other type are ignored and the host is not called.
		if (cmd.getType() == Command.POSITIVE) {
			host.onStateChanged(true, requestCode);
		} else if (cmd.getType() == Command.NEGATIVE) {
			host.onStateChanged(false, requestCode);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Button ids other than positive and negative, such as neutral, are ignored.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			onCommand(positiveButton, this);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			onCommand(negativeButton, this);
		}
	}

	@Override
	public Dialog getDialog() {
		return alertDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel, for example by the back key, is reported like the negative button.
		onCommand(negativeButton, this);
	}

}
