// Stand-in for swipe-to-dismiss-undo's com.hudomju.swipe.OnItemClickListener (not served).
package com.hudomju.swipe;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
