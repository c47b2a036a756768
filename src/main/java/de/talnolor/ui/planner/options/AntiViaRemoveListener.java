package de.talnolor.ui.planner.options;

import android.view.View;

class AntiViaRemoveListener implements View.OnClickListener {

    final ConnectionOptions options;

    int index;

    AntiViaRemoveListener(ConnectionOptions options, int index) {
        this.options = options;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Clears this anti via slot, then refreshes the views so it shows empty.
        options.request.setAntiViaLocation(index, null);
        options.updateViews();
    }
}
