/*
 * A horizontal, clickable row for one priced tariff, inflated from a layout with an overview text,
 * a detail block with name and info, a price text and a shop icon. The adapter calls one of the
 * two setters per row. The overview setter fills the overview line, while the detail setter hides
 * that line and fills the detail block instead. The price and the icon are handled the same way in
 * both modes.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

public class TariffEntryView extends LinearLayout {

    /**
     * Any of these references may be null if the layout lacks the id, so every use checks for null
     * first.
     */
    TextView overviewText;

    LinearLayout detailLayout;
    TextView    nameText;
    TextView    infoText;

    ImageView shopImage;

    TextView priceText;

    public TariffEntryView(Context context) {
        super(context);
        initView();
    }

    public TariffEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TariffEntryView(Context context, AttributeSet attrs, int defStyle) {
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
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_entry, this, true);

        overviewText= (TextView)findViewById(R.id.text_tariff_overview_name);

        detailLayout= (LinearLayout)findViewById(R.id.layout_tariff_detail);
        nameText    = (TextView) findViewById(R.id.text_tariff_name);
        infoText    = (TextView) findViewById(R.id.text_tariff_info);

        shopImage= (ImageView) findViewById(R.id.image_ticket_shop);

        priceText   = (TextView)findViewById(R.id.text_tariff_price);

        setClickable(true);
    }

    /**************************************************************************************************
     * Initialize the view with a simple Tariff
     */
    public void setOverviewTariff(CharSequence overviewText, CharSequence price,
            boolean isTicketAppable) {
        // Null arguments leave the inflated text as it is.
        if (this.overviewText != null && overviewText != null) {
            this.overviewText.setText(overviewText);
        }
        if (this.priceText != null && price != null) {
            this.priceText.setText(price);
        }
        // The icon is only ever made visible here, never hidden, so a false flag leaves whatever
        // visibility the layout gave it.
        if (shopImage != null && isTicketAppable) {
            shopImage.setVisibility(VISIBLE);
        }
    }


    /**************************************************************************************************
     * Initialize the view with a detailed Tariff
     */
    public void setDetailTariff(CharSequence name, CharSequence info, CharSequence price,
            boolean isTicketAppable) {
        // Switches from the overview line to the detail block; the visibility changes happen even
        // if all the texts are null.
        if (this.overviewText != null) {
            this.overviewText.setVisibility(View.GONE);
        }

        if (this.detailLayout != null) {
            this.detailLayout.setVisibility(View.VISIBLE);
        }
        if (this.nameText != null && name != null) {
            this.nameText.setText(name);
        }
        // The adapter passes the subtitle here, which the builder may have left as an empty
        // string; an empty string still overwrites the text.
        if (this.infoText != null && info != null) {
            this.infoText.setText(info);
        }

        if (this.priceText != null && price != null) {
            this.priceText.setText(price);
        }
        if (shopImage != null && isTicketAppable) {
            shopImage.setVisibility(VISIBLE);
        }

    }

}
