/*
 * Yes-button handler of the delete confirmation in ProfileListScreen: removes the long-pressed
 * profile from the screen's profile storage and closes the dialog. It does not touch the list
 * adapter itself.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

import de.talnolor.cache.RequestProfile;

class ProfileDeleteListener implements DialogInterface.OnClickListener {

    final ProfileListScreen screen;
    final RequestProfile profile;

    ProfileDeleteListener(ProfileListScreen screen, RequestProfile profile) {
        this.screen = screen;
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        screen.profileStorage.remove(profile);
        dialogInterface.dismiss();
    }
}
