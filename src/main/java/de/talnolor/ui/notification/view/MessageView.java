package de.talnolor.ui.notification.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewPushMessageBinding;
import de.talnolor.ui.notification.viewmodel.Message;

/**
 * One row of a message list, bound to a Message: its icon, date, unread mark and text; a click
 * runs the message's action.
 */
public class MessageView extends LinearLayout {

    private HafViewPushMessageBinding binding;

    public MessageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated without attaching and then added, as SubscriptionEntryView does.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_push_message, this, false);
        addView(view);
        binding = HafViewPushMessageBinding.bind(view);
    }

    /**
     * Rebinds the views to message, and may be called again to show another message.
     */
    public void setMessage(Message message) {
        binding.setPushMessage(message);
    }
}
