/*
 * Shows one message list, loaded from the URL given at construction, through a MessageList model
 * bound to the layout. Its life follows markResumed and markPaused: resuming reloads the list and
 * starts listening, while pausing stops listening and then marks all messages read.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenMessagesBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.notification.viewmodel.MessageList;
import de.talnolor.ui.notification.viewmodel.MessageListView;

public class MessagesFragment extends NotificationBaseFragment implements MessageListView {
    private MessageList messageList;

    /**
     * Package-private; PushCenterFactory passes its id argument here as messageListUrl.
     */
    MessagesFragment(AppContextProvider talnolorContext, BaseDialogFragment parentHandler, String messageListUrl) {
        super(talnolorContext, parentHandler);
        setTitle(getContext().getResources().getString(R.string.haf_text_push_messages));
        this.messageList = new MessageList(talnolorContext.getActivity(), messageListUrl, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_screen_messages, container, false);
        HafScreenMessagesBinding binding = HafScreenMessagesBinding.bind(root);
        binding.setModel(this.messageList);
        return root;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        this.messageList.update();
        this.messageList.startListenForUpdates();
    }

    @Override
    public void markPaused() {
        super.markPaused();
        this.messageList.stopListenForUpdates();
        // Read-marking happens when the page is paused, whereas GlobalMessagesFragment marks
        // messages read when it becomes visible.
        this.messageList.markAllMessagesRead();
    }
}
