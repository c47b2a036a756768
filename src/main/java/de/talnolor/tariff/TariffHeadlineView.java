/*
 * A horizontal row that only inflates a fixed headline layout; the adapter sets no data on it.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;

public class TariffHeadlineView extends LinearLayout {

    public TariffHeadlineView(Context context) {
        super(context);
        initView();
    }

    public TariffHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TariffHeadlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        // Attaching to this view makes the layout's children children of this row; each
        // constructor runs this once.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_headline, this, true);
    }
}
