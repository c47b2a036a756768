package de.talnolor.ar;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * This class represents the camera preview that will be displayed on the
 * screen.
 */
public class CameraPreview extends SurfaceView implements
        SurfaceHolder.Callback
{
	Camera camera;
	SurfaceHolder holder;
	ARActivity activity;

	public CameraPreview(ARActivity activity)
	{
		super(activity);
		this.activity = activity;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		holder = getHolder();
		holder.addCallback(this);
		// Older Android versions need push buffers for a camera preview surface. Newer versions
		// ignore this call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		// The Surface has been created, acquire the camera and tell it
		// where to draw.
		try
		{
			// If no camera can be opened, the failure lands in the catch below and the preview
			// stays off.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		}
		catch (Exception e)
		{
			Log.e("TALNOLOR LOG", "error", e);
			// Release a half-set-up camera before dropping the reference, so the device is not
			// left held.
			if (camera != null)
			{
				camera.release();
			}
			camera = null;
			activity.showCameraError();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (camera != null)
		{
			// Call stopPreview() to stop updating the preview surface.
			camera.stopPreview();
			// Release the camera for use by other applications.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		if (camera != null)
		{
			// Now that the size is known, set up the camera parameters and
			// begin
			// the preview.
			Camera.Parameters parameters = camera.getParameters();

			// Without a supported-size list, the surface size is requested as is.
			if (CameraCompat.supportsPreviewSizes())
			{
				Camera.Size size = findBestPreviewSize(
						CameraCompat.getSupportedPreviewSizes(parameters), w, h);
				if (size == null)
				{
					// With no usable preview size, the preview is never started.
					return;
				}
				parameters.setPreviewSize(size.width, size.height);
			}
			else
			{
				parameters.setPreviewSize(w, h);

			}
			camera.setParameters(parameters);
			camera.startPreview();
		}
	}

	/**
	 * Picks the largest size that fits into the wanted size, or the first
	 * size if none fits.
	 */
	private Camera.Size findBestPreviewSize(List<Camera.Size> sizes,
			int wantedWidth, int wantedHeight)
	{
		// Picks the smallest combined shortfall that fits. For a wanted size of 800x480, 640x480
		// gives 160 and 720x480 gives 80, so 720x480 wins. 1024x768 is skipped because it is
		// larger. A null or empty list gives null.
		Camera.Size bestSize = null;
		int minDiff = Integer.MAX_VALUE;
		if (sizes == null)
		{
			return null;
		}
		for (Camera.Size s : sizes)
		{
			int widthDiff = wantedWidth - s.width;
			int heightDiff = wantedHeight - s.height;
			if (widthDiff < 0 || heightDiff < 0)
			{
				continue;
			}
			int newDiff = widthDiff + heightDiff;
			// On a tie, the earlier size in the list is kept.
			if (newDiff >= minDiff)
			{
				continue;
			}
			minDiff = newDiff;
			bestSize = s;
		}
		if (bestSize == null && sizes.size() > 0)
		{
			bestSize = sizes.get(0);
		}
		return bestSize;
	}

	/**
	 * Same teardown as surfaceDestroyed. Because camera is nulled, a later surfaceDestroyed does
	 * nothing.
	 */
	public void releaseCamera()
	{
		if (camera != null)
		{
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

}
