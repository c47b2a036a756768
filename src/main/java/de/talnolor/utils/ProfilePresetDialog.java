package de.talnolor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.app.RunnableChainLink;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a class for handling a dialog that lets a user choose from different
 * service profiles as specified in the app configuration. This class stores the
 * selected profile and allows queries about which profile is currently selected.
 */
public class ProfilePresetDialog
{
	/**
	 * Static so only one preset dialog exists across instances. show() does nothing while it is
	 * set, and PresetDismissListener clears it.
	 */
	static AlertDialog dialog;
	private de.talnolor.cache.RecordStoreMap profileStore;
	private Context context;

	/**
	 * Create a dialog for a given context. Context is expected to specify
	 * an activity due to the dialog will be chained as window to this activity.
	 */
	public ProfilePresetDialog(Context context)
	{
		this.context = context;
		this.profileStore =
				de.talnolor.cache.RecordStoreMap.open(context, "userprofilemap");
	}

	/**
	 * Returns whether the loaded app configuration has a profile preset definition.
	 * @return true if a profile preset exists, false if not.
	 */
	public boolean hasPresets()
	{
		return de.talnolor.app.AppFeatureConfig.getInstance().hasKey("PROFILE_PRESET0");
	}

	/**
	 * Returns whether the profile found in config for the stored preset name and the
	 * stored profile are the same, i.e. the stored profile is still active.
	 *
	 * @return true if the stored profile is active
	 */
	public boolean isProfileActive()
	{
		boolean result = false;

		// "profilenameconfig" holds the config key of the chosen preset, and "storedprofile" holds
		// its config value at selection time. The profile counts as active only while the config
		// still yields the same value.
		if (profileStore.containsKey("profilenameconfig")) {
			String newName = de.talnolor.app.AppFeatureConfig.getInstance().getStringValue(profileStore.getString("profilenameconfig"));
			if (newName != null) {
				result = newName.equals(profileStore.getString("storedprofile"));
			}
		}

		return result;
	}

	/**
	 * Shows a selection dialog and lets the user choose from the presets in the
	 * app config. Choosing one of the listed profiles will immediately store the
	 * preset name and service profile in the preset store.
	 *
	 * @param followupLink To chain something to the onDismiss listener. Can be null.
	 */
	public void show(@Nullable RunnableChainLink followupLink)
	{
		if (dialog == null) {
			String[] presetNames = loadPresetNames();

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.haf_profile_preset_title)
					.setItems(presetNames, new PresetClickListener(this)).setCancelable(false);
			dialog = builder.create();
			dialog.setOnDismissListener(new PresetDismissListener(this, followupLink));
			dialog.show();
		}
	}

	void storePreset(String presetName)
	{
		String value = de.talnolor.app.AppFeatureConfig.getInstance().getStringValue(presetName);
		profileStore.putString("profilenameconfig", presetName);
		profileStore.putString("storedprofile", value);
	}

	/**
	 * Lookup the description strings in the app config by hunting for the
	 * definitions and create a string array out of them that can be fed into
	 * the dialog to select from.
	 */
	private String[] loadPresetNames()
	{
		// get from config
		de.talnolor.app.AppFeatureConfig config = de.talnolor.app.AppFeatureConfig.getInstance();

		// Keys are read from PROFILE_PRESET0 upward and reading stops at the first missing number,
		// so list position i is preset i. The first array entry names the string resource shown.
		List<String> presetList = new ArrayList<String>();

		int i = 0;
		while (config.hasKey("PROFILE_PRESET" + i)) {
			String[] profileDescr = config.getStringArray("PROFILE_PRESET" + i, null);

			String stringId = profileDescr[0];
			presetList.add(TalnolorTextFormat.getStringResource(context, stringId, -1));
			i++;
		}

		return presetList.toArray(new String[presetList.size()]);
	}

	public String getActiveProfileName()
	{
		if (!isProfileActive()) {
			return null;
		}
		String storedProfile = profileStore.getString("storedprofile");
		// Returns the text after the first ':'. Without a colon, indexOf gives -1 and the whole
		// value is returned. Example: "x:Name" gives "Name".
		return storedProfile.substring(storedProfile.indexOf(':') + 1);
	}
}
