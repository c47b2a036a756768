package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.ui.takemethere.callback.TextListener;

/**
 * Passes entered text to the model.
 */
class ModelTextListener implements TextListener {

    final MapTakeMeThereItemEditModel model;

    ModelTextListener(final MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void onTextSelected(final String text) {
        // Every chosen icon id is passed to the model unchanged.
        model.applyInitials(text);
    }
}
