package co.tallato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.Notification;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.User;
import co.tallato.sdk.V3_ViewImpl;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Base of the agency's main activity. It hands the agency's settings (date format, currency,
 * origin and destination, native notifications) to App and AppConstants, watches the network and
 * tells every registered OnConnectionChangedListener, swaps the screens in the content container,
 * keeps the notification badge count and asks for the user's passes while signed in. The toolbar,
 * the V3 screen builder and the notification state are static, so screens reach them without an
 * activity reference; they belong to the most recently created instance.
 */
public abstract class MasterActivity extends AppCompatActivity implements
        GetPassesRequest.GetPassesRequestListener, GetUserInfoRequest.GetUserInfoRequestListener {

    private static final String TAG = MasterActivity.class.getSimpleName();
    private static final String LOGOUT_INTENT = "co.tallato.LOGOUT_INTENT";

    public static Toolbar toolbar;
    /**
     * Built by the agency's activity; V3ActivityContainer shows the passes set on it.
     */
    public static V3_ViewImpl.Builder v3Screen;
    public static int notificationsCount = 0;
    /**
     * True once the only notification was opened from its home tile, so the home screen stops
     * showing that tile.
     */
    public static boolean isNotificationCreatedFromHomeScreen = false;
    protected static TextView notificationItemCountTv;
    private static boolean isOnOneOfTheMainScreens;
    private static MasterActivity instance;
    private static final List<OnConnectionChangedListener> connectionCallbacks = new ArrayList<>();
    private static Connectivity currentConnectivity;

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    BmNetwork bmNetwork;

    private Subscription connectivitySubscription;

    /**
     * The SDK signs the user out on its own (e.g. when the V3 screen finds the device time
     * inconsistent) and says so with this broadcast; the drawer then offers sign-in again.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NavigationDrawerMasterActivity.refreshNavItem();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        App.setActivity(this);
        App.setSimpleDateFormat(getDateFormat());
        App.setUsesOriginAndDestination(getUsesOriginAndDestination());
        App.setUsesNativeNotification(usesNativeNotification());
        AppConstants.setCurrency(getAppCurrency());
        AppConstants.setCurrencySymbol(getAppCurrencySymbol());
        App.inject(this);
        startConnectivityWatch();
        IntentFilter logoutFilter = new IntentFilter(LOGOUT_INTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, logoutFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, logoutFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        App.setActivity(this);
        // Keeps the local passes (and the active ticket tile) current while signed in.
        if (TallatoSDK.isLoggedIn()) {
            bmNetwork.getPassesRequest(this, this, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivitySubscription != null) {
            connectivitySubscription.unsubscribe();
        }
        unregisterReceiver(logoutReceiver);
        if (instance == this) {
            instance = null;
        }
    }

    private void startConnectivityWatch() {
        connectivitySubscription = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Connectivity>() {
                    @Override
                    public void call(Connectivity connectivity) {
                        Log.d(TAG, "network: " + connectivity);
                        currentConnectivity = connectivity;
                        for (OnConnectionChangedListener callback : new ArrayList<>(connectionCallbacks)) {
                            callback.onConnectionChanged(connectivity);
                        }
                    }
                });
    }

    /**
     * Registers a listener for network changes. It is told the current state at once if that is
     * known already.
     */
    public static void addCallback(OnConnectionChangedListener callback) {
        if (callback == null || connectionCallbacks.contains(callback)) {
            return;
        }
        connectionCallbacks.add(callback);
        if (currentConnectivity != null) {
            callback.onConnectionChanged(currentConnectivity);
        }
    }

    public static void removeCallback(OnConnectionChangedListener callback) {
        connectionCallbacks.remove(callback);
    }

    public static void showNoConnectionDialog() {
        if (instance == null) {
            return;
        }
        new MaterialDialog.Builder(instance)
                .title(R.string.conn_required)
                .content(R.string.dialog_conn_required_body)
                .negativeText(R.string.dialog_dismiss)
                .show();
    }

    public static void switchFragmentsWithBackStack(@IdRes int containerId, Fragment fragment, boolean animate) {
        switchFragments(containerId, fragment, animate, true);
    }

    public static void switchFragmentsWithoutBackStack(@IdRes int containerId, Fragment fragment, boolean animate) {
        switchFragments(containerId, fragment, animate, false);
    }

    private static void switchFragments(int containerId, Fragment fragment, boolean animate, boolean addToBackStack) {
        if (instance == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = instance.getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Marks that a top-level (drawer) screen is showing.
     */
    public static void setIsOnOneOfTheMainScreens(boolean onMainScreen) {
        isOnOneOfTheMainScreens = onMainScreen;
    }

    public static boolean isOnOneOfTheMainScreens() {
        return isOnOneOfTheMainScreens;
    }

    public static void isNotificationCreatedFromHomeScreen(boolean createdFromHomeScreen) {
        isNotificationCreatedFromHomeScreen = createdFromHomeScreen;
    }

    /**
     * Counts the unread notifications and shows the count on the toolbar badge (hidden at zero).
     */
    public static void updateNotificationCount(ArrayList<Notification> notifications) {
        int unread = 0;
        for (Notification notification : notifications) {
            if (!notification.getRead()) {
                unread++;
            }
        }
        notificationsCount = unread;
        if (notificationItemCountTv != null) {
            if (notificationsCount == 0) {
                notificationItemCountTv.setVisibility(View.GONE);
            } else {
                notificationItemCountTv.setVisibility(View.VISIBLE);
                notificationItemCountTv.setText("" + notificationsCount);
            }
        }
    }

    /**
     * Asks the server for the unread notifications and updates the badge with them.
     */
    public void getNotifications() {
        bmNetwork.getNotifications(1, this, new GetNotifications.GetNotificationsListener() {
            @Override
            public void onNext(ArrayList<Notification> notifications) {
                updateNotificationCount(notifications);
            }

            @Override
            public void onError(BMErrors errors, Throwable throwable) {
                Log.e(TAG, "getNotifications: " + errors);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onGetUserInfoRequestSuccess(User userInfo) {
        Log.d(TAG, "onGetUserInfoRequestSuccess: " + userInfo.getEmail());
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors errors) {
        Log.e(TAG, "onGetUserInfoRequestError: " + errors);
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes) {
        Log.d(TAG, "onGetPassesRequestSuccess");
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> localPasses) {
        Log.d(TAG, "onGetPassesRequestLocalPasses: " + localPasses.size());
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        Log.e(TAG, "onGetPassesRequestError: " + errors);
    }

    public abstract SimpleDateFormat getDateFormat();

    public abstract boolean getUsesOriginAndDestination();

    public abstract boolean usesNativeNotification();

    public abstract String getAppCurrency();

    protected abstract String getAppCurrencySymbol();
}
