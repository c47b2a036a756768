/*
 * Opens a single-choice dialog of feedback categories when the category button on the feedback
 * screen is tapped. The dialog title and the choice labels come from the screen's resources, and
 * the chosen item goes to a CategoryChoiceListener that wraps this object.
 */
package de.talnolor.ui.feedback;

import android.support.v4.app.DialogFragment;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.view.ComplexButton;

class CategoryClickListener implements View.OnClickListener {

    final FeedbackConnectionScreen screen;
    final ComplexButton categoryButton;

    CategoryClickListener(FeedbackConnectionScreen feedbackScreen, ComplexButton categoriesButton) {
        this.screen = feedbackScreen;
        this.categoryButton = categoriesButton;
    }

    @Override
    public void onClick(View v) {
        String title = screen.getResources().getString(R.string.haf_feedback_category_choice_dialog_title);
        String[] items = screen.getResources().getStringArray(R.array.haf_feedback_category_choice);
        // -1 means no row starts selected. The CategoryChoiceListener receives this listener,
        // which holds both the screen and the category button.
        DialogFragment chooser = new ChoiceDialogFragment(title, items, -1, new CategoryChoiceListener(this));
        chooser.show(screen.getFragmentManager(), "FeedbackCategoryChoiceDialog");
    }
}
