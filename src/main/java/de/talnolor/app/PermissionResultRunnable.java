/*
 * Delivers a permission request result to each PermissionResultListener in the app's listeners
 * collection, in iteration order. The request code and both arrays are stored as given, so the
 * arrays are the caller's own instances, not copies.
 */
package de.talnolor.app;

import de.talnolor.app.permission.PermissionResultListener;

import java.util.Iterator;

class PermissionResultRunnable implements Runnable
{
    final TalnolorBaseApp app;
    final int requestCode;
    final String[] permissions;
    final int[] grantResults;
    
    PermissionResultRunnable(TalnolorBaseApp app, int requestCode, String[] permissions, int[] grantResults) 
    {
        this.app = app;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void run() {
        Iterator<PermissionResultListener> it = app.listeners.iterator();
        while (it.hasNext())
        {
            PermissionResultListener l = it.next();
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }    
    }
}
