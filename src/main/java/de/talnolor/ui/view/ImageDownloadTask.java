/*
 * Downloads an image in the background for an OnlineImageView and sets it as the view's drawable.
 * The view's download-complete listener, if set, receives the drawable before it is applied. A
 * network or decoding failure yields a null drawable, which is logged only in debug builds.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import de.talnolor.app.NetworkException;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BitmapUtils;

class ImageDownloadTask extends AsyncTask {
    final OnlineImageView view;
    private Context context;
    private HttpRequester downloader;

    @Override
    protected Object doInBackground(Object[] strings) {
        return downloadImage((String[]) strings);
    }

    @Override
    protected void onPostExecute(Object result) {
        showDrawable((Drawable) result);
    }

    ImageDownloadTask(OnlineImageView onlineImageView, Context appContext) {
        this.view = onlineImageView;
        context = appContext;
    }

    /**
     * A new requester is created from the stored context on every call, and only the first URL is
     * read.
     */
    protected Drawable downloadImage(String... urls) {
        Drawable result = null;
        String url = urls[0];
        downloader = RequesterFactory.create(context);
        byte[] data = null;

        try {
            data = downloader.send(url);
        } catch (NetworkException e) {
            if (AppUtils.isDebugBuild()) {
                Log.e("OnlineImageView", "Download of image failed", e);
            }
        }

        // Cancellation is checked after the download and again before the full decode, so a
        // cancelled task skips the decoding work and returns null.
        if (!isCancelled() && data != null) {
            // Any exception while decoding is caught below and leaves result null, so showDrawable
            // still runs, with null.
            try {
                Bitmap bmp;
                BitmapFactory.Options options = new BitmapFactory.Options();

                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();

                // When resizing is on and the view has been measured, a first pass reads only the
                // image bounds, so the sample size can be computed against the view size. An
                // unmeasured view, with width or height 0, gets the full-size decode.
                if (view.resizeBitmap && width > 0 && height > 0) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);

                    options.inSampleSize = BitmapUtils.calculateInSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                }

                if (!isCancelled()) {
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    result = new BitmapDrawable(context.getResources(), bmp);
                }

            } catch (Exception e) {
                if (AppUtils.isDebugBuild()) {
                    Log.e("OnlineImageView", "Error decoding image!", e);
                }
            }
        }
        return result;
    }

    protected void showDrawable(Drawable drawable) {
        super.onPostExecute(drawable);
        if (view.downloadCompleteListener != null) {
            view.downloadCompleteListener.onDrawableReady(drawable);
        }
        view.setImageDrawable(drawable);
    }
}
