/*
 * Downloads one image in the background for a JourneyDetailsImageView, showing its loading view
 * before the task starts and hiding it afterwards. The bitmap is set on the image view in any
 * case. The view's load listener then gets onShow when a bitmap was loaded and onHide when it is
 * null.
 */
package de.talnolor.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class BitmapLoadTask extends AsyncTask {
    final JourneyDetailsImageView view;

    BitmapLoadTask(JourneyDetailsImageView view) {
        this.view = view;
    }

    @Override
    protected Object doInBackground(Object[] strings) {
        return loadBitmap((String[]) strings);
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showBitmap((Bitmap) bitmap);
    }

    @Override
    protected void onPreExecute() {
        view.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first URL is used. An IOException or an undecodable stream leaves the result null.
     */
    protected Bitmap loadBitmap(String... urls) {
        String url = urls[0];
        Bitmap imageBitmap = null;
        try (InputStream in = new URL(url).openStream()) {
            imageBitmap = BitmapFactory.decodeStream(in);

            // Width is capped at 4096 with the aspect ratio kept: an 8192 x 6000 image gets factor
            // 0.5 and becomes 4096 x 3000.
            if (imageBitmap != null && imageBitmap.getWidth() > 4096) {
                double factor = 4096.0 / imageBitmap.getWidth();
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 4096,
                                                        (int) (imageBitmap.getHeight() * factor),
                                                        true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageBitmap;
    }

    protected void showBitmap(Bitmap result) {
        view.loadingView.setVisibility(View.GONE);
        view.imageView.setImageBitmap(result);

        if (result != null) {
            view.loadListener.onShow();
        } else {
            view.loadListener.onHide();
        }
    }
}
