package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows an image of a journey loaded from a URL, with a progress indicator while it loads. The
 * callback hears whether an image came: onShow when it did, onHide when it did not.
 */
public class JourneyDetailsImageView extends FrameLayout {

    final ImageView imageView;
    final View loadingView;
    VisibilityCallback loadListener;

    public JourneyDetailsImageView(Context context) {
        this(context, null);
    }

    public JourneyDetailsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setImageLoadingCallback(VisibilityCallback callback) {
        loadListener = callback;
    }

    /**
     * Loads the image in the background; the callback must be set first.
     */
    public void setImageUrl(String url) {
        new BitmapLoadTask(this).execute(url);
    }
}
