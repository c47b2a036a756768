package de.talnolor.ui.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

/**
 * A single choice dialog as a modal dialog fragment
 */
public class ChoiceDialogFragment extends DialogFragment {

    String subtitle;

    CharSequence[] choices;
    private String title;
    private String positiveLabel;
    private String negativeLabel;
    /**
     * The checked row. -1 leaves every row unchecked.
     */
    int selectedIndex;

    final ChoiceListener listener;

    /**
     * For the fragment manager, which recreates the dialog from its arguments (see onAttach). The
     * activity then opens its main stack anew, so the screen the listener served is gone, and a
     * recreated dialog reports no choice.
     */
    public ChoiceDialogFragment() {
        super();
        listener = null;
    }

    public ChoiceDialogFragment(String title, CharSequence[] choices,
                                int initialSelection, ChoiceListener callback) {
        super();
        this.choices = choices;
        this.title = title;
        this.selectedIndex = initialSelection;
        this.listener = callback;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putCharSequenceArray("choices", choices);
        arguments.putInt("selectedIndex", initialSelection);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated dialog has only its arguments, which also keep the row tapped last (see
        // ChoiceItemClickListener).
        if (choices == null) {
            title = getArguments().getString("title");
            choices = getArguments().getCharSequenceArray("choices");
            selectedIndex = getArguments().getInt("selectedIndex");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels fall back to string resources only when unset. Resources are reachable from
        // onCreate onward, not in the constructor.
        if (positiveLabel == null) {
            positiveLabel = getResources().getString(R.string.haf_dialog_choice_positive_button);
        }
        if (negativeLabel == null) {
            negativeLabel = getResources().getString(R.string.haf_dialog_choice_negative_button);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // Each click listener gets this fragment to read the choices and reach listener.
        builder.setSingleChoiceItems(choices, selectedIndex, new ChoiceItemClickListener(this));
        builder.setPositiveButton(positiveLabel, new ChoicePositiveClickListener(this));
        builder.setNegativeButton(negativeLabel, new ChoiceNegativeClickListener(this));
        return builder.create();
    }

}
