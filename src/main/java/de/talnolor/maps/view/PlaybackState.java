/*
 * Panel states: hidden, shown with only play, and playback running.
 */
package de.talnolor.maps.view;

enum PlaybackState {
    STATE_INVISIBLE,
    STATE_INITIAL,
    STATE_START_RUN
}
