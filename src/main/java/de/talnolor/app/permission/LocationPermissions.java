/*
 * Check-only provider for the fine location permission. It reports whether ACCESS_FINE_LOCATION is
 * granted to the given context, and it cannot request the permission.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class LocationPermissions implements PermissionProvider {

    /**
     * Exactly one entry; checkPermissions reads index 0 directly, so adding names here requires
     * changing that method too.
     */
    private final String[] permissionNames = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION
    };

    private Context context;

    public LocationPermissions(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissions() {
        // Returns the field itself, so a caller that writes into the array changes what this
        // provider reports.
        return this.permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        PermissionCheckResultMap result = new PermissionCheckResultMap(this.permissionNames.length);
        boolean isLocationGranted = isLocationGranted();
        result.put(this.permissionNames[0], isLocationGranted);
        return result;
    }

    @Override
    public boolean isRequestable() {
        return false;
    }

    /**
     * Only PERMISSION_GRANTED counts as granted; any other result from checkSelfPermission means
     * not granted.
     */
    private boolean isLocationGranted() {
        int check = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION);
        return check == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGranted() {
        return isLocationGranted();
    }

    @Override
    public void requestPermissions(PermissionCheckCallback callback) {
        // NOP, not requestable
    }

}
