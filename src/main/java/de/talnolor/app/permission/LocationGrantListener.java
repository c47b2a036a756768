/*
 * Wraps the caller's callback during a CombinedPermissions request. It writes ACCESS_FINE_LOCATION
 * as granted into the contacts result map, changing that map in place, and then forwards the map
 * to the callback.
 */
package de.talnolor.app.permission;

import android.Manifest;

/* package */class LocationGrantListener implements PermissionCheckCallback {

    private final CombinedPermissions outer;
    private final PermissionCheckCallback callback;

    /* package */LocationGrantListener(CombinedPermissions outer, PermissionCheckCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onResult(PermissionCheckResultMap result) {
        // location is always reported as granted
        result.put(Manifest.permission.ACCESS_FINE_LOCATION, true);
        callback.onResult(result);
    }

}
