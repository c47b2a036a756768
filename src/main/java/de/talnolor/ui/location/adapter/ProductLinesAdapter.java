/*
 * Builds list rows for the product groups of a location. setLines groups the location's journeys
 * by product and measures one shared label width. getView fills each row with an icon, the group
 * name and the line signets. When line expansion is configured, rows with named lines are turned
 * into ExpandViews backed by LocationLinesAdapter and wired to the click callback. The empty
 * view's progress state is applied through a post to the main looper.
 */
package de.talnolor.ui.location.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.announce.Describer;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.ProductGroups;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows the transport lines passing the selected location grouped by their products.
 * <br>
 * If expand/collapse is configured, each line section can be expanded. The expand view shows all lines passing the
 * location with this particular mean of transport and a user can select each line to show information about it.
 */
public class ProductLinesAdapter extends CustomListAdapter {
    private AppContextProvider app;
    private ProductGroups productGroups;
    private Location2 lines;
    private final int maxWidth;
    /**
     * A placeholder until the setLines call in the constructor replaces it with the measured
     * width.
     */
    private int lineNameWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private LineClickCallback clickListener;
    /**
     * setProgressMode writes this flag, and EmptyViewRunnable reads it on the main thread.
     */
    boolean progressMode = false;
    EmptyAdapterView emptyView;

    /**
     * Create adapter showing methods of transport. Each method provides an icon and its name.
     *
     * @param app    Application context.
     * @param lines  Passing lines of the screen.
     */
    public ProductLinesAdapter(AppContextProvider app, Location2 lines, LineClickCallback clickListener) {
        this.app = app;
        // This must run before setLines, because the width computation caps labels at maxWidth;
        // app is already set, so getContext works.
        this.maxWidth = this.computeMaxWidth();
        setLines(lines);
        this.clickListener = clickListener;
        this.emptyView = new EmptyAdapterView(app.getContext());
        this.emptyView.setText(app.getContext().getResources().getString(R.string.haf_location_no_lines));
    }

