/*
 * Runnable that addItem posts to the UI thread; it asks the owner's app to rebuild its options
 * menu.
 */
package de.talnolor.framework;

class InvalidateMenuAfterAdd implements Runnable {
    final BaseDialogFragment owner;

    InvalidateMenuAfterAdd(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.talnolorContext.getTalnolorApp().supportInvalidateOptionsMenu();
    }
}
