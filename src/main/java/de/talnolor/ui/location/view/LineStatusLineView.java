/*
 * Shows one line's status row: a product signet, product icon, real-time percentage badge and
 * message-count badge, filled from a MessageInfo. The layout is inflated and child views are
 * looked up once at construction. setProduct and attaching to a window both hand a
 * LineStatusUpdater to AppUtils.runOnMainThread, and that updater reads the package-visible fields
 * and the helpers below. Nothing is refreshed while the product is null.
 */
package de.talnolor.ui.location.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.NameInfo;
import de.talnolor.data.model.MessageInfo;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;

public class LineStatusLineView extends LinearLayout {

    /**
     * Child views found in initialize and written by LineStatusUpdater; any of them is null if the
     * layout lacks its id.
     */
    ProductSignetView signet;
    TextView percentageText;
    TextView himCountText;
    /**
     * Set through setProduct; the helpers below dereference it without a null check, so they
     * depend on running only after a non-null product was set.
     */
    MessageInfo product;
    ImageView productIcon;
    private ImageView nextIcon;

    public LineStatusLineView(Context context) {
        super(context);

        initialize(context);
    }

    public LineStatusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public LineStatusLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.haf_view_line_status_line, this, true);

        int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.haf_big);
        // Replaces any padding from XML attributes with horizontal padding from haf_big and zero
        // vertical padding.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        signet = (ProductSignetView) findViewById(R.id.text_line_status_name);
        percentageText = (TextView) findViewById(R.id.text_line_status_percentage);
        himCountText = (TextView) findViewById(R.id.text_line_status_himcount);
        nextIcon = (ImageView) findViewById(R.id.image_line_next);
        productIcon = (ImageView) findViewById(R.id.image_location_product);
    }

    private void updateViews () {
        if (product != null) {
        	AppUtils.runOnMainThread(new LineStatusUpdater(this));
        }
    }

    @Override
    protected void onAttachedToWindow(){

        // Refreshing on attach renders a product that was set before the view joined a window.
        updateViews();

        super.onAttachedToWindow();
    }

    /**
     * True only when stats, the HIM icon and a non-empty short name all exist; LineStatusUpdater
     * shows the count badge only then.
     */
    final boolean hasHimText() {
        return product.getStats() != null && product.getStats().getHimIcon() != null
                && product.getStats().getHimIcon().getShortName() != null
                && !product.getStats().getHimIcon().getShortName().isEmpty();
    }

    final boolean hasPercentage() {
        return product.getStats() != null && product.getStats().getRtIcon() != null
                && product.getStats().getRtIcon().getShortName() != null
                && !product.getStats().getRtIcon().getShortName().isEmpty();
    }

    /**
     * Falls back to the unknown-percentage string; for example, stats with an RT icon whose short
     * name is empty still yield the fallback text.
     */
    final String getPercentageText() {
        String text = getContext().getString(R.string.haf_location_line_percentage_unknown);

        if (product.getStats() != null && product.getStats().getRtIcon() != null) {
            NameInfo percentage = product.getStats().getRtIcon();

            if (percentage.getShortName() != null && !percentage.getShortName().isEmpty()) {
                text = percentage.getShortName();
            }
        }

        return text;
    }

    final int getPercentageBackgroundColor() {
        int color = ContextCompat.getColor(getContext(), R.color.haf_line_status_percentage_unknown);

        if (product.getStats() != null && product.getStats().getRtIcon() != null) {
            // The RT icon's end index is used as the background colour value, while its start
            // index serves as the text colour below.
            color = product.getStats().getRtIcon().getEndIndex();
        }

        return color;
    }

    final int getPercentageTextColor() {
        int color = ContextCompat.getColor(getContext(), R.color.haf_line_status_percentage_unknown);

        if (product.getStats() != null && product.getStats().getRtIcon() != null) {
            color = product.getStats().getRtIcon().getStartIndex();
        }

        return color;
    }
    /**
     * Stores the product and, when it is non-null, schedules a refresh; passing null leaves the
     * views showing the previous product.
     */
    public void setProduct(MessageInfo product) {
        this.product = product;
        updateViews();
    }

    /**
     * Takes a View visibility constant and does nothing if the layout has no next icon.
     */
    public void setNextIconVisibility(int visibility) {
        if (nextIcon != null){
            nextIcon.setVisibility(visibility);
        }
    }
}
