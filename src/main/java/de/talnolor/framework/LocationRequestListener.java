package de.talnolor.framework;

import de.talnolor.app.permission.PermissionCheckResultMap;
import de.talnolor.app.permission.PermissionCheckCallback;

/**
 * Starts the location service and runs the owner again, now granted, only when every requested
 * permission was granted. Denial does nothing.
 */
class LocationRequestListener implements PermissionCheckCallback {
    final LocationRequestTask owner;

    LocationRequestListener(LocationRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(PermissionCheckResultMap result) {
        if(result.allGranted()) {
            owner.locationService.start();
            owner.run();
        }
    }
}
