/*
 * Deletes the entry stored under the model's originalName through the TakeMeThereStore singleton,
 * then reopens the icon picker.
 */
package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.data.favorites.TakeMeThereStore;

/**
 * Removes the original item from the store.
 */
class RemoveLocationRunnable implements Runnable {

    final TakeMeThereItemEditModel model;

    RemoveLocationRunnable(final TakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        TakeMeThereStore.getInstance().removeItem(model.originalName);
        model.openIconPicker();
    }
}
