/*
 * Handles the OK button of the profile name dialog. The typed text becomes the new profile's name,
 * the profile is saved and made active, and the option views refresh so they show it. The dialog
 * closes before the saved toast appears.
 */
package de.talnolor.ui.planner.options;

import android.content.DialogInterface;
import android.widget.TextView;

import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileStorage;

class ProfileNameConfirmListener implements DialogInterface.OnClickListener {

    final ProfileSaveListener owner;

    final RequestProfile profile;

    final TextView nameInput;

    final RequestProfileStorage profiles;

    ProfileNameConfirmListener(ProfileSaveListener owner, RequestProfile profile, TextView nameInput, RequestProfileStorage profiles) {
        this.owner = owner;
        this.profile = profile;
        this.nameInput = nameInput;
        this.profiles = profiles;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        profile.setName(nameInput.getText().toString());
        // Saved with false here, while replacing an existing profile saves with true.
        profiles.save(profile, false);
        profiles.setActive(profile);
        owner.options.updateViews();
        dialog.dismiss();
        owner.showSavedMessage();
    }

}
