package de.talnolor.ar;

import android.hardware.Camera;
import android.os.Build;

import java.util.List;

/**
 * Camera features that older Android versions lack: the list of supported preview sizes exists
 * from API 5 on.
 */
final class CameraCompat {

    private CameraCompat() {
    }

    static boolean supportsPreviewSizes() {
        return Build.VERSION.SDK_INT >= 5;
    }

    static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters parameters) {
        return parameters.getSupportedPreviewSizes();
    }
}
