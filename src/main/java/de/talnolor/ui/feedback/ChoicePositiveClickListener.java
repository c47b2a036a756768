package de.talnolor.ui.feedback;

import android.content.DialogInterface;

/**
 * Confirms the selected entry to the dialog's listener; without a selection nothing is reported.
 */
class ChoicePositiveClickListener implements DialogInterface.OnClickListener {

    final ChoiceDialogFragment fragment;

    ChoicePositiveClickListener(ChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = fragment.selectedIndex;
        if (fragment.listener != null && index >= 0 && index < fragment.choices.length) {
            fragment.listener.onChoiceSelected(index, fragment.choices[index]);
        }
        dialog.dismiss();
    }
}
