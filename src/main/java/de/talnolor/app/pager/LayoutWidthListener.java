/*
 * On each global layout, recomputes the pane width from the scroll view's width and pane count,
 * resizes every child to it, and scrolls so the last paneCount panes are in view.
 */
package de.talnolor.app.pager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final TabletPaneManager owner;

    LayoutWidthListener(TabletPaneManager pager)
    {
        this.owner = pager;
    }

    @Override
    public void onGlobalLayout()
    {
        ViewGroup.LayoutParams params;
        View child;
        // Acts only while scrolling is enabled, and AnimationEndListener turns scrolling off.
        if (owner.scrollView.isScrollEnabled())
        {
            // A pane count of zero sets the width to 0 and avoids dividing by zero.
            if (owner.paneCount == 0)
            {
                owner.paneWidth = 0;
            }
            else if (owner.paneWidth != owner.scrollView.getWidth() / owner.paneCount)
            {
                // Integer division drops the remainder, so 1000 px over 3 panes gives 333.
                owner.paneWidth = owner.scrollView.getWidth() / owner.paneCount;
                for (int i = 0; i < owner.container.getChildCount(); ++i)
                {
                    child = owner.container.getChildAt(i);
                    params = child.getLayoutParams();
                    params.width = owner.paneWidth;
                    child.setLayoutParams(params);
                }
                owner.scrollView.clearScrollDoneListener();
                // Scrolls past the extra children so the last paneCount panes show. With 5
                // children, 3 panes and 333 px, x is 666.
                owner.scrollView.scrollToDelayed((owner.container.getChildCount() - owner.paneCount) * owner.paneWidth, 0, false);
            }
        }
    }
}
