/*
 * Receives notice of each PermissionResultListener that is added or removed.
 */
package de.talnolor.app.permission;

public interface ChangeListener {

    void onAdded(PermissionResultListener entry);
    void onRemoved(PermissionResultListener entry);

}
