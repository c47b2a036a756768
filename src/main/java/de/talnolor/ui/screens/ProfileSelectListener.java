package de.talnolor.ui.screens;

import de.talnolor.cache.RequestProfile;

/**
 * Implemented by the caller of ProfileListScreen; the profile may be null when a row carries no
 * profile tag.
 */
public interface ProfileSelectListener {
    /**
     * Called as soon as a profile was selected by the user
     *
     * @param profile Profile that was selected
     */
    void onProfileSelected(RequestProfile profile);
}
