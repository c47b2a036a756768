/*
 * Opens the system settings page for the app, using the context captured when the listener was
 * created.
 */
package de.talnolor.ui.screens;

import android.content.Context;
import android.view.View;

import de.talnolor.utils.AppUtils;

class PermissionClickListener implements View.OnClickListener {
    private Context context;

    PermissionClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(context);
    }
}
