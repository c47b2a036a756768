/*
 * Rebuilds the list view's children from its adapter, as a Runnable that reads the
 * CustomListView's fields. It removes all views, then adds the adapter's empty view when the count
 * is zero, or else each non-null item view followed by an optional divider. Spacing goes into the
 * item's own MarginLayoutParams, or into a separate spacer view when the params have no margins.
 * Elevation is set on newer platforms, and the list is invalidated at the end.
 */
package de.talnolor.ui.view;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.utils.AppUtils;

class DividerRefreshTask implements Runnable {
    /**
     * The list being rebuilt; its adapter, flags and spacing fields are read again on every run.
     */
    final CustomListView listView;

    DividerRefreshTask(CustomListView listView) {
        this.listView = listView;
    }

    public void run() {
        // Each run starts from an empty list, so items, dividers and spacers from the last run are
        // discarded; with a null adapter the list stays empty and is not invalidated.
        this.listView.removeAllViews();
        if (this.listView.adapter != null) {
            boolean dividerAdded;
            if (this.listView.adapter.getCount() == 0) {
                View emptyView = this.listView.adapter.getEmptyView(this.listView);
                if (emptyView != null) {
                    // A view still attached elsewhere is detached first, since ViewGroup.addView
                    // throws IllegalStateException for a child that already has a parent.
                    if (emptyView.getParent() != null) {
                        ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                    }
                    this.listView.addView(emptyView);
                }
            } else {
                for (int childNumber = 0; childNumber < this.listView.adapter.getCount(); childNumber++) {
                    dividerAdded = false;
                    View childView = this.listView.adapter.getView(childNumber, this.listView);
                    if (childView != null) {
                        // Clickable items get an ItemClickForwarder holding their position only
                        // while selection is disabled.
                        if (!this.listView.selectionEnabled && childView.isClickable()) {
                            childView.setOnClickListener(new ItemClickForwarder(this.listView, childNumber));
                        }
                        if (childView.getParent() != null) {
                            ((ViewGroup) childView.getParent()).removeView(childView);
                        }
                        this.listView.addView(childView);
                        if (this.listView.addDividers) {
                            // A divider follows every item but the last unless lastDivider is set;
                            // with three items and lastDivider false, dividers follow items 0 and
                            // 1.
                            if (childNumber < this.listView.adapter.getCount() - 1 || this.listView.lastDivider) {
                                this.listView.addView(this.listView.createDivider());
                                dividerAdded = true;
                            }
                        }
                        // The gap below an item is the larger of spacing and elevation, so spacing
                        // 4 with elevation 8 gives 8 px; with both zero and no side margin the
                        // item keeps its params.
                        int vertical = Math.max(this.listView.itemSpacing, this.listView.itemElevation);
                        if (vertical > 0 || this.listView.itemMarginLeftRight > 0) {
                            ViewGroup.MarginLayoutParams mlp = null;
                            ViewGroup.LayoutParams opl = childView.getLayoutParams();
                            // New params are MATCH_PARENT wide and WRAP_CONTENT high. Params of
                            // a type without margins leave mlp null, and a spacer view is used
                            // instead.
                            if (opl == null) {
                                mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else if (opl instanceof ViewGroup.MarginLayoutParams) {
                                mlp = (ViewGroup.MarginLayoutParams) opl;
                            }
                            if (mlp != null) {
                                int left = this.listView.itemMarginLeftRight;
                                int right = this.listView.itemMarginLeftRight;
                                // In a horizontal list the outer margins of the
                                // first and last item are dropped.
                                if (this.listView.getOrientation() == LinearLayout.HORIZONTAL) {
                                    if (childNumber == 0) {
                                        left = 0;
                                    }
                                    // An item that is both first and last loses both side margins.
                                    if (childNumber == this.listView.adapter.getCount() - 1) {
                                        right = 0;
                                    }
                                }
                                // The gap goes only into the bottom margin, even in a horizontal
                                // list.
                                mlp.setMargins(left, 0, right, vertical);
                                childView.setLayoutParams(mlp);
                            } else {
                                // spacer view placed after the child, before a divider if one was added
                                this.listView.addView(new View(this.listView.getContext()), this.listView.getChildCount() - (dividerAdded ? 1 : 0), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, vertical));
                            }
                        }
                        // View.setElevation exists from API 21, so elevation is applied only
                        // there.
                        if (this.listView.itemElevation > 0 && AppUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                            childView.setElevation((float) this.listView.itemElevation);
                        }
                    }
                }
            }
            this.listView.invalidate();
        }
    }
}
