/*
 * Caption row for a home module: a horizontal LinearLayout that inflates a text and an image into
 * itself and lets callers change only the caption text. The image is hidden unless the app
 * configuration turns HOME_MODULE_CAPTION_SHOW_IMAGE on.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

public class HomeModuleCaptionView extends LinearLayout {

    TextView captionText;

    public HomeModuleCaptionView(Context context) {
        super(context);
        initView();
    }

    public HomeModuleCaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeModuleCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        // attachToRoot is true, so the inflated children become direct children of this row and
        // follow its orientation and gravity.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_home_module_caption, this, true);
        captionText = (TextView) findViewById(R.id.home_module_caption_text);

        ImageView image = (ImageView) findViewById(R.id.home_module_caption_image);

        // In the layout editor AppConfig is not read, so the image stays visible there.
        if (image != null && !isInEditMode()) {
            boolean isVisible = AppConfig.getInstance().getBoolean("HOME_MODULE_CAPTION_SHOW_IMAGE", false);
            if (!isVisible) {
                image.setVisibility(GONE);
            }
        }

    }

    /**
     * set caption text
     *
     * @param text The new caption text
     */
    public void setCaptionText(CharSequence text) {
        // A null text leaves the current caption in place instead of clearing it.
        if (captionText != null && text != null) {
            captionText.setText(text);
        }
    }

}
