/*
 * Shows a title container followed by either a "top" list of views while collapsed or a "bottom"
 * list while expanded, each fetched lazily from a ChildViewProvider and cached until refresh.
 * refresh and setExpanded post an ExpandRunnable to the main looper instead of rebuilding at once;
 * updateContent is the step that strips dividers and appends the list for the current state.
 * Dividers are inflated views tagged under dividerTagKey, and three DividerMode fields, each
 * checked against the current expanded flag, decide whether one goes after the title, between
 * items and after the last item. onMeasure then keeps each item divider's visibility in line with
 * the item before it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for expandable Layout, whose views are created by a {@link ChildViewProvider}.
 */
public class ExpandView extends LinearLayout {
    /**
     * Dividers carry the string "divider" under this key, which is how removeDividers and
     * onMeasure tell them apart from provider views.
     */
    private static final int dividerTagKey = R.id.tag_divider;

    private ChildViewProvider contentProvider;
    private ViewGroup titleView;
    /**
     * Null means the list has not been fetched yet; refresh sets both lists back to null so the
     * next updateContent asks the provider again.
     */
    private List<View> titleViews = null;
    private List<View> contentViews = null;
    private boolean expanded = false;
    private OnClickListener clickListener = null;
    /**
     * When false, clickListener is set only on the title container and not on the top or bottom
     * views.
     */
    private boolean clickListenersEnabled = false;
    private List<ExpandListener> expandListeners = new ArrayList<>();
    /**
     * These NEVER values are replaced by readAttributes during construction.
     */
    private de.talnolor.ui.view.DividerMode titleDividerMode = de.talnolor.ui.view.DividerMode.NEVER;
    private de.talnolor.ui.view.DividerMode contentDividerMode = de.talnolor.ui.view.DividerMode.NEVER;
    private de.talnolor.ui.view.DividerMode lastDividerMode = de.talnolor.ui.view.DividerMode.NEVER;

    public ExpandView(Context context) {
        super(context);
        init(null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setClickable(false);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandView, 0, 0);

        try {
            // The resource boolean picks the fallback for each attribute: true gives integer 1,
            // false gives 0, passed to DividerMode.fromValue when the attribute is absent.
            boolean dividerDefault = getContext().getResources().getBoolean(R.bool.haf_oldlist_dividers_enabled);

            titleDividerMode = de.talnolor.ui.view.DividerMode.fromValue(a.getInteger(R.styleable.ExpandView_title_divider_mode, dividerDefault ? 1 : 0));
            contentDividerMode = de.talnolor.ui.view.DividerMode.fromValue(a.getInteger(R.styleable.ExpandView_content_divider_mode, dividerDefault ? 1 : 0));
            lastDividerMode = de.talnolor.ui.view.DividerMode.fromValue(a.getInteger(R.styleable.ExpandView_last_divider_mode, dividerDefault ? 1 : 0));
        } finally {
            a.recycle();
        }
    }

    /**
     * Enabling applies the stored listener to lists already fetched; disabling returns early in
     * updateClickListeners, so listeners set before stay in place.
     */
    public void setClickListenersEnabled(boolean enabled) {
        this.clickListenersEnabled = enabled;
        updateClickListeners();
    }

    /**
     * Sets the provider, which controls creation of content
     *
     * @param provider the provider to use or null to remove
     */
    public void setContentProvider(ChildViewProvider provider) {
        this.contentProvider = provider;

        refresh();
    }

    /**
     * Clears and reestablishes content viewed
     */
    public synchronized void refresh() {
        // With no provider the method returns before anything is removed, so setting a null
        // provider leaves the current views on screen.
        if (this.contentProvider == null) return;
        // The title is handled first; it always sits at index 0, ahead of the item views.
        updateTitle();

        if (titleViews != null)
            for (View v : titleViews)
                removeView(v);

        titleViews = null;

        if (contentViews != null)
            for (View v : contentViews)
                removeView(v);

        contentViews = null;

        // The lists are only re-fetched and re-added when the posted task runs, so until then just
        // the title and any old dividers remain.
        postUpdate();
    }

