package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty, zero-sized view as its content; the tab's fragment shows instead.
 */
class EmptyTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    EmptyTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