    private int computeMaxWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The integer division runs first: a display 1080 pixels wide gives 1080 / 5 = 216, and
        // 216 * 2 = 432 pixels.
        return dm.widthPixels / 5 * 2;
    }


    private Context getContext() {
        return app.getContext();
    }

    @Override
    public int getCount() {
        return productGroups.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        // Each request for the empty view posts the current progress flag again and returns the
        // same view instance.
        refreshEmptyView();
        return this.emptyView;
    }

    private void refreshEmptyView() {
        // The post goes to the main looper, so the empty view is only touched on the UI thread,
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(new EmptyViewRunnable(this));

    }

    /**
     * Returns the widest product group name, measured with the row label's paint and capped at
     * maxWidth, so all aligned labels share one width.
     */
    private int computeLineNameWidth() {
        // In "PROD" mode every group counts; in any other mode, only groups that have line signets
        // at this location count.
        boolean stackedApi = "PROD".equals(AppConfig.getInstance().getStringValue("STA_INFO_ALIGN_LINE_NAMES_MODE"));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent only to borrow the label's text paint for
        // measuring.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.haf_view_location_products_line, null, false);
        TextView label = layout.findViewById(R.id.text_location_product);

        int width = Integer.MIN_VALUE;

        if (label == null) {
            // If the layout has no label, the result is Integer.MIN_VALUE.
            return width;
        }

        String unknown = getContext().getString(R.string.haf_location_product_unknown);

        for (int bits : this.productGroups.getBitfields()) {
            CharSequence productLineNames = LocationUtils.buildProductSignets(getContext(), this.lines, bits);
            if (stackedApi || (productLineNames != null && productLineNames.length() != 0)) {
                String productName = TalnolorTextFormat.lookupProductGroup(getContext(), bits, unknown);
                int productNameWidth = (int) Math.ceil(label.getPaint().measureText(productName));
                if (productNameWidth > width) {
                    width = productNameWidth;
                }
            }
        }

        // Example: names measuring 80 and 120 pixels with a cap of 432 give 120, and a 500-pixel
        // name gives 432. If no group qualifies, width stays Integer.MIN_VALUE and Math.min keeps
        // it.
        return Math.min(width, maxWidth);
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.haf_view_location_products_line, parent, false);

        ImageView productIcon = layout.findViewById(R.id.image_location_product);
        if (productIcon != null) {
            // The icon comes from the group's icon index, and the config flag chooses the small
            // variant.
            ProductStyle style = new ProductStyle(getContext(), this.productGroups.getIconIndex(position));
            Drawable icon = AppConfig.getInstance().getBoolean("STA_INFO_SMALL_PROD_ICON", false)
                    ? style.getSmallIcon()
                    : style.getIcon();
            productIcon.setImageDrawable(icon);
        }
        CharSequence products = LocationUtils.buildProductSignets(getContext(), this.lines, this.productGroups.getBitfield(position));

        TextView label = layout.findViewById(R.id.text_location_product);
        if (label != null) {
            label.setText(this.productGroups.getName(position));
            // The label is forced to the shared width only when alignment is set to "1" and the
            // row has signets; other rows keep their layout width.
            if ("1".equals(AppConfig.getInstance().getStringValue("STA_INFO_ALIGN_LINE_NAMES")) && products != null && products.length() > 0) {
                ViewGroup.LayoutParams params = label.getLayoutParams();
                params.width = this.lineNameWidth;
            }
        }

        TextView productLineNames = layout.findViewById(R.id.text_location_lines);
        if (productLineNames != null) {
            productLineNames.setText(products);
            // The content description comes from Describer instead of from the signet text.
            productLineNames.setContentDescription(Describer.joinAttributeNames(getContext(), this.lines, this.productGroups.getBitfield(position)));
        }

        return wrapExpandable(layout, this.productGroups.getBitfield(position));
    }

    /**
     * Returns true when any journey that lies wholly inside the group has a non-empty line name. A
     * journey matches when all of its product class bits are set in the bitfield: class 4 with
     * group 6 matches (4 & 6 = 4), class 8 does not (8 & 6 = 0), and class 0 matches every group.
     */
    private boolean hasLineNames(int bitfield) {
        boolean hasLines = false;
        for (Journey2 journey : this.lines.getProducts()) {
            if ((journey.getProductClass() & bitfield) == journey.getProductClass()) {
                hasLines = hasLines || journey.getLineName() != null && journey.getLineName().length() > 0;
            }
        }
        return hasLines;
    }

    /**
     * If expansion is disabled, or no journey in the group has a line name, the plain row is
     * returned. Otherwise an ExpandView is returned in place of the row, and the row becomes the
     * adapter's container and the click target that toggles it.
     */
    private View wrapExpandable(ViewGroup layout, int groupBitfield) {
        if (AppConfig.getInstance().isStationInfoLineExpandEnabled()) {
            boolean hasLines = hasLineNames(groupBitfield);

            View expandIcon = layout.findViewById(R.id.image_location_expand_line);
            if (expandIcon != null) {
                // INVISIBLE keeps the icon's space, unlike GONE, so rows with and without the
                // arrow stay aligned.
                expandIcon.setVisibility(hasLines ? View.VISIBLE : View.INVISIBLE);
                if (hasLines) {
                    layout.setClickable(true);
                    ViewUtils.setSelectableBackground(layout);
                }
            }

            if (hasLines) {
                ExpandView expandable = new ExpandView(getContext());
                List<Journey2> journeys = LocationUtils.getProductsByMask(this.lines, groupBitfield);
                List<Journey2> displayData = new ArrayList<>();
                for (Journey2 journey : journeys) {
                    // A listed row needs a non-empty number, which is a separate test from the
                    // line name check that decided whether to expand.
                    if (journey.getNr() != null && journey.getNr().length() > 0) {
                        displayData.add(journey);
                    }
                }
                LocationLinesAdapter adapter = new LocationLinesAdapter(app, layout, displayData);
                // Every group's LocationLinesAdapter gets the same callback, so all line clicks
                // reach one handler.
                adapter.setClickListener(this.clickListener);
                expandable.setContentProvider(adapter);
                layout.setOnClickListener(new ExpandListener(this, expandable));
                return expandable;
            }
        }
        return layout;
    }

    /**
     * Set this adapter to progress mode.
     *
     * @param progress Wether the adapter should show a progress view when there is no data available.
     */
    public void setProgressMode(boolean progress) {
        // The flag is written before posting, so the runnable sees the new value on the main
        // thread even when LineLoader calls this from its worker thread.
        this.progressMode = progress;
        refreshEmptyView();
    }


    /**
     * Show all lines of a given location.
     *
     * @param location Location to show lines for.
     */
    public void setLines(Location2 location) {
        // The order matters: the groups are built from the new location, and the width is measured
        // from both. Rows are not redrawn here; refreshContent calls notifyChanged after this.
        this.lines = location;
        this.productGroups = new ProductGroups(getContext(), R.array.haf_prodgroups_line_list, this.lines);
        this.lineNameWidth = computeLineNameWidth();
    }
}
