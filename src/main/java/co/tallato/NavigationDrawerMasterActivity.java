/*
 * Abstract base activity that builds the toolbar and navigation drawer, shows Sign In or Sign Out
 * depending on login state, and opens the sign-in screen for a result. Its toolbar, drawer and
 * menu items live in static fields, so static helpers can change the chrome from other code. Each
 * onCreate overwrites these fields. A connectivity callback is created in onCreate and is
 * registered only between onResume and onPause. It keeps the latest network state for the sign-in
 * item. Pass request results and fragment attachment turn the home fragment's loading state off or
 * on.
 */
package co.tallato;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Passes;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

/**
 * Subclasses supply only the header colour and top image; the drawer, menu and login handling are
 * inherited.
 */
public abstract class NavigationDrawerMasterActivity extends MasterActivity implements NavigationView.OnNavigationItemSelectedListener {

    private final static String TAG = NavigationDrawerMasterActivity.class.getSimpleName();
    /**
     * These statics hold the views of whichever instance ran onCreate last, and the static helpers
     * below act on them.
     */
    public static NavigationView navigationView;
    public static MenuItem signInItem;
    public static MenuItem signOutItem;
    public static DrawerLayout drawer;
    private static ImageView toolbarCenterImg;

    /**
     * Registered in onResume and removed in onPause, so connection changes are only recorded while
     * the activity is in the foreground.
     */
    private OnConnectionChangedListener connectionCallback;

