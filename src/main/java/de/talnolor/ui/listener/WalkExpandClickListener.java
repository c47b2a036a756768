package de.talnolor.ui.listener;

import android.view.View;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.StopItem;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.ui.view.ExpandView;

/**
 * The expand button of a walk: as {@link ExpandClickListener}, and a walk whose route is loaded on
 * expanding tells the listener so the details are shown again with it.
 */
public class WalkExpandClickListener extends ExpandClickListener {

    private final ConnectionUpdateListener listener;
    private boolean loadOnExpand;

    public WalkExpandClickListener(ExpandView expandView, StopItem item, AppContextProvider app, ConnectionUpdateListener listener) {
        super(expandView, item, app);
        this.listener = listener;
    }

    public void setLoadOnExpand(boolean loadOnExpand) {
        this.loadOnExpand = loadOnExpand;
    }

    @Override
    public void onExpandClick(View v, ExpandView expandView, boolean expanded) {
        super.onExpandClick(v, expandView, expanded);
        if (expanded && loadOnExpand && listener != null) {
            listener.notifyUpdate();
        }
    }
}