    private void removeDividers() {
        // Dividers are collected first and removed afterwards, since removing while walking by
        // index would shift later children and skip some.
        List<View> removeList = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            if ("divider".equals(getChildAt(i).getTag(dividerTagKey))) {
                removeList.add(getChildAt(i));
            }
        }

        for (View v : removeList) {
            removeView(v);
        }
    }

    /**
     * updates the title and removes the old element
     */
    private void updateTitle() {
        ViewGroup container = contentProvider.getContainer(this);

        // A provider returning the same container keeps it; only a different one replaces the old
        // title at index 0.
        if (titleView == null || titleView != container) {
            removeView(titleView);
            addView(container, 0);
            // A new container receives the listener stored by setOnClickListener.
            if (clickListener != null)
                container.setOnClickListener(clickListener);
        }

        titleView = container;

    }

    /**
     * creates a divider view for separation of the items
     *
     * @return the created divider view
     */
    private View createDivider() {
        // attachToRoot false gives the divider layout params from this layout without adding it;
        // callers decide where it goes.
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_horiz, this, false);
        divider.setTag(dividerTagKey, "divider");

        return divider;
    }

    /**
     * Posts an executable task, which changes the view appearance
     */
    private void postUpdate() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The change runs later on the main thread, after the current call has returned.
        handler.post(new ExpandRunnable(this));
    }

    /**
     * updates the content area to show the needed views
     */
    final synchronized void updateContent() {
        if (contentProvider == null) return;

        // Old dividers go first because addViews creates fresh ones for the list being added.
        removeDividers();

        if (!expanded) {

            // Fetched once until the next refresh; click listeners are applied right after the
            // fetch.
            if (titleViews == null) {
                this.titleViews = contentProvider.getTopViews(this);
                updateClickListeners();
            }

            if (contentViews != null)
                for (View v : contentViews)
                    removeView(v);

            // addViews appends after the existing children, so the title stays on top.
            addViews(titleViews);
        } else {
            if (contentViews == null) {
                this.contentViews = contentProvider.getBottomViews(this);
                updateClickListeners();
            }

            if (titleViews != null)
                for (View v : titleViews)
                    removeView(v);

            addViews(contentViews);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Dividers made for an item carry that item under this tag; copying its visibility
            // hides the divider whenever its item is hidden.
            View prevView = (View) child.getTag(R.id.tag_divider_previous_view);
            if (prevView == null) {
                continue;
            }
            child.setVisibility(prevView.getVisibility());
        }

        // Scanning from the end stops at the first visible child; e.g. if the last item is GONE,
        // its divider is GONE too, so the divider after the second-last item becomes last visible
        // and is hidden here.
        if (!isLastDividerVisible()) {
            // last child should not contains divider
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    if (child.getTag(dividerTagKey) == "divider") {
                        //last visible item is divider, hide it
                        child.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        // Visibility changes are made before super so this same measure pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adds the specified views to this layout and adds dividers
     *
     * @param views views to add
     */
    private void addViews(@NonNull List<View> views) {
        // The title divider is added only for a non-empty list and lands between the title and the
        // first item.
        if (isTitleDividerVisible() && views.size() > 0) {
            addView(createDivider());
        }
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // Calling updateContent twice in the same state finds the cached views still attached
            // here; detaching and re-adding moves them behind the newly added dividers.
            if (v.getParent() != null) {
                //this avoids an IllegalStateException as that would indicate, that the view still has a parent which it should not have
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addView(v);

            //add a divider either between different elements or after the last element is requested
            if ((isContentDividerVisible() && i < views.size() - 1) || (isLastDividerVisible() && i == views.size() - 1)) {
                View divider = createDivider();
                // The title divider gets no such tag, so onMeasure never syncs it with an item.
                divider.setTag(R.id.tag_divider_previous_view, v);
                addView(divider);
            }
        }
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final synchronized void setExpanded(boolean expanded) {
        // Setting the current state again does nothing, so listeners fire only on a real change.
        if (isExpanded() != expanded) {
            this.expanded = expanded;
            if (titleView != null
                    && titleView instanceof ExpandableView) {
                ((ExpandableView) titleView).setExpanded(expanded);
            }
            // The view swap is posted while listeners are called right away, so listeners run
            // before the lists on screen change.
            postUpdate();

            for (ExpandListener listener : expandListeners)
                listener.onExpandChanged(this, expanded);
        }
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void addExpandListener(ExpandListener listener) {
        // contains uses equals, so an equal listener is registered only once.
        if (!expandListeners.contains(listener))
            expandListeners.add(listener);
    }

    public final View getTitleView() {
        return titleView;
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // The listener is also stored, so a later title container from updateTitle receives it
        // too.
        this.clickListener = clickListener;
        if (titleView != null)
            titleView.setOnClickListener(this.clickListener);

        updateClickListeners();
    }

    private void updateClickListeners() {
        if (!clickListenersEnabled) return;

        if (titleViews != null)
            for (int i = 0; i < titleViews.size(); i++)
                titleViews.get(i).setOnClickListener(this.clickListener);

        if (contentViews != null)
            for (int i = 0; i < contentViews.size(); i++)
                contentViews.get(i).setOnClickListener(this.clickListener);
    }

    public void setTitleDividerMode(de.talnolor.ui.view.DividerMode titleDividerMode) {
        de.talnolor.ui.view.DividerMode oldTitleDividerMode = this.titleDividerMode;
        this.titleDividerMode = titleDividerMode;

        // A change only re-fetches and re-adds views through refresh; the new mode takes effect
        // when the posted update runs.
        if (oldTitleDividerMode != this.titleDividerMode)
            refresh();
    }

    public void setContentDividerMode(de.talnolor.ui.view.DividerMode contentDividerMode) {
        de.talnolor.ui.view.DividerMode oldContentDividerMode = this.contentDividerMode;
        this.contentDividerMode = contentDividerMode;

        if (oldContentDividerMode != this.contentDividerMode)
            refresh();
    }

    public void setLastDividerMode(de.talnolor.ui.view.DividerMode lastDividerMode) {
        de.talnolor.ui.view.DividerMode oldLastDividerMode = this.lastDividerMode;
        this.lastDividerMode = lastDividerMode;

        if (oldLastDividerMode != this.lastDividerMode)
            refresh();
    }

    private boolean isTitleDividerVisible() {
        // E.g. EXPANDED_ONLY while collapsed gives false; NEVER always gives false, ALLWAYS always
        // true.
        return titleDividerMode == de.talnolor.ui.view.DividerMode.ALLWAYS ||
                (titleDividerMode == de.talnolor.ui.view.DividerMode.EXPANDED_ONLY && this.expanded) ||
                (titleDividerMode == de.talnolor.ui.view.DividerMode.COLLAPSED_ONLY && !this.expanded);
    }

    private boolean isContentDividerVisible() {
        return contentDividerMode == de.talnolor.ui.view.DividerMode.ALLWAYS ||
                (contentDividerMode == de.talnolor.ui.view.DividerMode.EXPANDED_ONLY && this.expanded) ||
                (contentDividerMode == de.talnolor.ui.view.DividerMode.COLLAPSED_ONLY && !this.expanded);
    }

    private boolean isLastDividerVisible() {
        return lastDividerMode == de.talnolor.ui.view.DividerMode.ALLWAYS ||
                (lastDividerMode == de.talnolor.ui.view.DividerMode.EXPANDED_ONLY && this.expanded) ||
                (lastDividerMode == de.talnolor.ui.view.DividerMode.COLLAPSED_ONLY && !this.expanded);
    }

    @Override
    public boolean isClickable() {
        // Clickability follows the title container and is false before a provider has supplied
        // one.
        return titleView != null && titleView.isClickable();
    }
}
