/*
 * Shows the global message page through a GlobalMessageList model that is built in the constructor
 * and bound to the inflated layout. Visibility changes start or stop the model's update listening.
 * The refresh state is pushed to the swipe-refresh widget through a posted
 * MessagesRefreshRunnable.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenGlobalMessagesBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.notification.viewmodel.GlobalMessageList;
import de.talnolor.ui.notification.viewmodel.PushCenterView;

public class GlobalMessagesFragment extends NotificationBaseFragment implements PushCenterView {
    /**
     * Package-visible so MessagesRefreshRunnable can reach swipeRefresh; it stays null until
     * onCreateView has run.
     */
    HafScreenGlobalMessagesBinding binding;
    private GlobalMessageList model;

    public GlobalMessagesFragment(AppContextProvider talnolorContext, BaseDialogFragment parentHandler, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        super(talnolorContext, parentHandler);
        setTitle(getContext().getResources().getString(R.string.haf_text_push_messages));
        this.model = new GlobalMessageList(this.talnolorContext.getActivity(), this, refreshListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_global_messages, container, false);
        this.binding = HafScreenGlobalMessagesBinding.bind(view);
        this.binding.setModel(this.model);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the list is reloaded, listening starts and all messages are marked
        // read; on hiding, only listening stops.
        if (isVisibleToUser) {
            this.model.update();
            this.model.startListenForUpdates();
            this.model.markAllMessagesRead();
            return;
        }
        this.model.stopListenForUpdates();
    }

    public void refresh() {
        this.model.update();
    }

    public void showRefreshing(boolean newState) {
        // Posted so the widget changes on the main thread, whatever thread the model calls from.
        this.handler.post(new MessagesRefreshRunnable(this, newState));
    }
}
