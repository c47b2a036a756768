/*
 * Fills and shows a panel for a ConnectionList: a header, a date and time line, a position line
 * and a divider. setProduct caches the list's request. updateVisibility shows the panel only when
 * it is not compact, a product with a sot time is set, and that request is a sot request or
 * carries an on-train journey; otherwise it hides the panel. When shown, it runs the four
 * protected update steps, which subclasses override to change single parts.
 */
package de.talnolor.sot;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.TalnolorDataTypes.SotMode;
import de.talnolor.data.SotInfo;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.TalnolorTextFormat;

public class SotView {

    protected View container;
    protected AppContextProvider context;
    protected ConnectionList product;
    protected JourneyRequest journey;

    public SotView(AppContextProvider app, View view) {
        context = app;
        container = view;
    }

    public void setProduct(ConnectionList product) {
        this.product = product;
        if (this.product != null) {
            // When product is set to null the previous journey stays cached, but updateVisibility
            // then hides the panel before it is read.
            journey = this.product.getRequest();
        }
    }

    public void updateVisibility(boolean compact) {
        if (container != null) {
            // The compact and product checks short-circuit before journey is dereferenced.
            if (!compact && product != null && product.getSotTime() != null && (journey.isSotRequest() || journey.getOnTrainJourney() != null)) {
                container.setVisibility(View.VISIBLE);

                updateHeader();
                updateDate();
                updatePosition();
                updateDivider();
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    protected void updateDate() {
        // The text has the form "<date>, <short time>", both taken from the same sot time.
        TextView currentDate = (TextView) container.findViewById(R.id.sot_date);

        String dateText = TalnolorTextFormat.formatDate(context.getContext(), product.getSotTime()) + ", ";
        currentDate.setText(dateText + TalnolorTextFormat.formatTimeShort(context.getContext(), product.getSotTime()));
    }

    /**
     * On-train takes precedence over available sot info, and live is the fallback.
     */
    protected void updateHeader() {
        if (journey.getOnTrainJourney() != null) {
            ((TextView) container.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_ontrain);
        } else if (product.getSotInfo() != null) {
            ((TextView) container.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_alternativen);
        } else {
            ((TextView) container.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_live);
        }
    }

    protected void updatePosition() {
        TextView currentPosition = (TextView) container.findViewById(R.id.sot_position);

        SotInfo sotInfo = product.getSotInfo();
        // No info or UNKNOWN mode hides the whole position line.
        if (sotInfo == null || sotInfo.getMode() == SotMode.UNKNOWN) {
            currentPosition.setVisibility(View.GONE);
        } else {
            Resources res = context.getContext().getResources();

            // The getter results feed the format arguments below under these local names; each
            // case uses only some of them.
            String line = sotInfo.getCode();
            String dest = sotInfo.getStart();
            String time = sotInfo.getEnd();
            String place = sotInfo.getLabel();
            String plat = sotInfo.getUrl();

            String position = "";
            switch (sotInfo.getMode()) {
                case IN_TRAIN:
                    position = res.getString(R.string.haf_sot_pos_train, line, dest, time);
                    break;
                case AT_CHANGE_STOP:
                    // The platform variant is used only for a non-empty platform string.
                    if (plat != null && plat.length() > 0) {
                        position = res.getString(R.string.haf_sot_pos_changestop_fp, place, plat);
                    } else {
                        position = res.getString(R.string.haf_sot_pos_changestop, place);
                    }
                    break;
                case AT_PASSED_STOP:
                    position = res.getString(R.string.haf_sot_pos_passedstop, line, place);
                    break;
                case AT_DESTINATION:
                    position = res.getString(R.string.haf_sot_pos_destination, place);
                    break;
                // Reached for any mode value not listed above; UNKNOWN has already been filtered
                // out earlier.
                default:
                    position = res.getString(R.string.haf_unknown);
                    break;
            }

            // The position text is placed inside the hint string and parsed as HTML, so markup in
            // the resources takes effect.
            currentPosition.setText(Html.fromHtml(res.getString(R.string.haf_sot_pos_hint, position)));
            currentPosition.setVisibility(View.VISIBLE);
        }
    }

    protected void updateDivider() {
        // The layout may lack this divider, so it is looked up before being hidden.
        if (container.findViewById(R.id.sot_divi_top) != null) {
            container.findViewById(R.id.sot_divi_top).setVisibility(View.GONE);
        }
    }

}
