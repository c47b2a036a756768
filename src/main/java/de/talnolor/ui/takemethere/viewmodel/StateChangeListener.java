package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.app.permission.PermissionCheckResultMap;
import de.talnolor.app.permission.PermissionCheckCallback;

/**
 * Checks if permissions are granted and then starts the camera
 * in scope of {@link MapTakeMeThereItemEditModel}.
 */
class StateChangeListener implements PermissionCheckCallback {

    final MapTakeMeThereItemEditModel model;

    StateChangeListener(final MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void onResult(final PermissionCheckResultMap result) {
        // The camera starts only when every requested permission is granted; a partial or denied
        // result does nothing.
        if (result.allGranted()) {
            model.startCamera();
        }
    }
}
