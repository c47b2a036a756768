/*
 * Does nothing when a remote search finishes; refreshRemote installs it to drop the pending
 * follow-up action.
 */
package de.talnolor.android;

class EmptyCallback implements CompletionListener {

    final LocationSearchAdapter locationSearchAdapter;

    EmptyCallback(LocationSearchAdapter locationSearchAdapter) {
        this.locationSearchAdapter = locationSearchAdapter;
    }

    @Override
    public void onFinished() {
    }
}
