/*
 * Draws a flat coloured divider between RecyclerView rows, taking the line height from the theme's
 * list divider drawable. getItemOffsets reserves that height above every row but the first.
 * onDrawOver then paints the line below each visible child, after the rows themselves are drawn.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.talnolor.android.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int dividerHeight;

    /**
     * The colour drawable is always created here, so the divider null checks below never skip. If
     * the theme has no listDivider, dividerHeight stays 0 and neither space nor line appears.
     */
    public DividerItemDecoration(Context context) {
        divider = new ColorDrawable(
                ContextCompat.getColor(context, R.color.haf_divider_light));

        TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        Drawable attrDivider = a.getDrawable(0);
        a.recycle();
        if (attrDivider != null) {
            dividerHeight = attrDivider.getIntrinsicHeight();
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider != null) {
            int position = parent.getChildAdapterPosition(view);
            // Adapter position 0 gets no gap, and neither does a view with no adapter position
            // (-1), such as one being removed.
            if (position >= 1) {
                outRect.top = dividerHeight;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount && divider != null; i++) {

            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts under the child's bottom margin and spans the parent's width minus
            // its horizontal padding.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + dividerHeight;

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(c);
        }
    }
}
