/*
 * Hands a click straight to the owning dialog's openLiveMap.
 */
package de.talnolor.maps.view;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

    final DefaultMapContentDialog dialog;

    DialogClickListener(DefaultMapContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openLiveMap();
    }

}
