/*
 * Builds the settings screen's personal and more-info lists and handles sign-in.
 * setPersonalSettingsOptions branches on the SDK's logged-in state: when signed in it shows the
 * top view and appends eight account rows; when signed out it hides the top view and adds one
 * sign-in row, kept in signInSettings so a later signed-in pass can remove it. Tapping sign-in
 * starts SignInActivity for result with code 164, and a successful result fetches the user info,
 * after which onGetUserInfoRequestSuccess stores the name and email and runs
 * setPersonalSettingsOptions again. Rows that open the ticket storage, purchase history and
 * payment methods screens check connectivity first and show an error dialog when offline.
 */
package co.tallato.torontotransitcommision.View;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.SettingsItem;
import co.tallato.MVP.View.settings.SettingsItemClickListener;
import co.tallato.MVP.View.settings.SettingsItemView;
import co.tallato.MVP.View.settings.SettingsViewImpl;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsViewImpl;
import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.MasterActivity;
import co.tallato.SignInActivity;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.User;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.LibsFragment;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class SettingsScreen extends SettingsViewImpl implements GetUserInfoRequest.GetUserInfoRequestListener {

    @Bind(R.id.personalSettingsList)
    LinearLayout personalSettingsList;

    @Bind(R.id.moreInfoList)
    LinearLayout moreInfoList;

    @Bind(R.id.settingsTopView)
    LinearLayout settingsTopView;

    /**
     * Sign-in row from the signed-out branch; null until that branch has run, and removed from the
     * list by the signed-in branch.
     */
    private SettingsItemView signInSettings;

    private String TAG = getClass().getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the three layouts into this instance's fields after the base onViewCreated; the
        // fields stay null until this line runs.
        ButterKnife.bind(this, view);

        // A fixed hex color string parsed into the top view's color.
        setTopViewColor(Color.parseColor("#EC1C24"));
    }

    /**
     * Replaces the container that setPersonalSettingsOptions adds its rows to.
     */
    public void setPersonalSettingsList(LinearLayout personalSettingsList) {
        this.personalSettingsList = personalSettingsList;
    }

    @Override
    public void setPersonalSettingsOptions() {
        // super runs first; the rows below are added to personalSettingsList after whatever the
        // base call has done.
        super.setPersonalSettingsOptions();

        if (TallatoSDK.isLoggedIn()) {
            settingsTopView.setVisibility(View.VISIBLE);
            // Takes out the sign-in row left by an earlier signed-out pass, as happens when
            // onGetUserInfoRequestSuccess rebuilds the list after a login.
            personalSettingsList.removeView(signInSettings);
            // Rows built with SettingsItemClickListener pass an integer with their title: 0 to 3
            // are used in this list and 4 in the more-info list, and that listener is what
            // interprets them.
            personalSettingsList.addView(new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT)
                    .setTitle(getString(R.string.settings_your_profile))
                    .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 0, getString(R.string.settings_your_profile)))
                    .build()));
            personalSettingsList.addView(new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.LOCK_OUTLINE)
                    .setTitle(getString(R.string.settings_change_pwd))
                    .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 1, getString(R.string.settings_change_pwd)))
                    .build()));
            // Ticket storage, purchase history and payment methods each test isThereInternet at
            // tap time, not at build time, so a row built while online still shows the dialog if
            // the connection drops later.
            personalSettingsList.addView(new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.CLOUD_OUTLINE)
                    .setTitle(getString(R.string.settings_ticket_strg))
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isThereInternet()) {
                                showConnectionErrorDialog();
                            } else {
                                TicketStorageViewImpl ticketStorageFragment = new TicketStorageViewImpl();
                                MasterActivity.switchFragmentsWithBackStack(R.id.container, ticketStorageFragment, true);
                            }
                        }
                    })
                    .build()));
            personalSettingsList.addView(new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.FILE_OUTLINE)
                    .setTitle(getString(R.string.settings_purchase_hist))
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isThereInternet()) {
                                showConnectionErrorDialog();
                            } else {
                                MasterActivity.switchFragmentsWithBackStack(R.id.container, new PurchaseHistoryScreen(), true);
                            }
                        }
                    })
                    .build()));
            personalSettingsList.addView(new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.CREDIT_CARD_MULTIPLE)
                    .setTitle(getString(R.string.settings_payment_methods))
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isThereInternet()) {
                                showConnectionErrorDialog();
                            } else {
                                PaymentMethodsViewImpl paymentMethodsFragment = new PaymentMethodsViewImpl();
                                MasterActivity.switchFragmentsWithBackStack(R.id.container, paymentMethodsFragment, true);
                            }
                        }
                    })
                    .build()));
            personalSettingsList.addView(new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.ALERT)
                    .setTitle(getString(R.string.settings_notifications))
                    .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 2, getString(R.string.settings_notifications)))
                    .build()));
            personalSettingsList.addView(new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_MULTIPLE)
                    .setTitle(getString(R.string.settings_social_net))
                    .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 3, getString(R.string.settings_social_net)))
                    .build()));
            personalSettingsList.addView(new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.LOGOUT)
                    .setTitle(getString(R.string.settings_sign_out))
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logs out through the SDK, opens a fresh HomeScreen with back stack,
                            // and swaps which of MainActivity's static sign-in and sign-out items
                            // is visible.
                            TallatoSDK.logout(getContext());
                            HomeScreen homeFragment = new HomeScreen();
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, homeFragment, true);
                            MainActivity.signInItem.setVisible(true);
                            MainActivity.signOutItem.setVisible(false);
                        }
                    })
                    .build()));
        } else {
            // Signed out: GONE hides the top view and frees its space, and the single sign-in row
            // is kept in a field so that the signed-in branch can remove it later.
            settingsTopView.setVisibility(View.GONE);
            signInSettings = new SettingsItemView(getContext(), new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.LOGIN)
                    .setTitle(getString(R.string.signin))
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            login();
                        }
                    })
                    .build());
            personalSettingsList.addView(signInSettings);
        }
    }

    /**
     * When offline no activity is started; otherwise the request code 164 must match the check in
     * onActivityResult for the result to be handled.
     */
    private void login() {
        if (!isThereInternet()) {
            showConnectionErrorDialog();
        } else {
            Intent loginIntent = new Intent(getActivity(), SignInActivity.class);
            startActivityForResult(loginIntent, 164);
        }
    }

    @Override
    public void setMoreInfoSettingsOptions() {
        // super runs first; the terms row and then the acknowledgments row are appended after
        // whatever the base call adds, in that order.
        super.setMoreInfoSettingsOptions();

        SettingsItem termsSettingsItem = new SettingsItem.Builder()
                .setIcon(MaterialDrawableBuilder.IconValue.FILE_OUTLINE)
                .setTitle(getString(R.string.settings_terms_conditions))
                .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 4, getString(R.string.settings_terms_conditions)))
                .build();

        SettingsItem ackSettingsItem = new SettingsItem.Builder()
                .setIcon(MaterialDrawableBuilder.IconValue.CLIPBOARD_CHECK)
                .setTitle(getString(R.string.settings_ack))
                .setSettingsItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The library list is built from the co.tallato string resources, which
                        // hold the library descriptions.
                        LibsFragment fragment = new LibsBuilder()
                                .withFields(co.tallato.R.string.class.getFields())
                                .withAboutIconShown(true)
                                .withAboutVersionShown(true)
                                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                                .withActivityTitle(getString(R.string.acknowledgments))
                                .withAboutAppName(getString(R.string.app_name))
                                .withSortEnabled(true)
                                .fragment();
                        MainActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);
                    }
                })
                .build();

        // The terms row goes first and acknowledgments second, so that is the order in which they
        // appear in moreInfoList.
        moreInfoList.addView(new SettingsItemView(getContext(), termsSettingsItem));
        moreInfoList.addView(new SettingsItemView(getContext(), ackSettingsItem));
    }

    /**
     * Built on App.getActivity() rather than the fragment's own context; only negative text is
     * set, so the dialog shows a single button that dismisses it.
     */
    protected void showConnectionErrorDialog(){
        new MaterialDialog.Builder(App.getActivity()).title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applied on each resume because other screens set their own title on the shared
        // toolbar.
        MainActivity.toolbar.setTitle("Settings");
        MainActivity.setIsOnOneOfTheMainScreens(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Besides the base handling, every result is also forwarded to the hosting activity, which
        // must be a MainActivity, before the 164 check.
        super.onActivityResult(requestCode, resultCode, data);
        ((MainActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
        // Only a successful sign-in (code 164 with RESULT_OK) marks a first login, starts the
        // user-info request and swaps the sign-in item for the sign-out item; a cancelled sign-in
        // changes nothing.
        if (requestCode == 164) {
            if (resultCode == Activity.RESULT_OK) {
                TallatoSDK.setIsFirstTimeLogin(true);
                // The request reports back through onGetUserInfoRequestSuccess or
                // onGetUserInfoRequestError on this fragment and shows the loading string while it
                // runs.
                new GetUserInfoRequest(App.getActivity(), this, getString(R.string.status_loading)).execute();
                MainActivity.signInItem.setVisible(false);
                MainActivity.signOutItem.setVisible(true);
            }
        }
    }

    @Override
    public void onGetUserInfoRequestSuccess(User userInfo) {
        // Stores the name and email through AppConstants, passes the user to the base class, then
        // rebuilds the personal list now that the SDK reports a logged-in user, which also removes
        // the sign-in row.
        AppConstants.setCurrentUserName(userInfo.getFullName());
        AppConstants.setCurrentUserEmail(userInfo.getEmail());

        setUserInfo(userInfo);
        setPersonalSettingsOptions();
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors errors) {
        // On failure only a log line is written, so the personal list keeps what the last build
        // produced, for example the sign-in row from before the login.
        Log.e(TAG, "onGetUserInfoRequestError: ");
    }
}
