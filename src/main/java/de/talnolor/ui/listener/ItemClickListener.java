package de.talnolor.ui.listener;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.Note;
import de.talnolor.ui.view.ItemSelectListener;

/**
 * Opens a message of a message list in a dialog: its header as the title, its text as the
 * message. The message is the one the view was made for (tag_tagged_message); a view without one
 * is ignored.
 */
public class ItemClickListener implements ItemSelectListener {

    private final Context context;

    public ItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemSelected(ViewGroup parent, View view, int index) {
        Object tag = view.getTag(R.id.tag_tagged_message);
        if (tag instanceof Note) {
            Note message = (Note) tag;
            String text = message.getBody() != null ? message.getBody() : message.getSummary();
            new AlertDialog.Builder(context)
                    .setTitle(message.getHeader())
                    .setMessage(text != null ? Html.fromHtml(text) : null)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
