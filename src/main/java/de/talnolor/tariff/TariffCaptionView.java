/*
 * A horizontal, clickable row that inflates a layout with one text and shows a caption or remark
 * line. All three constructors run the same setup. The list adapter creates the row and sets its
 * text, and for captions it also applies a text style.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class TariffCaptionView extends LinearLayout {

    Context context;

    TextView captionView;

    public TariffCaptionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TariffCaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TariffCaptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }


    /**************************************************************************************************
     * initialize the view
     */
    private void initView() {

        /**********************************************************************************************
         * Initialize our layout
         */
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_caption, this, true);

        // Stays null if the layout lacks this id; both setters check for that before using it.
        captionView = (TextView) findViewById(R.id.text_tariff_caption);

        setClickable(true);
    }

    /**************************************************************************************************
     * Set the caption text
     */
    public void setCaptionText(CharSequence caption) {
        // A null caption keeps the previous text instead of clearing it.
        if (captionView != null && caption != null) {
            captionView.setText(caption);
        }
    }

    /**
     * set Textstyle
     *
     * @param style Style
     */
    @SuppressWarnings("deprecation")
    public void setTextAppearance(int style) {
        // Applies the style resource through ViewUtils to the inner text view only; without that
        // view the call does nothing.
        if (captionView != null) {
            ViewUtils.setTextStyle(captionView, style);
        }
    }
}
