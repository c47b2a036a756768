/*
 * Handles declining to replace the active profile. Instead of only closing, it dismisses the
 * question and falls through to ProfileSaveListener.saveProfile, so the same new profile can still
 * be saved under a name.
 */
package de.talnolor.ui.planner.options;

import android.content.DialogInterface;

import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileStorage;

class ProfileReplaceCancelListener implements DialogInterface.OnClickListener {

    final ProfileSaveListener owner;

    final RequestProfileStorage profiles;

    final RequestProfile profile;

    ProfileReplaceCancelListener(ProfileSaveListener owner, RequestProfileStorage profiles, RequestProfile profile) {
        this.owner = owner;
        this.profiles = profiles;
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.saveProfile(profiles, profile);
    }

}
