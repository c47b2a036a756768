/*
 * Receives the map of permission names to grant state after a check or request.
 */
package de.talnolor.app.permission;

public interface PermissionCheckCallback {

    void onResult(PermissionCheckResultMap results);

}
