/*
 * Builds a horizontal row in code: a line view at full row height, a fixed direction icon, and a
 * column of two text views that takes the remaining width. setNavigationElement fills the row for
 * one segment, and the line view and icon are handed out so callers can adjust them further.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Segment;
import de.talnolor.data.StopItem;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * One step of a walk or ride of one's own: the section's line beside it, an indicator of the
 * step, its instruction and its length.
 */
public class IVNavigationLineView extends LinearLayout {

    private final PerlView perlView;
    private final ImageView indicatorView;
    private final TextView titleText;
    private final TextView detailText;

    public IVNavigationLineView(Context context) {
        this(context, null);
    }

    public IVNavigationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        perlView = new PerlView(context);
        addView(perlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorView = new ImageView(context);
        indicatorView.setImageResource(R.drawable.haf_ic_direction_to);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleText = new TextView(context);
        detailText = new TextView(context);
        texts.addView(titleText);
        texts.addView(detailText);
        // Width 0 with weight 1 gives the text column only the space the line view and icon leave
        // over.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Shows one segment of the section, with the section's line in the given colour.
     */
    public void setNavigationElement(SectionDetail section, Segment segment, int color) {
        perlView.setPerlColorNormal(color);
        // Only stop sections change the line's shape; for other sections the shape set earlier
        // stays.
        if (section instanceof StopItem) {
            perlView.setPerlType(PerlView.perlTypeOf((StopItem) section));
        }
        String title = segment.getName();
        // Falls back to the segment's line when it has no name; the title is still null if both
        // are missing.
        if (title == null || title.isEmpty()) {
            title = segment.getLine();
        }
        titleText.setText(title);
        StringBuilder detail = new StringBuilder();
        // A length of 0 or less leaves the detail empty, and the detail view is then hidden.
        if (segment.getLength() > 0) {
            detail.append(TalnolorTextFormat.formatDistance(getContext(), segment.getLength()));
        }
        detailText.setText(detail);
        detailText.setVisibility(detail.length() > 0 ? VISIBLE : GONE);
        // The spoken text is the title alone or "title; detail", with a null title read as empty.
        setContentDescription((title != null ? title : "") + (detail.length() > 0 ? "; " + detail : ""));
    }

    public PerlView getPerlView() {
        return perlView;
    }

    public ImageView getIndicatorView() {
        return indicatorView;
    }
}
