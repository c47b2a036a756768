package co.tallato.Helpers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the lists that sit inside a scrolling screen (cards, receipt lines,
 * more-info items). A wrap_content list takes the height of its rows, which LinearLayoutManager's
 * auto-measuring already does.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
