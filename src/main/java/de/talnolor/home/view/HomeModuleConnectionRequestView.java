/*
 * Home module that hosts the connection request screen as a fragment. show stores the fragment
 * manager. While requestFragment is null it starts ConnectionRequestStarter on a separate thread;
 * otherwise it calls showFragment directly. Selections that arrive before the fragment exists are
 * buffered in the pending fields. showFragment replays them once the fragment has been placed.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.home.screen.HomeFragment;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

public class HomeModuleConnectionRequestView extends HomeModuleView implements FragmentShower, ConnectionSelectionListener {

    /**
     * No method of this class assigns it; every use here checks it for null first.
     */
    ConnectionRequestScreen requestFragment;

    AppContextProvider appManager;

    HomeFragment settings;

    private FragmentManager fragmentManager;
    /**
     * Set when a selection came in before requestFragment existed. pendingRequest, pendingFirst
     * and pendingSecond hold that call's three arguments.
     */
    private boolean awaitingData;
    private JourneyRequest pendingRequest;
    private boolean pendingFirst;
    private boolean pendingSecond;

    public HomeModuleConnectionRequestView(Context context) {
        super(context);
        init();
    }

    public HomeModuleConnectionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleConnectionRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateLayout(R.layout.haf_view_home_module_connectionrequest);
    }

    public void setup(AppContextProvider appManager, HomeFragment homeSettings) {
        this.appManager = appManager;
        this.settings = homeSettings;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (requestFragment != null) {
            requestFragment.markPaused();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        if (requestFragment == null) {
            // start a new thread outside of the UI thread
            Thread loader = new Thread(new ConnectionRequestStarter(this));
            loader.start();
        } else {
            showFragment();
        }
    }

    final void showFragment() {
        if (requestFragment != null && fragmentManager != null && contentView != null) {
            // commitAllowingStateLoss lets the replace go through even after the host saved its
            // state. executePendingTransactions runs it at once, so the fragment is attached
            // before data loading and the replayed selection.
            fragmentManager.beginTransaction().disallowAddToBackStack().replace(R.id.home_module_connectionrequest_fragment, requestFragment)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

            loadDataInBackground();

            // The flag is cleared before replaying, so a buffered selection is delivered only
            // once.
            if (awaitingData) {
                awaitingData = false;
                onConnectionSelected(pendingRequest, pendingFirst, pendingSecond);
            }
        }
    }

    @Override
    public void onConnectionSelected(JourneyRequest jRequest, boolean startRequest, boolean requestConnections) {
        if (requestFragment != null) {
            requestFragment.setRequest(jRequest);

            // startRequest takes precedence: with both flags true, the request is started and the
            // list is not opened.
            if (startRequest) {
                requestFragment.startConnectionRequest();
            } else if (requestConnections) {
                requestFragment.openConnectionList();
            }
        } else {
            // Only the latest early selection is kept; a second call before the fragment exists
            // overwrites the first.
            awaitingData = true;
            pendingRequest = jRequest;
            pendingFirst = startRequest;
            pendingSecond = requestConnections;
        }
    }
}
