// Stand-in for swipe-to-dismiss-undo's com.hudomju.swipe.adapter.ViewAdapter
// (com.hudomju:swipe-to-dismiss-undo is not served): the list a SwipeToDismissTouchListener works on.
package com.hudomju.swipe.adapter;

import android.content.Context;
import android.view.View;

public interface ViewAdapter {
    Context getContext();

    int getWidth();

    int getChildCount();

    View getChildAt(int index);

    int getChildPosition(View child);

    void requestDisallowInterceptTouchEvent(boolean disallow);
}
