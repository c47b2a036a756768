/*
 * Check-only provider for the camera permission. It reports whether CAMERA is granted to the given
 * context, and it cannot request the permission.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CameraPermissions implements PermissionProvider {

    /**
     * Exactly one entry; checkPermissions reads index 0 directly, so adding names here requires
     * changing that method too.
     */
    private final String[] permissionNames = new String[] {
        Manifest.permission.CAMERA
    };

    private Context context;

    public CameraPermissions(Context context) {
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
        boolean isCameraGranted = isCameraGranted();
        result.put(this.permissionNames[0], isCameraGranted);
        return result;
    }

    @Override
    public boolean isRequestable() {
        return false;
    }

    /**
     * Only PERMISSION_GRANTED counts as granted; any other return value from checkSelfPermission
     * means not granted.
     */
    private boolean isCameraGranted() {
        int check = ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA);
        return check == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermissions(PermissionCheckCallback callback) {
        // NOP
    }

}
