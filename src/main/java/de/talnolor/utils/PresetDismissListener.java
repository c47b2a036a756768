package de.talnolor.utils;

import android.content.DialogInterface;

import de.talnolor.app.RunnableChainLink;

/**
 * Listener for dismissing the preset dialog. Used to clean up the static dialog
 * reference and launch a following runnable chain if there is any.
 */
class PresetDismissListener implements DialogInterface.OnDismissListener
{
	final ProfilePresetDialog owner;
	final RunnableChainLink followupLink;

	PresetDismissListener(ProfilePresetDialog owner, RunnableChainLink link)
	{
		this.owner = owner;
		this.followupLink = link;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		// Clearing the static reference lets the next show() build a new dialog. The follow-up
		// chain continues on every dismissal.
		ProfilePresetDialog.dialog = null;
		// Launch next runnable in chain if there is one
		if (followupLink != null) {
			followupLink.continueChain();
		}
	}
}
