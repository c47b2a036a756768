/*
 * Clears the via at this listener's index by setting it to null, then refreshes the option views.
 */
package de.talnolor.ui.planner.options;

import android.view.View;

class ViaRemoveClickListener  implements View.OnClickListener {

    final ConnectionOptions options;

    int index;

    public ViaRemoveClickListener(ConnectionOptions options, int index) {
        this.options = options;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        options.request.setViaLocation(index, null);
        options.updateViews();
    }
}
