package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.utils.AppUtils;

/**
 * Helper Class for managing a dynamic List via Adapter
 */
public class CustomListView extends LinearLayout {

    public CustomListView(Context context) {
        super(context);
        init(null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * method to initialize class
     */
    private void init(AttributeSet attrs) {
        readAttributes(attrs);
    }

    /**
     * reads attributes from the supplied attributeset and applies them to the layout
     *
     * @param attrs the attributeset to read from
     */
    private void readAttributes(AttributeSet attrs) {
        // attrs is null when built from code; then every value below falls back to its default.
        // The TypedArray must be recycled, hence the finally.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomListView, 0, 0);

        try { // Extra values, which are not part of default LinearLayout
            addDividers = a.getBoolean(R.styleable.CustomListView_add_dividers, false);
            lastDivider = a.getBoolean(R.styleable.CustomListView_last_divider, false);
            dividerDrawable = a.getDrawable(R.styleable.CustomListView_dividerDrawable);

            itemSpacing = a.getDimensionPixelSize(R.styleable.CustomListView_item_spacing, 0);
            itemMarginLeftRight = a.getDimensionPixelSize(R.styleable.CustomListView_item_margin_left_right, 0);
            // Elevation is only read on Lollipop and later; older versions always keep 0.
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                itemElevation = a.getDimensionPixelSize(R.styleable.CustomListView_item_elevation, 0);
            } else {
                itemElevation = 0;
            }
        } finally {
            a.recycle();
        }

        // Orientation is not part of the custom styleable, so it is read in a second pass. When
        // the attribute is absent the list becomes VERTICAL, not LinearLayout's horizontal
        // default.
        TypedArray a2 = getContext().getTheme()
                .obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation}, 0, 0);

        try {
            setOrientation(a2.getInt(0, VERTICAL));
        } finally {
            a2.recycle();
        }

    }

    // Divider drawable for separating items
    private Drawable dividerDrawable;

    int itemSpacing;
    int itemMarginLeftRight;
    int itemElevation;

    // Supplied adapter for creating / binding list items
    CustomListAdapter adapter = null;

    // Enable or disable selectability
    boolean selectionEnabled = false;

    // Flag for adding dividers between items
    boolean addDividers;

    // Flag for drawing dividers after last item
    boolean lastDivider;

    // invoked listener, when item is touched
    ItemSelectListener onItemClickListener = null;

    /**
     * Sets an adapter for this list
     *
     * @param adapter the adapter to use
     */
    public void setAdapter(CustomListAdapter adapter) {
        this.adapter = adapter;

        // A null adapter just clears the field; a refresh is scheduled either way.
        if (adapter != null) adapter.setObserver(new AdapterDataObserver(this));
        scheduleRefresh();
    }

    /**
     * Moves an item from one index to another
     *
     * @param fromIndex the original index of the item
     * @param toIndex   the new position to place the item
     */
    final void moveItem(int fromIndex, int toIndex) {
        // Needs a non-null adapter. Equal indices, or an index at or past the adapter count, make
        // this a no-op.
        if (fromIndex == toIndex || fromIndex >= adapter.getCount() || toIndex >= adapter.getCount())
            return;

        // With dividers each item occupies two child slots (item, then divider), so a child index
        // is the item index times two. For example, item 3 is child 6.
        int stepCount = this.addDividers ? 2 : 1;

        Runnable moveTask = new ItemMoveTask(this, toIndex * stepCount, fromIndex * stepCount,
                stepCount, fromIndex, toIndex);

        // The move task runs on a new background thread, not on the caller's thread.
        new Thread(moveTask).start();
    }

    /**
     * Gets the adapter used for this list
     *
     * @return the adapter used for this list
     */
    public CustomListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Helper method for scheduling a refresh task
     */
    void scheduleRefresh() {
        // Posting to the main looper lets this be called from any thread. The refresh runs after
        // the current UI work.
        new Handler(Looper.getMainLooper()).post(new DividerRefreshTask(this));
    }

    /**
     * @return an initialized Divider used to separate items in the list
     */
    View createDivider() {
        // Inflating with this as parent but not attaching gives the divider this layout's params
        // without adding it yet.
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_horiz, this, false);

        if (dividerDrawable != null) {
            // setBackground exists from Jelly Bean on; older versions need the deprecated call.
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                divider.setBackground(dividerDrawable);
            } else {
                //noinspection deprecation
                divider.setBackgroundDrawable(dividerDrawable);
            }
        }

        return divider;
    }

    /**
     * @return the currently registered onclicklistener
     */
    public final ItemSelectListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * sets a listener to get informed, when an item is touched
     *
     * @param onItemClickListener the listener to use for item events or null to remove
     */
    public final void setOnItemClickListener(ItemSelectListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Adds visual dividers between list items
     *
     * @param addDividers boolean flag whether to add or remove dividers between list items
     */
    public final void setAddDividers(boolean addDividers) {
        // Only this setter and setAdapter trigger a refresh; setSelectionEnabled does not.
        this.addDividers = addDividers;
        scheduleRefresh();
    }

    /**
     * Shows the list's items, or hides them while the list is collapsed.
     *
     * @param expanded whether the items are shown
     */
    public void setExpanded(boolean expanded) {
        setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * A list nested in another scrolling view leaves scrolling to that view.
     *
     * @param nested whether the list sits inside another scrolling view
     */
    public void setNestedMode(boolean nested) {
        setNestedScrollingEnabled(!nested);
    }

    /**
     * Sets whether the list shall support selection
     *
     * @param selectionEnabled boolean flag whether to allow selection
     */
    public final void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }
}
