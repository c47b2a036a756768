/*
 * Base for adapters that keep a context and one NoteContainer as their data.
 */
package de.talnolor.ui.adapter;

import android.content.Context;

import de.talnolor.data.NoteContainer;

public abstract class DataAdapter<T extends NoteContainer>
        extends CustomListAdapter {

    protected Context context;
    protected T data;

    public DataAdapter(Context context, T v) {
        super();
        this.context = context;
        data = v;
    }

    public T getData() {
        return data;
    }

    /**
     * Only stores the reference; RealtimeMessageAdapter overrides this to rebuild its views.
     */
    public void setData(T data) {
        this.data = data;
    }
}
