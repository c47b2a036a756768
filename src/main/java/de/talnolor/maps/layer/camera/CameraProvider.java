/*
 * Contract for turning camera settings into a map camera update for a given view size, along with
 * a visibility flag and an animation callback.
 */
package de.talnolor.maps.layer.camera;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;

import de.talnolor.maps.AnimationCallback;
import de.talnolor.maps.overlay2.MapConfig;

public interface CameraProvider {

	CameraUpdate createCameraUpdate(Context context, MapConfig mapConfig, int width, int height);

	boolean getVisible();

	AnimationCallback getMode();

}
