package de.talnolor.app.permission;

/**
 * Providers that are not requestable ignore requestPermissions and never call the callback.
 */
public interface PermissionProvider {

    /**
     * Provides the names of all permissions handled by this provider.
     *
     * @return Array of permission names
     */
    String[] getPermissions();

    /**
     * Checks all permissions handled by this provider.
     *
     * @return Result map of all permissions behind this provider.
     */
    PermissionCheckResultMap checkPermissions();

    /**
     * Indicates if at least one permission behind the provider can be requested.
     *
     * @return true, if at least one permission is requestable.
     */
    boolean isRequestable();

    /**
     * Requests the permissions of this provider.
     *
     * @param onResult Receives the result of the request
     */
    void requestPermissions(PermissionCheckCallback onResult);

}
