package de.talnolor.utils;

import android.content.DialogInterface;

/**
 * Listener for profile preset clicks. Used to memorize the selected
 * (clicked) preset and dismiss the dialog afterwards
 */
class PresetClickListener implements DialogInterface.OnClickListener
{
	final ProfilePresetDialog owner;

	PresetClickListener(ProfilePresetDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int item)
	{
		// The position maps back to its key because loadPresetNames lists presets from 0 without
		// gaps.
		String presetName = "PROFILE_PRESET" + item;
		owner.storePreset(presetName);
		dialog.dismiss();
	}
}
