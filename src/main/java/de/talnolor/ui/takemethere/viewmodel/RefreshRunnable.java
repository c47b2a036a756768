package de.talnolor.ui.takemethere.viewmodel;

/**
 * Opens the icon picker of the model.
 */
class RefreshRunnable implements Runnable {

    final TakeMeThereItemEditModel model;

    RefreshRunnable(final TakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // Nothing is saved or removed; only the icon picker is reopened.
        model.openIconPicker();
    }
}
