package de.talnolor.app.permission;

/**
 * Receives the answer to a runtime permission request the activity made.
 */
public interface PermissionResultListener {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
