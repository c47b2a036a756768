/*
 * Keeps SotView's visibility rule and update order but replaces three steps. With sot info
 * present, the header reads as realtime instead of alternatives. The position line is hidden
 * without reading any sot info, and the bottom divider is hidden instead of the top one.
 */
package de.talnolor.sot;

import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;

/**
 * SOT view variant with a realtime header that hides the position line and the bottom divider.
 */
public class TrainSotView extends SotView {

    public TrainSotView(AppContextProvider app, View view) {
        super(app, view);
    }

    @Override
    protected void updateHeader() {
        // The precedence matches the base class; only the middle case uses a different string.
        if (journey.getOnTrainJourney() != null) {
            ((TextView) container.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_ontrain);
        } else if (product.getSotInfo() != null) {
            ((TextView) container.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_realtime);
        } else {
            ((TextView) container.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_live);
        }
    }

    @Override
    protected void updatePosition() {
        ((TextView) container.findViewById(R.id.sot_position)).setVisibility(View.GONE);
    }

    @Override
    protected void updateDivider() {
        // The layout may lack the bottom divider, so the lookup is checked for null first.
        if (container.findViewById(R.id.sot_divi_bot) != null) {
            container.findViewById(R.id.sot_divi_bot).setVisibility(View.GONE);
        }
    }

}
