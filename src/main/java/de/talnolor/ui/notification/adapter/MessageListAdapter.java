/*
 * Supplies message rows to a CustomListAdapter-based list: the count is the size of the message
 * list, and each position gets its own MessageView filled with the message at that index.
 */
package de.talnolor.ui.notification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.view.MessageView;
import de.talnolor.ui.notification.viewmodel.Message;

import java.util.List;

public class MessageListAdapter extends CustomListAdapter {
    private final Context context;
    /**
     * Holds the caller's list itself, so later changes to that list change getCount and the rows
     * built.
     */
    private final List<Message> messages;

    public MessageListAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public View getView(int position, ViewGroup parentView) {
        // A new view is built on every call and no earlier view is reused.
        MessageView view = new MessageView(this.context);
        view.setMessage(this.messages.get(position));
        return view;
    }

    @Override
    @Nullable
    public View getEmptyView(ViewGroup parentView) {
        return null;
    }
}
