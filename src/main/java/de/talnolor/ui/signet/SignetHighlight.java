package de.talnolor.ui.signet;

import android.content.Context;

import de.talnolor.android.R;

/**
 * Small class to collect the style of a highlight for the drawHighlight() method.
 */
public class SignetHighlight {
    /**
     * Colors are ARGB ints as taken by Paint.setColor.
     */
    public int fillColor;
    public int strokeColor;

    public int iconWidth;
    public int iconHeight;

    public int borderWidth;

    /**
     * Creates a SignetHighlight instance with the specified fill and stroke and the width/height values
     * as defined in the R.dimen class.
     * 
     * @param context The context to use
     * @param fillColor The fill color of the oval.
     * @param strokeColor The stroke color of the oval.
     */
    public SignetHighlight(Context context, int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        // Sizes are read once, rounded to whole pixels for the current density. A configuration
        // change needs a new instance.
        iconWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_signet_highlight_icon_width);
        iconHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_signet_highlight_icon_height);
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_signet_highlight_icon_border_size);
    }

}
