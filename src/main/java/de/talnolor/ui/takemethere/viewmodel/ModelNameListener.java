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
    public void onNameSelected(final String name) {
        // The received name is stored as the initials (the item's icon id), not as the item name.
        model.setAddress(name);
    }
}
