/*
 * Hosts the push center, a dialog screen with a subscriptions tab and a global messages tab. The
 * PUSH_CENTER_TABS config array picks which tabs exist, and the constructor builds them once. A
 * PushCenterMain view model takes this screen as its ProgressView and drives it. getRequest turns
 * the refresh indicators on. setupToolbar and showMessage post tasks to the main thread that turn
 * the indicators off and then reload the visible tab or show a toast. Incoming push messages go to
 * the subscriptions tab only. A tab field stays null when its tag is missing from the config, so
 * code that uses one checks for null or switches on the current tab's tag.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenPushCenterMainBinding;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.notification.viewmodel.ProgressView;
import de.talnolor.ui.notification.viewmodel.PushCenterMain;
import de.talnolor.ui.view.ViewType;

import java.util.ArrayList;
import java.util.List;

public class PushCenterScreen extends BaseDialogFragment implements PushListener, ProgressView {

    /**
     * Package-visible so PushCenterTabAction can call refresh on it directly.
     */
    PushCenterMain viewModel;

    /**
     * Bound to the main looper, so tasks posted from view model callbacks run on the UI thread,
     * whichever thread makes the call.
     */
    private Handler handler;

    private HafScreenPushCenterMainBinding binding;
    private List<ScreenTab> tabs;

    private SubscriptionsFragment subscriptionsScreen;
    private GlobalMessagesFragment messagesScreen;

    /**
     * These values are both config entries and tab tags. As compile-time constants they can serve
     * as the case labels in the switch statements below.
     */
    private final String tagSubscriptions = "SUBSCRIPTIONS";
    private final String tagMessages = "MESSAGES";

    PushCenterScreen(AppContextProvider ctxProvider, BaseDialogFragment fragment) {
        super(ctxProvider);
        // The tab action adds a refresh command to this screen when swipe refresh is off, and it
        // handles that command.
        setItemListener(new PushCenterTabAction(this, talnolorContext, this, fragment));
        // Created before populateTabs because each tab fragment is given its refresh listener.
        viewModel = new PushCenterMain(getContext(), this);
        handler = new Handler(Looper.getMainLooper());
        populateTabs();
    }

    private void populateTabs() {
        tabs = new ArrayList<>();
        // The array order sets the tab order, and the switch skips unknown tags. A repeated tag
        // builds a second fragment and a second tab. The field then points at the last fragment
        // built.
        for (String tag : AppConfig.getInstance().getStringArray("PUSH_CENTER_TABS", "")) {
            switch (tag) {
                case tagSubscriptions:
                    subscriptionsScreen = new SubscriptionsFragment(talnolorContext, this, viewModel.getOnRefreshListener());
                    tabs.add(new ScreenTab(tagSubscriptions, R.string.haf_title_push_subscriptions_screen, subscriptionsScreen));
                    break;
                case tagMessages:
                    messagesScreen = new GlobalMessagesFragment(talnolorContext, this, viewModel.getOnRefreshListener());
                    tabs.add(new ScreenTab(tagMessages, R.string.haf_title_push_messages_screen, messagesScreen));
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_push_center_main, container, false);
        binding = HafScreenPushCenterMainBinding.bind(view);
        binding.setModel(viewModel);

        // Uses the child fragment manager, so the tab fragments are nested in this screen. The tab
        // definitions are passed only after setup.
        binding.tabHostViewPushCenter.setup(talnolorContext, ViewType.TEXT, getChildFragmentManager());
        binding.tabHostViewPushCenter.setTabDefinitions(tabs);

        return view;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Reports the screen to tracking each time it is marked resumed, not only the first time.
        TrackingManager.trackScreen("push-center-main");
    }

    @Override
    public void onPushMessage(String pushMessage, ConnectionInfo connection, BaseDialogFragment fragment) {
        if (subscriptionsScreen != null) {
            subscriptionsScreen.showConnection(pushMessage, connection);
        }
    }

    @Override
    public void getRequest() {
        // Called when the view model starts a request; turns on the indicators of every configured
        // tab.
        setRefreshing(true);
    }

    /**
     * Applies the same state to both tabs and skips any tab that was not built.
     */
    void setRefreshing(boolean isRefreshing) {
        if (subscriptionsScreen != null) {
            subscriptionsScreen.showRefreshing(isRefreshing);
        }
        if (messagesScreen != null) {
            messagesScreen.showRefreshing(isRefreshing);
        }
    }

    @Override
    public void setupToolbar() {
        // Posts RefreshPushCenterTask to the main thread, which turns the indicators off and then
        // reloads the visible tab.
        handler.post(new RefreshPushCenterTask(this));
    }

    @Override
    public void showMessage(String message) {
        // Posted, so the indicator reset and the toast both happen on the main thread.
        handler.post(new ShowPushCenterToastTask(this, message));
    }

    final void refreshCurrentTab() {
        // Reads binding, so this works only after onCreateView. For example, while the messages
        // tab is shown the tag is "MESSAGES" and only messagesScreen.refresh runs. A tag that
        // matches neither constant does nothing.
        switch (binding.tabHostViewPushCenter.getCurrentTabTag()) {
            case tagSubscriptions:
                subscriptionsScreen.refresh();
                break;
            case tagMessages:
                messagesScreen.refresh();
                break;
            default:
                break;
        }
    }
}
