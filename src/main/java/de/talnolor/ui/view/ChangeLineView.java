/*
 * Shows one change between two sections of a connection, using an inflated layout with a perl
 * line, a product icon and an optional change-time text. setData writes the change duration for
 * section nr, stores the context, attaches a ChangeAlternativesListener and then refreshes the
 * icon. setTalnolorContext refreshes only the icon. The icon and the perl colour come from the
 * change product style and are applied only once a non-null context is set.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.changes.ChangeAlternativesListener;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;

/**
 *
 * Shows the change between two sections of a {@link de.talnolor.data.Connection}.
 *
 */
public class ChangeLineView extends LinearLayout {

    private PerlView perlView;
    AppContextProvider talnolorContext;
    private ImageView productIcon;
    private TextView productText;
    private ChangeAlternativesListener changeInfo;

    public ChangeLineView(Context context) {
        super(context);
        initMinHeight(context);
    }

    public ChangeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMinHeight(context);
    }

    public ChangeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMinHeight(context);
    }

    private void initMinHeight(Context context) {
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        initViews();
    }

    private void initViews() {
        // Inflates into this layout and attaches the result, so the findViewById calls below find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_change_line, this, true);
        perlView = findViewById(R.id.perl);
        productIcon = findViewById(R.id.image_product_icon);
        productText = findViewById(R.id.text_product);
    }

    private void updateProductIcon() {
        if (talnolorContext != null) {
            ProductStyle st = ProductStyle.forChange(getContext());
            try {
                // Scales the change icon to the maximum product icon height used in journey
                // details.
                productIcon.setImageBitmap(st
                        .getScaledBitmap(getContext().getResources()
                                .getDimensionPixelSize(R.dimen.haf_journey_details_product_icon_maxheight)));
            } catch (Exception e) {
                // If the bitmap fails, only the icon is hidden; the perl colour below is still
                // applied.
                productIcon.setVisibility(INVISIBLE);
            }

            // Set product color.
            int iconColor = st.getColor();
            // A white product colour is swapped for the style's secondary colour before it is
            // given to the perl.
            if (iconColor == Color.WHITE) {
                // The icon color is white -> use the secondary color instead
                iconColor = st.getSecondaryColor();
            }
            // Apply to the perl color.
            perlView.setPerlColorNormal(iconColor);
        }
    }

    public final void setTalnolorContext(AppContextProvider ctx) {
        talnolorContext = ctx;
        updateProductIcon();
    }

    public PerlView getPerlView() {
        return perlView;
    }

    public void setData(AppContextProvider context, BaseDialogFragment fragment, Connection conn, int nr, JourneyRequest req) {
        talnolorContext = context;
        // nr + 1 must name an existing section, e.g. with 3 sections only nr 0 and 1 show a change
        // time.
        if (AppConfig.getInstance().isChangeTimeShown() && productText != null && nr + 1 < conn.getSectionCount()) {
            int dur = conn.getSection(nr).getChangeDuration(); // prefer intermediate transit duration
            // A change duration below 1 minute counts as missing, so the gap between the scheduled
            // times is used instead.
            if (dur < 1) {
                // calculate arr-dep instead
                DateTime dep = new DateTime(conn.getDate().getDaysSince1980(), conn.getSection(nr).getArrival().getScheduledArrivalTime());
                DateTime arr = new DateTime(conn.getDate().getDaysSince1980(), conn.getSection(nr + 1).getDeparture().getScheduledDepartureTime());
                dur = arr.toMinutes() - dep.toMinutes();
            }
            // Converts minutes to an hours-times-100-plus-minutes value, e.g. 75 minutes gives
            // 1*100 + 15 = 115.
            productText.setText(getContext().getString(R.string.haf_change_time_min, TalnolorTextFormat.formatDuration(this.getContext(),
                    dur / 60 * 100 + dur % 60, true)));
        }

        if (talnolorContext != null) {
            // The listener is built only when a context is given; otherwise changeInfo keeps its
            // previous value.
            changeInfo = new ChangeAlternativesListener(context, fragment, this, req, conn, nr, true);
        }
        // Runs after talnolorContext is set, so the icon and perl colour reflect the context passed
        // in.
        updateProductIcon();
    }

}
