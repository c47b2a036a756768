/*
 * Holds the state shared by list adapters over a ConnectionList: the context, the current list, a
 * checked flag and a click listener, each exposed through plain getters and setters. Subclasses
 * must supply setText.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;

import de.talnolor.data.ConnectionList;

public abstract class BaseDataAdapter extends CustomListAdapter {
    protected Context context;

    protected ConnectionList data;
    private boolean checked = false;
    private android.view.View.OnClickListener clickListener;

    public BaseDataAdapter(Context context, ConnectionList data) {
        this.context = context;
        this.data = data;
    }

    public final ConnectionList getData() {
        return data;
    }

    /**
     * Replaces the reference only; nothing here refreshes views or notifies observers.
     */
    public final void setData(ConnectionList data) {
        this.data = data;
    }

    public boolean isChecked() {
        return checked;
    }

    public abstract void setText(CharSequence text);

    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
