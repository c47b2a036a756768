package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.ui.takemethere.callback.NameListener;

/**
 * Passes entered initials to the model.
 */
class ModelNameListener implements NameListener {

    final MapTakeMeThereItemEditModel model;

    ModelNameListener(final MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void onName(final String name) {
        // The received name is stored as initials, not as the item name.
        model.setInitials(name);
    }
}
