/*
 * Horizontal row view that inflates the ticket entry layout into itself and exposes setters for
 * the name, the info text and the image visibility. All three constructors run the same view
 * lookup, so rows created in code behave the same as rows inflated from XML.
 */
package de.talnolor.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class TicketEntryView extends LinearLayout {

    ImageView imageView;
    TextView nameView;
    TextView infoView;

    public TicketEntryView(Context context) {
        super(context);
        initViews();
    }

    public TicketEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TicketEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // Attaching to this (true) adds the layout's children directly under this LinearLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ticket_entry, this, true);
        imageView = (ImageView) findViewById(R.id.image_ticket_entry);
        nameView = (TextView) findViewById(R.id.text_ticket_name);
        infoView = (TextView) findViewById(R.id.text_ticket_info);
    }

    public void setNameText(CharSequence text) {
        if (nameView != null) {
            nameView.setText(text);
            // Setting text also forces the view visible, whatever visibility the layout gives it.
            // Missing views are skipped.
            nameView.setVisibility(VISIBLE);
        }
    }

    public void setInfoText(CharSequence text) {
        if (infoView != null) {
            infoView.setText(text);
            infoView.setVisibility(VISIBLE);
        }
    }

    public void setImageVisibility(boolean show) {
        ViewUtils.setVisible(imageView, show);
    }
}
