/*
 * An ImageView that fetches its picture from a URL through an ImageDownloadTask. The URL comes
 * either from the imageUrl XML attribute, loaded when the view is attached to a window, or from
 * setImageUrl, loaded at once. Each new load cancels the running task first, so the view holds at
 * most one task. The completion listener and the resize flag sit in package-visible fields.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.talnolor.android.R;

public class OnlineImageView extends ImageView {
	private ImageDownloadTask downloadTask; // asynctask for fetching the image from the server
	private String imageUrl; // url of the image to download
	DrawableCallback downloadCompleteListener;
	/**
	 * Volatile, so a write made here is seen by any thread that later reads the flag.
	 */
	volatile boolean resizeBitmap;


	public OnlineImageView(Context context) {
		super(context);
		initAttributes(null);
	}

	public OnlineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public OnlineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	private void initAttributes(@Nullable AttributeSet attrs) {
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().getTheme()
				.obtainStyledAttributes(attrs, R.styleable.OnlineImageView, 0, 0);
		try {
			imageUrl = a.getString(R.styleable.OnlineImageView_imageUrl);
			resizeBitmap = a.getBoolean(R.styleable.OnlineImageView_resizeBitmap, false);
		}
		finally {
			a.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A load starts here only when a URL came from the XML attributes or was set earlier; with
		// none, attaching does nothing.
		if (imageUrl != null)
			loadImage();
	}

	/**
	 * Set url to the image to be used.
	 *
	 * @param imageUrl Url to the image to be used
	 */
	public void setImageUrl(@Nullable String imageUrl) {
		// Null only forgets the URL. A URL equal to the current one is ignored, so setting it
		// again does not restart the download.
		if (imageUrl == null) {
			this.imageUrl = null;
		}
		else if (!imageUrl.equals(this.imageUrl)) {
			this.imageUrl = imageUrl;
			loadImage();
		}
	}

	public void setResizeBitmap(boolean resizeBitmap) {
		this.resizeBitmap = resizeBitmap;
	}

	private void loadImage() {
		cancelLoad();
		if (imageUrl != null) {
			downloadTask = new ImageDownloadTask(this, getContext());
			downloadTask.execute(imageUrl);
		}
	}

	private void cancelLoad() {
		// Cancels with interruption allowed, and clears the reference even when no task was
		// running.
		if (downloadTask != null)
			downloadTask.cancel(true);
		downloadTask = null;
	}

	public void setDownloadCompleteListener(DrawableCallback cb) {
		downloadCompleteListener = cb;
	}
}
