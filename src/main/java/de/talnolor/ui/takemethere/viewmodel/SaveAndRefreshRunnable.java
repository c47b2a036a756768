/*
 * Stores the edited item. It removes the entry under originalName from the given store when there
 * is one, saves the item under its current name, then reopens the icon picker.
 */
package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.data.favorites.TakeMeThereStore;

class SaveAndRefreshRunnable implements Runnable {

    final TakeMeThereItemEditModel model;
    final TakeMeThereStore location;

    SaveAndRefreshRunnable(final TakeMeThereItemEditModel model, final TakeMeThereStore values) {
        this.model = model;
        location = values;
    }

    @Override
    public void run() {
        if (model.originalName != null) {
            location.removeItem(model.originalName);
        }
        model.saveToStore(model.item.getName());
        model.openIconPicker();
    }
}
