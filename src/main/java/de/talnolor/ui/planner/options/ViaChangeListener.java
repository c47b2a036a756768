/*
 * Stores a changed duration for the via at this listener's fixed index in the shared request, then
 * refreshes the option views so they show it.
 */
package de.talnolor.ui.planner.options;

import de.talnolor.ui.view.DurationChangeListener;

class ViaChangeListener implements DurationChangeListener {

    final ConnectionOptions options;

    int index;

    public ViaChangeListener(ConnectionOptions options, int index) {
        this.options = options;
        this.index = index;
    }

    @Override
    public void onChanged(int duration) {
        options.request.setViaDuration(index, duration);
        options.updateViews();
    }

}
