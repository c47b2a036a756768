/*
 * The app's main activity: it sets up the navigation drawer's colour, logo, date format and
 * currency, configures the V3 ticket view, and starts on the home screen. Drawer clicks swap the
 * fragment in the container without a back stack. A successful login result starts a user-info
 * request, and that request's success callback stores the user's email and name in AppConstants. A
 * logout puts the home screen back.
 */
package co.tallato.torontotransitcommision;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.util.Log;
import android.view.MenuItem;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.User;
import co.tallato.sdk.V3_ViewImpl;
import co.tallato.torontotransitcommision.View.BuyTickets.BuyTicketsScreenImpl;
import co.tallato.torontotransitcommision.View.HomeScreen;
import co.tallato.torontotransitcommision.View.MoreInfoScreen;
import co.tallato.torontotransitcommision.View.SettingsScreen;
import co.tallato.torontotransitcommision.View.UseTicketsScreen;

import java.text.SimpleDateFormat;

public class MainActivity extends NavigationDrawerMasterActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    public int getNavigationDrawerBackgroundColor() {
        return getResources().getColor(R.color.md_red_700);
    }

    @Override
    public int getNavigationDrawerTopImage() {
        return R.drawable.ttc_side_logo;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("MM/d/yyy");
    }

    @Override
    public boolean getUsesOriginAndDestination() {
        return false;
    }

    @Override
    public boolean usesNativeNotification() {
        return true;
    }

    @Override
    public String getAppCurrency() {
        return "CAD";
    }

    @Override
    protected String getAppCurrencySymbol() {
        return "$";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // goHome uses navigationView from the base class, so it comes after super.onCreate.
        super.onCreate(savedInstanceState);
        App.setActivity(this);
        buildV3Screen();
        goHome();
        Log.d(TAG, "onCreate called from Example Agency");
    }

    /**
     * Shared by onCreate, the login and special-error results, and the home drawer item; each call
     * places a new HomeScreen in the container.
     */
    private void goHome() {
        navigationView.setCheckedItem(R.id.nav_home);
        setIsOnOneOfTheMainScreens(true);
        switchFragmentsWithoutBackStack(R.id.container, new HomeScreen(), true);
    }

    /**
     * Stores the builder in the inherited v3Screen field and turns off origin/destination, bottom
     * text and the QR code; expiration text is pass based and the activation warning title is the
     * organization name.
     */
    private void buildV3Screen() {
        v3Screen = new V3_ViewImpl.Builder(this, false);
        v3Screen.setUseColorsFromV3(true);
        v3Screen.setActivationWarningTitle(TallatoSDK.SDKUtility.getOrganization());
        v3Screen.setShowOriginAndDestination(false);
        v3Screen.setSingleHeaderText(getResources().getString(R.string.ttc));
        v3Screen.setShowBottomText(false);
        v3Screen.setExpirationTypeToDisplay(V3_ViewImpl.PASS_BASED);
        v3Screen.setUseQrCode(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // 16 is the login request
        if (requestCode == 16 && resultCode == RESULT_OK) {
            // The user-info result arrives later in onGetUserInfoRequestSuccess; goHome runs right
            // away without waiting for it.
            new GetUserInfoRequest(this, this, null).execute();
            goHome();
        } else if (requestCode == TallatoSDK.SPECIAL_ERRORS && resultCode == RESULT_CANCELED) {
            goHome();
        }
    }

    @Override
    public void onGetUserInfoRequestSuccess(User userInfo) {
        // super runs first, then the email and full name are kept in AppConstants for use by other
        // screens.
        super.onGetUserInfoRequestSuccess(userInfo);
        AppConstants.setCurrentUserEmail(userInfo.getEmail());
        AppConstants.setCurrentUserName(userInfo.getFullName());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each known id marks a main screen and replaces the container fragment; an unknown id
        // changes nothing here. Every id is still passed to super, and its return value is
        // returned.
        if (id == R.id.nav_home) {
            goHome();
        } else if (id == R.id.nav_buy_tickets) {
            setIsOnOneOfTheMainScreens(true);
            switchFragmentsWithoutBackStack(R.id.container, new BuyTicketsScreenImpl(), true);
        } else if (id == R.id.nav_use_tickets) {
            setIsOnOneOfTheMainScreens(true);
            switchFragmentsWithoutBackStack(R.id.container, UseTicketsScreen.newInstance(), true);
        } else if (id == R.id.nav_more_info) {
            setIsOnOneOfTheMainScreens(true);
            switchFragmentsWithoutBackStack(R.id.container, new MoreInfoScreen(), true);
        } else if (id == R.id.nav_settings) {
            setIsOnOneOfTheMainScreens(true);
            switchFragmentsWithoutBackStack(R.id.container, new SettingsScreen(), true);
        }
        return super.onNavigationItemSelected(item);
    }

    @Override
    protected void logOut() {
        super.logOut();
        // Unlike goHome, this leaves the drawer's checked item and the main-screen flag as they
        // were.
        switchFragmentsWithoutBackStack(R.id.container, new HomeScreen(), true);
    }
}
