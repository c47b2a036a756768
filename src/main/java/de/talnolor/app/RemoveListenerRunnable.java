/*
 * When run, removes one listener from the app's listeners collection, the same collection that
 * PermissionResultRunnable iterates over.
 */
package de.talnolor.app;

import de.talnolor.app.permission.PermissionResultListener;

class RemoveListenerRunnable implements Runnable
{
    final TalnolorBaseApp app;
    final PermissionResultListener listener;
    
    RemoveListenerRunnable(TalnolorBaseApp app, PermissionResultListener listener) {
        this.app = app;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        app.listeners.remove(listener);
    }
}
