/*
 * Shows the signed-in user's passes in two lists, the available passes and an activation cart, and
 * drives a presenter through the MVP base class. The presenter pushes grouped or ungrouped, cloud
 * or local passes into the available-list adapter. Each push re-evaluates visibility and notifies
 * all adapters. Moving a pass into or out of the cart arrives through the adapter listener
 * callbacks, and the activate button hands the cart's queued passes to the presenter. Connectivity
 * changes come through a listener that is registered in onResume and removed in onPause; each
 * change reloads passes and toggles the offline banner. A nested helper decides which of the
 * login, loading, no-tickets, main and cart views are shown.
 */
package co.tallato.MVP.View.use_tickets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.View.use_tickets.rec_view.ActivateTicketsAdapter;
import co.tallato.MVP.View.use_tickets.rec_view.UseTicketsAdapter;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.V3ActivityContainer;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;
import co.tallato.sdk.V3_ViewImpl;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class UseTicketsNewImpl extends MvpFragment<UseTicketsPresenterNew> implements
        UseTicketsViewNew, UseTicketsAdapter.UseTicketsInteractionListener,
        ActivateTicketsAdapter.ActivateTicketsListener {

    private static final String TAG = UseTicketsNewImpl.class.getSimpleName();

    /**
     * Same value as REQUEST_LOG_IN_USE_TICKETS, so the sign-in started with this code is matched
     * by that case in onActivityResult.
     */
    private static final int LOG_IN_USE_TICKETS = 166;

    @Bind(R.id.useTicketsLoadingView)
    LinearLayout loadingView;

    @Bind(R.id.availableTicketsRecView)
    RecyclerView availableTicketsList;

    @Bind(R.id.activationCartRecView)
    RecyclerView activationTicketList;

    @Bind(R.id.useTicketsOfflineView)
    LinearLayout useTicketsOfflineView;

    @Bind(R.id.useTicketsNoTicketsLL)
    LinearLayout noTicketsLayout;

    @Bind(R.id.mainUseTicketsView)
    LinearLayout mainContent;

    @Bind(R.id.useTicketsLoginView)
    LinearLayout loginLayout;

    @Bind(R.id.trip_direction)
    TextView tripDirection;

    @Bind(R.id.activationCart)
    LinearLayout activationCart;

    /**
     * Created in onCreate; onResume and every connectivity or presenter callback rely on it being
     * non-null.
     */
    private VisibilityManager visibilityManager;
    private UseTicketsAdapter useTicketsAdapter;
    private ActivateTicketsAdapter activateTicketsAdapter;
    /**
     * Outermost wrapper around useTicketsAdapter, kept so invalidate can notify it as well as the
     * inner adapter.
     */
    private ScaleInAnimationAdapter scaleInAnimationAdapter;
    /**
     * Static, so the last known connectivity is shared by every instance of this fragment and
     * outlives any single view. Null means no status has arrived yet, which isOffline reads as
     * offline.
     */
    private static Connectivity connectivityStatus;
    private ConnectionChangedListener connectionChangedListener = new ConnectionChangedListener();

    /**
     * Filled from the arguments in onCreate and passed to the presenter in onViewCreated. The
     * grouping default of true only holds when there are no arguments at all.
     */
    private String eventNameFilter = "";
    private boolean shouldGroupPasses = true;
    private boolean showUseBy = false;
    private boolean showUsesLeft = false;
    private boolean showActivationRestriction = false;

    private static final int REQUEST_LOG_IN_USE_TICKETS = 166;  //Just a number you can access from onActivityResult() to check what this activity was doing

    @Override
    protected UseTicketsPresenterNew createPresenter() {
        return new UseTicketsPresenterNew();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_use_tickets_view_impl;
    }

    /**
     * Puts the options into an argument bundle. The keys must stay identical to those read in
     * onCreate, since that is the only path by which the values reach the fields.
     */
    public static UseTicketsNewImpl newInstance(
            @NonNull String eventNameToUse, boolean groupPasses, boolean showUseBy,
            boolean showUsesLeft, boolean showActivationRestriction) {

        Bundle args = new Bundle();
        args.putString("PASSES", eventNameToUse);
        args.putBoolean("GROUP_PASSES", groupPasses);
        args.putBoolean("KEY_SHOW_USE_BY", showUseBy);
        args.putBoolean("KEY_SHOW_USES_LEFT", showUsesLeft);
        args.putBoolean("KEY_SHOW_ACTIVATION_RESTRICTION", showActivationRestriction);

        Log.d(TAG, "newInstance: Filtering for " + eventNameToUse + " and grouping "
                + groupPasses);

        UseTicketsNewImpl fragment = new UseTicketsNewImpl();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean returns false for a missing key, so a bundle without GROUP_PASSES turns
        // grouping off. A missing PASSES key leaves the filter as an empty string.
        if (getArguments() != null) {
            eventNameFilter = getArguments().getString("PASSES", "");
            shouldGroupPasses = getArguments().getBoolean("GROUP_PASSES");
            showUseBy = getArguments().getBoolean("KEY_SHOW_USE_BY");
            showUsesLeft = getArguments().getBoolean("KEY_SHOW_USES_LEFT");
            showActivationRestriction = getArguments().getBoolean("KEY_SHOW_ACTIVATION_RESTRICTION");
        }

        // The receiver is registered against the application context; the matching unregister is
        // in onDestroy.
        visibilityManager = new VisibilityManager();
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(v3ExpiredReceiver,
                new IntentFilter(V3_ViewImpl.ACTION_V3_EXPIRED_USE_TICKETS));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(v3ExpiredReceiver);
        super.onDestroy();
    }

    /**
     * A ticket opened from this screen has run out or was spoiled (V3_ViewImpl): the screen hears
     * it as a pass expiry.
     */
    private final BroadcastReceiver v3ExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPassExpired();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the presenter setup, the list setup below and every
        // later view access read the bound fields.
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();
        // Grouping and filter are handed over here, before any load; loadPasses is only called
        // later, from fetchPasses.
        presenter.setShouldGroupPasses(shouldGroupPasses);
        presenter.setEventNameFilter(eventNameFilter);

        // Both adapters exist after these two calls, and invalidate and refreshMainContent depend
        // on that.
        initActivationList();
        initAvailableList();
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationDrawerMasterActivity.hideCenterImage();
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        // Registered here and removed in onPause, so connection callbacks only reach the fragment
        // while it is resumed.
        MasterActivity.addCallback(connectionChangedListener);
        // Re-chooses between the login view and main content on every resume, so a sign-in or
        // sign-out made elsewhere shows when the screen returns.
        visibilityManager.refreshState();

        // The trip direction label shows the filter text only for two specific organizations. &&
        // binds tighter than ||, so each organization check is paired with its own null test.
        if (eventNameFilter != null &&
                TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express") ||
                eventNameFilter != null &&
                        TallatoSDK.SDKUtility.getOrganization().equals("NY Waterway")) {

            tripDirection.setVisibility(View.VISIBLE);
            tripDirection.setText(eventNameFilter);
        }

        handleNavigationItems();
        availableTicketsList.announceForAccessibility(getContext().getString(R.string.ut_frag_announce));
    }

    @Override
    public void onPause() {
        MasterActivity.removeCallback(connectionChangedListener);
        // Timers and pending requests are stopped together with the listener, so presenter work
        // does not keep updating views while paused.
        presenter.purgeTimers();
        presenter.cancelRequests();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView(false);
    }

    /**
     * Does nothing when signed out. Otherwise it replaces the cart adapter with an empty one,
     * which drops any queued passes. It then hides the cart and the no-tickets view and asks the
     * presenter to load. Results come back through the set...Passes methods.
     */
    private void fetchPasses() {
        if (TallatoSDK.isLoggedIn()) {
            initActivationList();
            visibilityManager.hideNoTicketsAvailable();
            visibilityManager.showMainContent();
            visibilityManager.hideActivationCart();
            presenter.loadPasses(getActivity());
        }
    }

    private void initActivationList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A fresh adapter on each call; anything queued in the previous one is discarded.
        activateTicketsAdapter = new ActivateTicketsAdapter(this, showUseBy, showUsesLeft);
        activationTicketList.setLayoutManager(layoutManager);
        activationTicketList.setAdapter(activateTicketsAdapter);
    }

    private void initAvailableList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        availableTicketsList.setLayoutManager(layoutManager);
        refreshAvailableTicketList();
    }

    /**
     * Creates a new UseTicketsAdapter and nests it in a slide-in adapter, then a scale-in one. The
     * list only sees the outer wrapper, which is why invalidate notifies both ends of the chain.
     */
    private void refreshAvailableTicketList() {
        useTicketsAdapter = new UseTicketsAdapter(
                this, showUseBy, showUsesLeft, showActivationRestriction);
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(new SlideInBottomAnimationAdapter(useTicketsAdapter));
        availableTicketsList.setAdapter(scaleInAnimationAdapter);
    }

    private void handleNavigationItems() {
        NavigationDrawerMasterActivity.toolbar.setTitle(R.string.drawer_use_tickets);
        NavigationDrawerMasterActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);
    }

    @OnClick(R.id.useTicketsLoginButton)
    public void useTicketsLogin() {
        // A missing status also counts as offline, so before the first connectivity callback this
        // button shows the no-connection dialog.
        if (connectionChangedListener.isOffline())
            MasterActivity.showNoConnectionDialog();
        else {
            getActivity().startActivityForResult(new Intent(getContext(), SignInActivity.class), LOG_IN_USE_TICKETS);
        }
    }

    @OnClick(R.id.refreshOfflineImg)
    public void refreshOfflineView() {
        // Reloads only when signed in; see fetchPasses.
        fetchPasses();
    }

    @OnClick(R.id.buyTicketsBtn)
    public void onBuyTicketsClick() {
    }

    @OnClick(R.id.whyOfflineImg)
    public void showWhyOfflineDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.why_offline_dialog_title)
                .content(R.string.why_am_I_offline_context)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.activateTicketsBtn)
    public void activateTickets() {
        // Hands whatever the cart adapter currently queues to the presenter.
        presenter.activatePasses(activateTicketsAdapter.getPassesToActivate());
    }

    @Override
    public void showLoading() {
        // Main content is made visible along with the loading view. refreshMainContent skips
        // hiding main content while loading is visible, so pushes during a load leave the screen
        // up.
        visibilityManager.showMainContent();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset: Clearing data");
        // Clears the available list only. The cart adapter keeps its queue, though invalidate
        // still redraws it.
        useTicketsAdapter.clear();
        invalidate();
    }

    @Override
    public void onOffline() {
        // Reloads whenever connectivity changes, with fetchPasses acting only when signed in, and
        // then shows the offline banner regardless of sign-in state.
        fetchPasses();
        visibilityManager.showOfflineView();
    }

    @Override
    public void onOnline() {
        // Same reload as onOffline, followed by hiding the offline banner.
        fetchPasses();
        visibilityManager.hideOfflineView();
    }

    @Override
    public void setGroupedCloudPasses(@NonNull List<ArrayList<WrappedPass>> groupedCloudPasses) {
        useTicketsAdapter.addCloudWrappedPasses((ArrayList) groupedCloudPasses);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void setUnGroupedCloudPasses(@NonNull List<Pass> unGroupedCloudPasses) {
        // Cast to ArrayList, so the presenter must pass that type.
        useTicketsAdapter.addCloudUnWrappedPasses((ArrayList<Pass>) unGroupedCloudPasses);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void setGroupedLocalPasses(@NonNull ArrayList<ArrayList<WrappedPass>> groupedLocalPasses) {
        useTicketsAdapter.addLocalWrappedPasses(groupedLocalPasses);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void setUnGroupedLocalPasses(@NonNull List<Pass> unGroupedLocalPasses) {
        useTicketsAdapter.addLocalUnWrappedPasses((ArrayList<Pass>) unGroupedLocalPasses);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void gotoV3Screen(@NonNull ArrayList<Pass> passes) {
        if ("TTC".equals("York")) {
            TallatoSDK.SDKUtility.displayTickets(getActivity(), passes);
        } else {
            // The passes are placed on the shared V3 screen and the request source is set to
            // App.USE_TICKETS, both before the container activity starts.
            MasterActivity.v3Screen.setPasses(passes);
            V3ActivityContainer.setRequestComingFrom(App.USE_TICKETS);
            getActivity().startActivity(new Intent(getActivity(), V3ActivityContainer.class));
        }
    }

    @Override
    public void onPassExpired() {
    }

    @Override
    @NonNull
    public Activity getActivityContext() {
        return getActivity();
    }

    protected void setOfflineViewColor(@ColorInt int color) {
        useTicketsOfflineView.setBackgroundColor(color);
    }

    /**
     * Notifies the inner available adapter, its outermost animation wrapper and the cart adapter.
     * All three must exist, which the list setup in onViewCreated ensures.
     */
    private void invalidate() {
        useTicketsAdapter.notifyDataSetChanged();
        scaleInAnimationAdapter.notifyDataSetChanged();
        activateTicketsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPassMovedForActivation(@NonNull Pass pass) {
        activateTicketsAdapter.addPassToQueue(pass);
        String announce = String.format("%d %s added to activation cart",
                1, pass.getLabelName());
        activationTicketList.announceForAccessibility(
                announce.replace("oneRide", "one ride")
                        .replace("-", ""));
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassMovedForActivation(@NonNull WrappedPass pass) {
        activateTicketsAdapter.addPassToQueue(pass);
        String announce = String.format("%d %s added to activation cart",
                1, pass.getPass().getLabelName());
        activationTicketList.announceForAccessibility(
                announce.replace("oneRide", "one ride")
                        .replace("-", ""));
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassRemovedFromActivation(@NonNull Pass pass) {
        String announce = String.format("%d %s removed from activation cart",
                1, pass.getLabelName());
        availableTicketsList.announceForAccessibility(
                announce.replace("oneRide", "one ride")
                        .replace("-", ""));
        useTicketsAdapter.removePassFromQueue(pass);
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassRemovedFromActivation(WrappedPass wrappedPasses) {
        String announce = String.format("%d %s removed from activation cart",
                1, wrappedPasses.getPass().getLabelName());
        availableTicketsList.announceForAccessibility(
                announce.replace("oneRide", "one ride")
                        .replace("-", ""));
        useTicketsAdapter.removePassFromQueue(wrappedPasses);
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @CallSuper
    @Override
    public void onLockClicked(int lockType, @Nullable String deviceName) {
        switch (lockType) {
            case 0:
                //Is on the cloud
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.why_the_lock_dialog_title)
                        .content(getActivity().getString(R.string.this_ticket_is_saved_to_a_different_device)
                                + " " + deviceName + getActivity().getString(
                                R.string.you_can_move_your_ticket_between_cloud_and_this_device_in_settings))
                        .positiveText(R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case 2:
                //There is an activation restrictions
                new MaterialDialog.Builder(getActivity())
                        .title(deviceName)
                        .content(getString(R.string.restriction_content))
                        .positiveText(R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled. On success the first-login flag is set and the
        // drawer swaps the sign-in item for sign-out; a cancelled sign-in changes nothing.
        switch (requestCode) {
            case REQUEST_LOG_IN_USE_TICKETS:
                if (resultCode == Activity.RESULT_OK) {
                    TallatoSDK.setIsFirstTimeLogin(true);
                    NavigationDrawerMasterActivity.signInItem.setVisible(false);
                    NavigationDrawerMasterActivity.signOutItem.setVisible(true);
                }
                break;
        }
    }

    /**
     * Receives connectivity updates while the fragment is resumed and stores each one in the
     * shared static status before switching between offline and online handling.
     */
    private class ConnectionChangedListener implements OnConnectionChangedListener {

        @Override
        public void onConnectionChanged(Connectivity netStatus) {
            // A null status is handled as offline but not stored, so connectivityStatus keeps the
            // previous value and isOffline still reports from it.
            if (netStatus != null) {
                connectivityStatus = netStatus;
                if (isOffline()) {
                    UseTicketsNewImpl.this.onOffline();
                } else {
                    UseTicketsNewImpl.this.onOnline();
                }
            } else {
                Log.e(TAG, "onConnectionChanged connectivityStatus = null. Something is very wrong with the network connectivity.");
                UseTicketsNewImpl.this.onOffline();
            }
        }

        /**
         * No status yet, DISCONNECTED, UNKNOWN and SUSPENDED count as offline. CONNECTING and
         * DISCONNECTING count as online.
         */
        public boolean isOffline() {
            return connectivityStatus == null ||
                    connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                    connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) ||
                    connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED);
        }
    }

    /**
     * Every method here touches bound views, so calls must come after onViewCreated and before
     * onDestroyView. These methods only change visibility; none of them loads data.
     */
    private class VisibilityManager {

        /**
         * Signed out, the drawer shows sign-in, the login view appears and main content is hidden.
         * Signed in, the login view goes away and item counts decide main content.
         */
        public void refreshState() {
            if (TallatoSDK.isLoggedIn()) {
                hideLogin();
                refreshMainContent();
            } else {
                NavigationDrawerMasterActivity.signOutItem.setVisible(false);
                NavigationDrawerMasterActivity.signInItem.setVisible(true);
                showLogin();
            }
        }

        public void showMainContent() {
            mainContent.setVisibility(View.VISIBLE);
        }

        private void hideMainContent() {
            mainContent.setVisibility(View.GONE);
        }

        /**
         * Example: with 0 available and 0 cart items while loading is visible, main content stays
         * as it is. Once loading is hidden, the same counts hide main content and show the
         * no-tickets view, except when offline, where that view stays hidden. The cart is
         * rechecked in every case.
         */
        private void refreshMainContent() {
            if (useTicketsAdapter.getItemCount() > 0 ||
                    activateTicketsAdapter.getItemCount() > 0) {
                hideNoTicketsAvailable();
                showMainContent();
            } else if (loadingView.getVisibility() != View.VISIBLE) {
                hideMainContent();
                if (!connectionChangedListener.isOffline())
                    showNoTicketsAvailable();
            }
            refreshActivationCart();
        }

        private void showNoTicketsAvailable() {
            noTicketsLayout.setVisibility(View.VISIBLE);
        }

        private void hideNoTicketsAvailable() {
            noTicketsLayout.setVisibility(View.GONE);
        }

        public void showLogin() {
            loginLayout.setVisibility(View.VISIBLE);
            hideMainContent();
        }

        public void hideLogin() {
            loginLayout.setVisibility(View.GONE);
        }

        public void showOfflineView() {
            useTicketsOfflineView.setVisibility(View.VISIBLE);
        }

        public void hideOfflineView() {
            useTicketsOfflineView.setVisibility(View.GONE);
        }

        /**
         * Animates only on a change of state, so repeated refreshes with a non-empty cart do not
         * replay the animation.
         */
        private void showActivationCart() {
            if (activationCart.getVisibility() != View.VISIBLE) {
                Animation downUp = AnimationUtils.loadAnimation(getContext(), R.anim.down_up);
                activationCart.startAnimation(downUp);
                activationCart.setVisibility(View.VISIBLE);
            }
        }

        private void hideActivationCart() {
            // Like showActivationCart, this skips the animation when the cart is already gone.
            if (activationCart.getVisibility() != View.GONE) {
                Animation upDown = AnimationUtils.loadAnimation(getContext(), R.anim.up_down);
                activationCart.startAnimation(upDown);
                activationCart.setVisibility(View.GONE);
            }
        }

        /**
         * Cart visibility follows the cart adapter's item count alone; the available list has no
         * effect on it.
         */
        private void refreshActivationCart() {
            if (activateTicketsAdapter.getItemCount() > 0) {
                showActivationCart();
            } else {
                hideActivationCart();
            }
        }
    }
}
