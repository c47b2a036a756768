package de.talnolor.ui.listener;

import android.content.Context;

/**
 * Opens a message of the journey details' message list in a dialog, as {@link ItemClickListener}.
 */
public class MessageItemClickListener extends ItemClickListener {

    public MessageItemClickListener(Context context) {
        super(context);
    }
}
