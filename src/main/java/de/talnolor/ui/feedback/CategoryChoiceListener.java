package de.talnolor.ui.feedback;

/**
 * Shows the chosen feedback category on the category button.
 */
class CategoryChoiceListener implements ChoiceListener {

    final CategoryClickListener clickListener;

    CategoryChoiceListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onChoiceSelected(int index, CharSequence choice) {
        clickListener.categoryButton.setSummaryText(choice);
    }
}
