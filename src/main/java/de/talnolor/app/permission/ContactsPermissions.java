/*
 * Handles the contacts permission, with an app-level consent used before Android M. On M and later
 * the system grant decides. Below M, if the app config asks for contacts, the answer stored under
 * Security/AddressAccess decides; otherwise access counts as allowed. A request asks the user at
 * most once: a marker is written to the firststart store before the yes/no dialog appears. The
 * dialog's listeners save the answer and report it, and every later request reports not granted at
 * once.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.utils.AppUtils;

public class ContactsPermissions implements PermissionProvider {

    private final String[] permissionNames = new String[] {
        Manifest.permission.READ_CONTACTS
    };

    private Context context;

    public ContactsPermissions(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissions() {
        return this.permissionNames;
    }

    @Override
    public PermissionCheckResultMap checkPermissions() {
        boolean isGranted = checkContactsGranted();
        return buildResult(isGranted);
    }

    private boolean checkContactsGranted() {
        int sdk = AppUtils.getSdkVersion();

        if (sdk < Build.VERSION_CODES.M) {
            // below M the stored address access setting decides
            return isAddressAccessAllowed();
        }

        int check = ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_CONTACTS);
        return check == PackageManager.PERMISSION_GRANTED;
    }

    /* package */PermissionCheckResultMap buildResult(boolean isGranted) {
        PermissionCheckResultMap result = new PermissionCheckResultMap(this.permissionNames.length);
        result.put(this.permissionNames[0], isGranted);
        return result;
    }

    /**
     * Defaults to allowed when the config does not ask for contacts; otherwise only a stored "1"
     * allows, so a missing value or "0" means denied.
     */
    private boolean isAddressAccessAllowed() {
        boolean result = true;
        if (AppConfig.getInstance().asksForContacts()) {
            String value = RecordStoreMap.open(this.context, "Security")
                    .getString("AddressAccess");
            result = value != null && value.equals("1");
        }

        return result;
    }

    @Override
    public boolean isRequestable() {
        // Depends only on the config flag, not on the SDK level or the current grant state.
        return AppConfig.getInstance().asksForContacts();
    }

    /**
     * Indicates whether the permission is granted or not.
     *
     * @return true, if permission is granted
     */
    public boolean isGranted() {
        return checkContactsGranted();
    }

    @Override
    public void requestPermissions(PermissionCheckCallback callback) {
        // The marker is written before the dialog shows, so the question is asked at most once
        // even if no answer is ever saved.
        if (!hasAskedAddressAccess()) {
            markAddressAccessAsked();
            askForContacts(callback);

        } else {
            // Already asked: report not granted without consulting the stored answer or the
            // system.
            PermissionCheckResultMap result = buildResult(false);
            callback.onResult(result);
        }
    }

    private boolean hasAskedAddressAccess() {
        // Only the presence of the key matters, not its value.
        return RecordStoreMap.open(this.context, "firststart").containsKey("addressaccess");
    }

    private void askForContacts(PermissionCheckCallback callback) {
        String message = this.context.getString(R.string.haf_address_access_ask);
        // The settings hint is appended by default when the config has no value for this flag.
        if (AppConfig.getInstance().getBoolean("ASK_FOR_CONTACTS_WITH_SETTINGS_HINT", true)) {
            message += "\n" + this.context.getString(R.string.haf_address_access_settings_hint);
        }
        // The dialog cannot be cancelled, so one of the button listeners always runs and calls
        // the callback.
        new AlertDialog.Builder(this.context)
                .setCancelable(false)
                .setTitle(R.string.haf_permission_contacts_rationale_title)
                .setMessage(message)
                .setPositiveButton(R.string.haf_yes, new ContactsAllowListener(this, callback))
                .setNegativeButton(R.string.haf_no, new ContactsDenyListener(this, callback))
                .show();
    }

    private void markAddressAccessAsked() {
        RecordStoreMap.open(this.context, "firststart")
                .putString("addressaccess", "yes");
    }

    /* package */void saveAddressAccess(boolean allow) {
        RecordStoreMap.open(this.context, "Security")
                .putString("AddressAccess", allow ? "1" : "0");
    }

}
