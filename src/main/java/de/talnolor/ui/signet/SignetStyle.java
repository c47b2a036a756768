package de.talnolor.ui.signet;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;

/**
 * Describes the style of a SignetPainter.
 */
public class SignetStyle {

    public float paddingLeft;

    public float paddingRight;

    public float paddingTop;

    public float paddingBottom;

    public float marginTop;

    public float marginBottom;

    public float marginRight;

    public float marginLeft;

    public float minWidth;

    public float minHeight;

    public float cornerRadius;

    public boolean disabled;

    public boolean bold;

    public int backgroundColor;

    public int textColor;

    public int borderColor;

    public float textSize;


    /**
     * All in one style class to adjust base style values.
     *
     * @param context The context to use
     * @param backgroundColor The background color to use.
     * @param textColor The text color to use.
     * @param bold Define if text has to be in bold.
     */
    public SignetStyle(Context context, int backgroundColor, int textColor, boolean bold) {
        Resources r = context.getResources();
        // Paddings and minimum sizes are rounded to whole pixels. Margins, corner radius and text
        // size keep fractional pixels from getDimension.
        paddingLeft = r.getDimensionPixelSize(R.dimen.haf_signet_padding_left);
        paddingRight = r.getDimensionPixelSize(R.dimen.haf_signet_padding_right);
        paddingTop = r.getDimensionPixelSize(R.dimen.haf_signet_padding_top);
        paddingBottom = r.getDimensionPixelSize(R.dimen.haf_signet_padding_bottom);

        marginTop = context.getResources().getDimension(R.dimen.haf_signet_margin_top);
        marginBottom = context.getResources().getDimension(R.dimen.haf_signet_margin_bottom);
        marginRight = context.getResources().getDimension(R.dimen.haf_signet_margin_right);
        marginLeft = context.getResources().getDimension(R.dimen.haf_signet_margin_left);

        minWidth = r.getDimensionPixelSize(R.dimen.haf_signet_minwidth);
        minHeight = r.getDimensionPixelSize(R.dimen.haf_signet_minheight);

        cornerRadius = r.getDimension(R.dimen.haf_signet_radius);
        // Read once at construction and enabled when the key is absent. A disabled style makes
        // drawBackground draw nothing.
        disabled = !AppFeatureConfig.getInstance().getBoolean("ENABLE_PRODUCT_SIGNETS", true);

        this.bold = bold;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // The border color always starts equal to the text color. Assign borderColor afterwards to
        // make them differ.
        this.borderColor = textColor;
        this.textSize = context.getResources().getDimension(R.dimen.haf_signet_textsize);
    }

    /**
     * Simple constructor, creates a style with defaults.
     * (not bold, default signet text color)
     *
     * @param context         The context to use
     * @param backgroundColor The color of the background for this style.
     */
    public SignetStyle(Context context, int backgroundColor) {
        // Delegates with the default signet text color and normal weight.
        this(context, backgroundColor, ContextCompat.getColor(context, R.color.haf_product_signet_text), false);
    }
}
