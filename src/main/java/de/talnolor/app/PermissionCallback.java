/*
 * Finishes a PermissionTask once the permission check returns. A fine location grant starts the
 * data manager. The contacts grant is passed to setStationSearch on a new LocationSearchAdapter.
 * The chain then continues whether or not anything was granted.
 */
package de.talnolor.app;

import android.Manifest;

import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.app.permission.PermissionCheckResultMap;
import de.talnolor.app.permission.PermissionCheckCallback;

class PermissionCallback implements PermissionCheckCallback
{
    final PermissionTask parent;
    
    PermissionCallback(PermissionTask parent) {
        this.parent = parent;
    }
    
    @Override
    public void onResult(PermissionCheckResultMap result) 
    {
        if(result.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            parent.app.dataManager.start();
        }
        
        boolean allowDialog = result.isGranted(Manifest.permission.READ_CONTACTS);
        LocationSearchAdapter dummyAdapter = new LocationSearchAdapter(parent.app, null);
        dummyAdapter.setStationSearch(allowDialog);
        
        parent.continueChain();
    }
   
}
