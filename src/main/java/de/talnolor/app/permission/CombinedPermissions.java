/*
 * Provider for fine location plus contacts. On Android M and later, both are checked with
 * checkSelfPermission. Below M, location counts as granted and contacts follow the stored
 * address-access choice in ContactsPermissions. Requests go only to the contacts provider, and
 * LocationGrantListener adds a granted location entry to its answer before passing it on.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import de.talnolor.utils.AppUtils;

public class CombinedPermissions implements PermissionProvider {

    /**
     * Both names appear in the result map on every SDK branch.
     */
    private final String[] permissionNames = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_CONTACTS
    };

    private Context context;
    private ContactsPermissions contactsPermissions;

    public CombinedPermissions(Context context) {
        this.context = context;
        this.contactsPermissions = new ContactsPermissions(context);
    }

    @Override
    public String[] getPermissions() {
        return this.permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        PermissionCheckResultMap result = new PermissionCheckResultMap(this.permissionNames.length);

        // Example: SDK 22 takes the else branch, so location is reported true without asking the
        // system.
        int sdk = AppUtils.getSdkVersion();
        if (sdk >= Build.VERSION_CODES.M) {
            for (String permissionName : this.permissionNames) {
                int check = ContextCompat.checkSelfPermission(this.context, permissionName);
                result.put(permissionName, check == PackageManager.PERMISSION_GRANTED);
            }

        } else {
            result.put(Manifest.permission.ACCESS_FINE_LOCATION, true);
            result.put(Manifest.permission.READ_CONTACTS, this.contactsPermissions.isGranted());
        }

        return result;
    }

    @Override
    public boolean isRequestable() {
        // Requestable exactly when the contacts provider is, which depends only on whether the app
        // config asks for contacts.
        return this.contactsPermissions.isRequestable();
    }

    @Override
    public void requestPermissions(PermissionCheckCallback onResult) {
        PermissionCheckCallback listener = new LocationGrantListener(this, onResult);
        this.contactsPermissions.requestPermissions(listener);
    }

}
