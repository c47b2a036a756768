/*
 * Runnable that removeItem posts to the UI thread; it asks the owner's app to rebuild its options
 * menu.
 */
package de.talnolor.framework;

class InvalidateMenuAfterRemove implements Runnable {
    final BaseDialogFragment owner;

    InvalidateMenuAfterRemove(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.talnolorContext.getTalnolorApp().supportInvalidateOptionsMenu();
    }
}
