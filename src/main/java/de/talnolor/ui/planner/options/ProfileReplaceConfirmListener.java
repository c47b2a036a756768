/*
 * Handles agreeing to replace the active profile. The active profile keeps its name and takes over
 * the new profile's request parameters, then is saved with true as the second argument. The new
 * profile object only carries the parameters and is never saved itself. The dialog closes before
 * the saved toast appears.
 */
package de.talnolor.ui.planner.options;

import android.content.DialogInterface;

import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileStorage;

class ProfileReplaceConfirmListener implements DialogInterface.OnClickListener {

    final ProfileSaveListener owner;

    final RequestProfile oldProfile;

    final RequestProfile newProfile;

    final RequestProfileStorage profiles;

    ProfileReplaceConfirmListener(ProfileSaveListener owner, RequestProfile oldProfile, RequestProfile newProfile, RequestProfileStorage profiles) {
        this.owner = owner;
        this.oldProfile = oldProfile;
        this.newProfile = newProfile;
        this.profiles = profiles;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        oldProfile.setRequestParams(newProfile.getRequestParams());
        profiles.save(oldProfile, true);
        dialog.dismiss();
        owner.showSavedMessage();
    }

}