    /**
     * Last connectivity value passed to the callback; the sign-in item reads it.
     */
    private Connectivity currentNetStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_navigation_drawer_master);
        toolbarCenterImg = (ImageView) findViewById(R.id.toolbarCenterImg);

        // The toolbar must exist before the drawer is set up, because the drawer toggle is built
        // with it.
        setupToolbar();
        setUpNavigationDrawer();

        // This only creates the callback; onResume, which runs after onCreate, registers it.
        setupConnectionListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterActivity.removeCallback(connectionCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void setupToolbar() {
        // Also set as the support action bar, so the toggle's hamburger icon and the title appear
        // on it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);// keeps the reference to the toolbar in MasterActivity
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
    }

    /**
     * Clears the title so that only the image shows. Call this only after some instance's onCreate
     * has set the toolbar and image view.
     */
    public static void showCenterImage(@DrawableRes int logo){
        toolbar.setTitle(null);

        toolbarCenterImg.setImageDrawable(App.getActivity().getResources().getDrawable(logo));
        toolbarCenterImg.setVisibility(View.VISIBLE);

    }

    /**
     * @param logo  The drawable to be set tint color to it.
     * @param color provide color to be tint to the above @logo param
     */
    public static void setTintColorToCenterImage(@DrawableRes int logo, @ColorRes int color) {
        toolbar.setTitle(null);

        // The drawable is wrapped before setTint, and the tinted wrapper is what gets displayed.
        Drawable image = ContextCompat.getDrawable(App.getActivity(), logo);
        Drawable wrapDrawable = DrawableCompat.wrap(image);
        // getColor turns the colour resource id into an ARGB int; the tint needs that int, not the
        // id.
        DrawableCompat.setTint(wrapDrawable, App.getActivity().getResources().getColor(color));

        toolbarCenterImg.setImageDrawable(wrapDrawable);
        toolbarCenterImg.setVisibility(View.VISIBLE);

    }


    /**
     * GONE removes the image from the layout; the title is not restored here.
     */
    public static void hideCenterImage(){
        toolbarCenterImg.setVisibility(View.GONE);
    }

    /**
     * this method get called on @onCreate only, which assure on creation case.
     */
    public void setUpNavigationDrawer() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // slideOffset runs from 0 (closed) to 1 (open); for example 0.5 keeps the toolbar
                // visible, 0.95 hides it. INVISIBLE keeps its layout space.
                if (slideOffset < .9) {
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onDrawerOpened(final View drawerView) {
                // The Handler is created on the UI thread, so the announcement runs there 350 ms
                // after the drawer opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Announces one less than the menu size; for example, a menu of 6 items is
                        // read as 5.
                        drawerView.announceForAccessibility(getString(R.string.with) + (navigationView.getMenu().size() - 1) + getString(R.string.items));
                    }
                }, 350);
            }
        };
        drawer.setDrawerListener(toggle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is added in code, so each call to this method adds another header.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_navigation_drawer_master);
        ImageView topLogo = (ImageView) header.findViewById(R.id.navDrawerTopLogo);
        topLogo.setImageResource(getNavigationDrawerTopImage());

        LinearLayout navHeaderLayout = (LinearLayout) header.findViewById(R.id.navHeaderLayout);
        navHeaderLayout.setBackgroundColor(getNavigationDrawerBackgroundColor());

        // Stored so that static helpers can toggle the items; they stay null if the menu lacks
        // these ids, hence the null checks elsewhere.
        signOutItem = navigationView.getMenu().findItem(R.id.nav_sign_out);
        signInItem = navigationView.getMenu().findItem(R.id.nav_sign_in);

        setTheMenuItemsAsPerTheCurrentState();

        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * This method will set the menu visibility combination as per the current state.
     * i.e. SignIn is 'Visible' and SignOut is Invisible,
     * when user is not signed in, and vice versa.
     */
    public static void setTheMenuItemsAsPerTheCurrentState() {

        // The null checks let this run before any drawer has been set up; in that case it does
        // nothing.
        if(TallatoSDK.isLoggedIn()){

            if(signOutItem != null)
                signOutItem.setVisible(true);
            if(signInItem != null)
                signInItem.setVisible(false);

        } else {

            if(signInItem != null)
                signInItem.setVisible(true);
            if(signOutItem != null)
                signOutItem.setVisible(false);

        }

    }

    /**
     * Must return a resolved colour int, not a colour resource id; the header layout's background
     * uses it directly.
     */
    @ColorInt
    public abstract int getNavigationDrawerBackgroundColor();

    /**
     * Must return a drawable resource id; it is set as the drawer header's top logo.
     */
    @DrawableRes
    public abstract int getNavigationDrawerTopImage();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // 16 is the request code login() uses; a RESULT_OK result for it, 165 or 166 is treated as
        // a sign-in. Any other result is only logged.
        if ((requestCode == 16
                || requestCode == 165
                || requestCode == 166)
                && resultCode == RESULT_OK) {
            loginSuccessfulEvent();

            if(signOutItem != null)
                signOutItem.setVisible(true);

            if(signInItem != null)
                signInItem.setVisible(false);

            isNotificationCreatedFromHomeScreen(false);

        }
    }


    private void loginSuccessfulEvent() {
        // Records a successful login with the method "login" in Crashlytics Answers.
        Answers.getInstance().logLogin(new LoginEvent().putMethod("login").putSuccess(true));
    }


    /**
     * The SDK logout runs first, so later calls see the signed-out state; notifications are
     * fetched again afterwards.
     */
    protected void logOut() {
        TallatoSDK.logout(this);

        if(signInItem != null)
            signInItem.setVisible(true);
        if(signOutItem != null)
            signOutItem.setVisible(false);
        isNotificationCreatedFromHomeScreen(false);
        getNotifications();
    }


    @Override
    public void onBackPressed() {
        // Uses this activity's own drawer rather than the static one, which may belong to another
        // instance.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // The badge view and its click handler are set up only when native notifications are used;
        // otherwise the menu is inflated as is.
        if (App.isUsesNativeNotification()) {
            MenuItem notificationItem = menu.findItem(R.id.action_notification);

            notificationItem.setActionView(R.layout.notification_badge_layout);
            notificationItemCountTv =
                    (TextView) notificationItem.getActionView().findViewById(R.id.notificationItemCountTv);

            // A count of 0 hides the badge; a count of 3 shows "3".
            if (notificationsCount == 0)
                notificationItemCountTv.setVisibility(View.GONE);
            else {
                notificationItemCountTv.setVisibility(View.VISIBLE);
                notificationItemCountTv.setText("" + notificationsCount);
            }

            // A custom action view receives the clicks itself, so the listener is attached to the
            // view rather than handled in onOptionsItemSelected.
            notificationItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MasterActivity.switchFragmentsWithBackStack(R.id.container, new NotificationsViewImpl(), true);
                }
            });
        }
        return true;
    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_home) {

            if("Brand Alpha".equals("Brand Beta")){

                setTintColorToCenterImage(R.drawable.actionbar_logo, R.color.white);

            } else if("Brand Alpha".equals("Brand Gamma") || "Brand Alpha".equals("Brand Delta") || "Brand Alpha".equals("Brand Epsilon")){
                showCenterImage(R.drawable.actionbar_logo);
            }

        } else {
            if("Brand Alpha".equals("Brand Beta") || "Brand Alpha".equals("Brand Gamma") || "Brand Alpha".equals("Brand Delta")
                    || "Brand Alpha".equals("Brand Epsilon")){
                hideCenterImage();
            }
        }


        // Sign-in proceeds unless the last state is DISCONNECTED, UNKNOWN or SUSPENDED; for
        // example, CONNECTED or CONNECTING calls login().
        if (id == R.id.nav_sign_in) {
            if(currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)){
                MasterActivity.showNoConnectionDialog();
            }
            else
                login();

        }
        else if (id == R.id.nav_sign_out ) {
            logOut();

        }

        // The drawer closes for every item, and returning true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



    /**
     * Generic Sign-In method for all the projects.
     */
    protected void login() {
        Intent loginIntent = new Intent(this, SignInActivity.class);
        // The request code 16 is the one onActivityResult checks to detect a finished sign-in.
        startActivityForResult(loginIntent, 16);

    }

    @Override
    public void onGetPassesRequestError(BMErrors e) {
        super.onGetPassesRequestError(e);
        // Loading is turned off whether the passes request fails or succeeds; the success override
        // below does the same.
        disableLoadingInHomeScreen();
    }

    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {

            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {

                // The value is only stored; nothing reacts to the change here.
                currentNetStatus = connectivityStatus;
            }
        };
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes_list) {
        super.onGetPassesRequestSuccess(passes_list);

        disableLoadingInHomeScreen();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Runs each time any fragment attaches, but it only affects a home fragment when the user
        // is logged in.
        enableLoadingInHomeScreen();
    }

    @CallSuper
    protected void disableLoadingInHomeScreen(){
        // Acts only when the container holds a HomeViewImpl; an empty container or another
        // fragment leaves everything unchanged.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null
                && (getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeViewImpl)) {

            HomeViewImpl homeViewScreen = (HomeViewImpl) getSupportFragmentManager().findFragmentById(R.id.container);
            homeViewScreen.disableActiveTicketsProcessing();
            // After active-ticket processing stops, the home screen reloads its content.
            homeViewScreen.refreshContent();
        }
    }

    @CallSuper
    protected void enableLoadingInHomeScreen(){

        // If the user is signed in.
        if (TallatoSDK.isLoggedIn()){

            if ((getSupportFragmentManager().findFragmentById(R.id.container) != null
                    && (getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeViewImpl))){
                HomeViewImpl homeViewScreen = (HomeViewImpl) getSupportFragmentManager().findFragmentById(R.id.container);

                // Only active-ticket processing is turned on here; the content is refreshed later,
                // when the passes request finishes.
                homeViewScreen.enableActiveTicketsProcessing();
            }
        }

    }

    /**
     * This forces the signed-out combination whatever TallatoSDK.isLoggedIn() reports.
     */
    public static void refreshNavItem(){

        // Unlike setTheMenuItemsAsPerTheCurrentState, this does not consult the SDK at all.
        if(signInItem != null)
            signInItem.setVisible(true);
        if(signOutItem != null)
            signOutItem.setVisible(false);

    }

}
