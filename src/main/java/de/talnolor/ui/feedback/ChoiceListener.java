package de.talnolor.ui.feedback;

/**
 * Receives the entry confirmed in a {@link ChoiceDialogFragment}.
 */
interface ChoiceListener {

    void onChoiceSelected(int index, CharSequence choice);
}
