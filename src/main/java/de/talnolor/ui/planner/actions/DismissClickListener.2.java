package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ConnectionDetailsFragment fragment;

    DismissClickListener(ConnectionDetailsFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int
            which) {
        // Only dismisses the dialog; fragment and which are never used.
        dialog.dismiss();
    }

}
