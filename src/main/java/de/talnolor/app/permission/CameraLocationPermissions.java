/*
 * Joins the camera and location providers into one provider that can be checked but never
 * requested. Its names and check results are the union of both providers.
 */
package de.talnolor.app.permission;

import android.content.Context;

public class CameraLocationPermissions implements PermissionProvider {

    private CameraPermissions cameraPermissions;
    private LocationPermissions locationPermissions;

    public CameraLocationPermissions(Context context) {
        this.cameraPermissions = new CameraPermissions(context);
        this.locationPermissions = new LocationPermissions(context);
    }

    @Override
    public String[] getPermissions() {
        String[] one = this.cameraPermissions.getPermissions();
        String[] two = this.locationPermissions.getPermissions();

        // Camera names come first, then location names, giving [CAMERA, ACCESS_FINE_LOCATION].
        String[] result = new String[one.length + two.length];
        System.arraycopy(one, 0, result, 0, one.length);
        System.arraycopy(two, 0, result, one.length, two.length);
        return result;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        // The camera result map is reused, and the location entries are added to it; a name
        // present in both would keep the location value.
        PermissionCheckResultMap result = this.cameraPermissions.checkPermissions();
        result.putAll(this.locationPermissions.checkPermissions());
        return result;
    }

    @Override
    public boolean isRequestable() {
        return false;
    }

    /**
     * True only when the combined map is non-empty and both entries are granted.
     */
    public boolean isAllGranted() {
        PermissionCheckResultMap map = checkPermissions();
        return map.allGranted();
    }

    @Override
    public void requestPermissions(PermissionCheckCallback callback) {
        // NOP, is not requestable
    }

}
