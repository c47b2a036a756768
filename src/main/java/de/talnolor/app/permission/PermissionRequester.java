/*
 * Runs a permission check for the provider's permission set and reports a PermissionCheckResultMap
 * to an optional callback. checkPermissions reports at once when all are granted; otherwise it
 * shows a rationale first if the handler wants one, and onDismissed then requests or reports a
 * denial. On SDK 23 and later only missing permissions are requested through ActivityCompat, with
 * the change listener told before the request and after its matching result. Older SDKs go through
 * the provider.
 */
package de.talnolor.app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequester implements PermissionResultListener, DismissCallback {
	private Activity activity;
	private ChangeListener listener;
	private PermissionProvider provider;
	private RationaleHandler rationale;
	private PermissionCheckCallback callback;

	public PermissionRequester(@NonNull Activity activity, @NonNull
			ChangeListener listener, @NonNull PermissionProvider provider, @Nullable RationaleHandler rationale,
									  @Nullable PermissionCheckCallback callback) {
		this.activity = activity;
		this.listener = listener;
		this.provider = provider;
		this.rationale = rationale;
		this.callback = callback;
	}

	public void checkPermissions() {
		PermissionCheckResultMap state= provider.checkPermissions();

		if (state.allGranted()) {
			deliverState(state);
		} else if(rationale == null || !rationale.shouldShowRationale(state)) {
			requestPermissions();
		} else {
			rationale.showRationale(state, this);
		}
	}

	private void deliverState(PermissionCheckResultMap state) {
		if(callback != null) {
			callback.onResult(state);
		}
	}

	private void deliverResult(boolean granted) {
		PermissionCheckResultMap state;

		if(granted) {
			String[] permissions= provider.getPermissions();
			state= new PermissionCheckResultMap(permissions.length);

			for (String permission : permissions) {
				state.put(permission, true);
			}
		} else {
			// A denial is reported as an empty map, not as entries set to false.
			state= new PermissionCheckResultMap(0);
		}

		deliverState(state);
	}

	@Override
	public void onDismissed(boolean proceed) {
		if (proceed) {
			requestPermissions();
		} else {
			deliverResult(false);
		}
	}

	public void requestPermissions() {
		if (AppUtils.getSdkVersion() >= 23) {
			requestMissing();
		} else {
			requestLegacy();
		}
	}

	private void requestMissing() {
		List<String> missing= new ArrayList<>();
		PermissionCheckResultMap state= provider.checkPermissions();

		for (String permission : provider.getPermissions()) {
			if (!state.isGranted(permission)) {
				missing.add(permission);
			}
		}

		if (!missing.isEmpty()) {
			listener.onAdded(this);
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode());
		} else {
			// All permissions are already granted.
			deliverResult(true);
		}
	}

	private void requestLegacy() {
		if (provider.isRequestable()) {
			// On older SDKs the provider performs the request and reports straight to the
			// callback.
			provider.requestPermissions(callback);
		} else {
			deliverResult(true);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
														 int[] grantResults) {
		// Results for other request codes are ignored, so onRemoved fires only for this
		// requester's own request.
		if(requestCode == requestCode()) {
			listener.onRemoved(this);
			deliverState(toState(permissions, grantResults));
		}
	}

	private PermissionCheckResultMap toState(String[] permissions, int[] grantResults) {
		PermissionCheckResultMap state= new PermissionCheckResultMap(permissions.length);

		for (int i = 0; i < permissions.length; i++) {
			state.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
		}

		return state;
	}

	private int requestCode() {
		// Masking the low byte keeps the code in 0 to 255, and the same permission list always
		// gives the same code; e.g. a hash of 0x1234 yields 0x34.
		return Arrays.hashCode(provider.getPermissions()) & 0x000000FF;
	}
}
