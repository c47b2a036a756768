package de.talnolor.ui.feedback;

import android.content.DialogInterface;

/**
 * Marks the tapped entry as the dialog's selection; it counts once confirmed.
 */
class ChoiceItemClickListener implements DialogInterface.OnClickListener {

    final ChoiceDialogFragment fragment;

    ChoiceItemClickListener(ChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.selectedIndex = which;
        fragment.getArguments().putInt("selectedIndex", which);
    }
}
