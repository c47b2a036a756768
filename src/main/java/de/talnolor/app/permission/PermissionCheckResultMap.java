/*
 * Map from permission name to grant state. Its helpers treat a name with no entry as not granted.
 */
package de.talnolor.app.permission;

import java.util.HashMap;

public class PermissionCheckResultMap extends HashMap<String, Boolean> {

    public PermissionCheckResultMap() {
        super();
    }

    public PermissionCheckResultMap(int initialCapacity) {
        super(initialCapacity);
    }

    public boolean isGranted(String permission) {
        return containsKey(permission) && get(permission);
    }

    /**
     * False for an empty map; otherwise true only if every entry is true, so {CAMERA: true,
     * LOCATION: false} gives false.
     */
    public boolean allGranted() {
        boolean result = !this.isEmpty();
        for (String permission : this.keySet()) {
            boolean isGranted = isGranted(permission);
            result = result && isGranted;
        }
        return result;
    }

    @Override
    public String toString() {
        // Output looks like "<PermissionCheckResultMap; EMPTY>", or lists each "name: value; "
        // pair in the map's iteration order.
        String result = "<PermissionCheckResultMap; ";
        if (this.isEmpty()) {
            result += "EMPTY";
        } else {
            for (String permission : this.keySet()) {
                result += permission + ": " + get(permission) + "; ";
            }
        }
        result += ">";

        return result;
    }

}
