/*
 * Settings screen fragment. After binding its views it fills in the user's name and email plus the
 * app and SDK version text, asks its SettingsPresenterImpl for the settings options, and registers
 * analytics. While resumed it registers a connectivity listener with MasterActivity and records
 * the result in a static flag, which SettingsItemClickListener reads before it opens a settings
 * page. A second static flag marks whether the settings screen is active; both flags outlive any
 * single fragment instance.
 */
package co.tallato.MVP.View.settings;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.settings.SettingsPresenter;
import co.tallato.MVP.Presenter.settings.SettingsPresenterImpl;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.User;

import com.crashlytics.android.Crashlytics;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

/*
This fragment is used to display Settings page of Tallato SDK compiled app.
 */
public class SettingsViewImpl extends MvpFragment<SettingsPresenter> implements SettingsView {

    private String TAG = SettingsViewImpl.class.getSimpleName();

    private static final int LOG_IN_USE_TICKETS = 166;

    @Bind(R.id.settingsUserName)
    TextView settingsUserName;

    @Bind(R.id.settingsUserEmail)
    TextView settingsUserEmail;

    @Bind(R.id.personalSettingsList)
    LinearLayout personalSettingsList;

    @Bind(R.id.moreInfoList)
    LinearLayout moreInfoList;

    @Bind(R.id.appVersionTV)
    TextView appVersionTV;

    @Bind(R.id.appName)
    TextView appName;

    @Bind(R.id.settingsTopView)
    LinearLayout settingsTopView;

    @Bind(R.id.sdkVersionTV)
    TextView sdkVersionTV;

    @Bind(R.id.iv_branding_logo)
    ImageView brandingLogo;


    @Bind(R.id.tv_branding_name)
    TextView brandingName;


    /**
     * Starts as true, so the app counts as online until a connectivity callback arrives; because
     * it is static, it keeps its last value while no settings fragment is listening.
     */
    private static boolean isThereInternet = true;
    /**
     * Set in onResume and cleared only in onDestroy, so it stays true while the fragment is paused
     * but not yet destroyed.
     */
    private static boolean isFromSettingsScreen = false;
    private Connectivity currentNetStatus;

    private OnConnectionChangedListener connectionCallback;


    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenterImpl();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before the setText calls below, which use the bound fields.
        ButterKnife.bind(this, view);
        view.announceForAccessibility(getContext().getString(R.string.navigation_item_settings));
        presenter.getSettingsOptions();

        presenter.registerAnalytics();

        settingsUserName.setText(AppConstants.getCurrentUserName());
        settingsUserEmail.setText(AppConstants.getCurrentUserEmail());

        appVersionTV.setText(String.format("V %s", "1.0.8"));
        appName.setText(String.format("%s Mobile App", getContext().getResources().getString(R.string.app_name)));
        if ("TTC".equals("York")) {
            appName.setContentDescription(String.format("%s Mobile App", getContext().getResources().getString(R.string.app_name_description)));
        }
        sdkVersionTV.setText(String.format("SDK V %s", TallatoSDK.getSdkVersion(getActivity())));
    }

    @Override
    public void setPersonalSettingsOptions() {
    }

    @Override
    public void setMoreInfoSettingsOptions() {
    }

    /**
     * Applies the same visibility value, such as View.GONE, to both the logo and the name.
     */
    @Override
    public void hideTallatoBranding(int visibility) {
        brandingLogo.setVisibility(visibility);
        brandingName.setVisibility(visibility);
    }


    /**
     * SettingsItemClickListener.onClick reads this and, when it is false, shows a connection error
     * dialog instead of opening the page.
     */
    public static boolean isThereInternet() {
        return isThereInternet;
    }

    public static void setIsThereInternet(boolean isThereInternet) {
        SettingsViewImpl.isThereInternet = isThereInternet;
    }

    /**
     * It will be true, if user is on settings screen and same will be false, if user navigates to
     * some other fragment.
     *
     * @return current state of this Boolean
     */
    public static boolean isFromSettingsScreen() {
        return isFromSettingsScreen;
    }

    /**
     * Builds a new listener on each call; the field keeps it so that onPause removes the same
     * instance that onResume added.
     */
    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {

            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                if (connectivityStatus != null) {
                    currentNetStatus = connectivityStatus;
                    // Only DISCONNECTED, UNKNOWN and SUSPENDED count as offline; CONNECTING or
                    // DISCONNECTING, for example, still set the flag to true.
                    if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) &&
                            !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) &&
                            !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                        setIsThereInternet(true);

                    } else {
                        setIsThereInternet(false);
                    }
                } else {
                    setIsThereInternet(false);
                }
            }
        };
    }

    /**
     * Needs the views to be bound, because settingsTopView is null before onViewCreated.
     */
    public void setTopViewColor(@ColorInt int color) {
        settingsTopView.setBackgroundColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFromSettingsScreen = true;
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        MasterActivity.toolbar.setTitle(getString(R.string.drawer_settings));
        // This runs on every resume, so the PIN dialog shows again each time the user returns to
        // this screen while a PIN is set.
        if (AppConstants.isPinSet()) {
            presenter.showPinDialog(getContext());
        }
        // The listener has to exist before it is registered, hence this order.
        setupConnectionListening();
        MasterActivity.addCallback(connectionCallback);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops updates while paused, so isThereInternet keeps its last value until the next
        // onResume registers a new listener.
        MasterActivity.removeCallback(connectionCallback);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        isFromSettingsScreen = false;
    }

    /**
     * Sets the crash-reporting user id from the user's UUID, then refreshes the name and email
     * views only if they are bound; before onViewCreated the fields are null and nothing on screen
     * changes. The displayed text comes from AppConstants, not from userInfo.
     */
    public void setUserInfo(User userInfo) {
        if (!"TTC".equals("Capital Metro")) {
            Crashlytics.setUserIdentifier(userInfo.getUuid());
        }
        if (settingsUserName != null && settingsUserEmail != null) {
            settingsUserName.setText(AppConstants.getCurrentUserName());
            settingsUserEmail.setText(AppConstants.getCurrentUserEmail());
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
