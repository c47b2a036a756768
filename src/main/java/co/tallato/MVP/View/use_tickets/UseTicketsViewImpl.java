/*
 * Fragment screen that lists the user's passes and lets them move some into an activation cart,
 * built on Mosby MVP with a UseTicketsPresenter. Pass results arrive through four set…Passes
 * methods, which feed UseTicketsAdapter and switch between the empty, main, loading and offline
 * layouts. onResume rebuilds the adapters and registers a connectivity callback with
 * MasterActivity; when the user is logged in it also asks the presenter to group passes. onPause
 * cancels the presenter and removes that callback. Many fields are static, so the adapters, the
 * cart view and the display flags are shared by all instances. The last reported network state
 * decides whether local pass results also show the offline banner.
 */
package co.tallato.MVP.View.use_tickets;

import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenter;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.Timer;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class UseTicketsViewImpl extends MvpFragment<UseTicketsPresenter> implements UseTicketsView {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    protected static final String KEY_EVENT_NAME = "PASSES";
    protected static final String KEY_GROUP_PASSES = "GROUP_PASSES";
    private static final String TAG = "UseTicketsViewImpl";

    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 2;
    /**
     * Request code for the sign-in activity started from useTicketsLogin.
     */
    private static final int LOG_IN_USE_TICKETS = 166;
    private static ScaleInAnimationAdapter scaleInAnimationAdapter;

    /**
     * These are static so the static showActivationQue, hideActivationQue and notifyDataSetChanged
     * can reach them. Each onViewCreated and onResume overwrites them.
     */
    private static LinearLayout activationCart;
    private static ActivateTicketsAdapter activateTicketsAdapter;
    private static UseTicketsAdapter useTicketsAdapter;
    /**
     * Display flags passed into every new UseTicketsAdapter. A change takes effect only when
     * refreshAvailableTicketRecView builds the next adapter.
     */
    private static boolean showActivationRestriction = false;
    private static boolean showingUsesLeft = true;
    private static boolean showingUseByDate = true;
    /**
     * True means the next online call to showTopOfflineView(false) loads passes. It is set true on
     * pause, after activation and when the banner is shown, and only loadPasses clears it.
     */
    private static boolean shouldLoadPasses = true;
    /**
     * Filled from the arguments in onCreate or by setGroupPasses, and read in onResume.
     */
    private static boolean groupPasses = true;
    /**
     * Target of the photo dialogs' positive button; it is set from outside through
     * setPhotoFragment.
     */
    private static Fragment fragment;

    @Bind(R.id.trip_direction)
    TextView tripDirection;
    /**
     * Stays empty when no arguments are given. It is shown as the trip direction text and passed
     * to every presenter.loadPasses call.
     */
    private String eventNameToUse = "";

    /**
     * A new listener is built in each onResume and registered with MasterActivity; onPause removes
     * that same instance.
     */
    private OnConnectionChangedListener callback;
    private String titleString;
    /**
     * Set only by the connectivity callback, and only when the reported status is non-null.
     */
    private Connectivity currentNetStatus;
    @Bind(R.id.activationCartRecView)
    RecyclerView activationCartRecView;
    @Bind(R.id.availableTicketsRecView)
    RecyclerView availableTicketsRecView;

    @Bind(R.id.useTicketsLoadingView)
    LinearLayout useTicketsLoadingView;
    @Bind(R.id.useTicketsOfflineView)
    LinearLayout useTicketsOfflineView;
    @Bind(R.id.useTicketsNoTicketsLL)
    LinearLayout useTicketsNoTicketsLL;
    @Bind(R.id.useTicketsLoginView)
    LinearLayout useTicketsLoginView;
    @Bind(R.id.mainUseTicketsView)
    LinearLayout mainUseTicketsView;
    private static Timer timer;

    /**
     * The values go in the arguments Bundle, not in fields, so they survive when the system
     * recreates the fragment.
     */
    public static UseTicketsViewImpl newInstance(@NonNull String eventName, boolean groupPasses) {
        UseTicketsViewImpl myFragment = new UseTicketsViewImpl();

        Bundle args = new Bundle();
        args.putString(KEY_EVENT_NAME, eventName);
        args.putBoolean(KEY_GROUP_PASSES, groupPasses);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate()");

        // Without arguments the defaults remain: an empty event name and whatever the static
        // groupPasses held last.
        if (getArguments() != null) {
            eventNameToUse = getArguments().getString(KEY_EVENT_NAME);
            groupPasses = getArguments().getBoolean(KEY_GROUP_PASSES);
        }

        new ArrayList<>();
    }
    /**
     * These guards let each of the cloud and local adapter adds happen once per load cycle.
     * setTheBooleanValues clears both so the next load is accepted.
     */
    private boolean alreadyAddedCloudPasses = false;
    private boolean alreadyAddedLocalPasses = false;
    @Override
    public void showLoginView(){
        useTicketsLoginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoginView(){
        useTicketsLoginView.setVisibility(View.GONE);
    }

    @OnClick(R.id.useTicketsLoginButton)
    public void useTicketsLogin() {
        // Sign-in starts only when the last state is none of DISCONNECTED, UNKNOWN or SUSPENDED.
        // For example, CONNECTING counts as online here and opens SignInActivity.
        if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) && !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) && !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
        Intent i = new Intent(getContext(), SignInActivity.class);
        startActivityForResult(i, LOG_IN_USE_TICKETS);
        } else {
            MasterActivity.showNoConnectionDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }

    @Override
    protected UseTicketsPresenter createPresenter() {
        return new UseTicketsPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_use_tickets_view_impl;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every view field used below and in later callbacks is
        // null until it runs.
        ButterKnife.bind(this, view);

        Log.e(TAG, "onViewCreated: ");
        presenter.registerAnalytics();


        //Accessibility
        view.announceForAccessibility(getContext().getString(R.string.ut_frag_announce));

        titleString = getString(R.string.drawer_use_tickets);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);

        // The cart container is looked up here instead of bound, and kept in a static so the
        // static show and hide methods can animate it.
        activationCart = (LinearLayout) view.findViewById(R.id.activationCart);


    }


    @Override
    public void loadPassesOnExpiration() {

    }

    private void setupConnectionListening() {
        // The listener exists only after this runs, which is why onResume calls it before
        // registering with MasterActivity.
        callback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {

                if (connectivityStatus != null) {
                    currentNetStatus = connectivityStatus;
                    // Online: clear the add guards and hide the banner. Hiding the banner also
                    // loads passes when shouldLoadPasses is set.
                    if (!connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) && !connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) && !connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                        setTheBooleanValues();
                        showTopOfflineView(false);
                    } else {
                        // Offline and logged in: show the banner, which triggers its own reload,
                        // and close the cart. Offline and logged out: only the login prompt is
                        // shown.
                        if (TallatoSDK.isLoggedIn()) {
                            setTheBooleanValues();
                            hideLoginView();
                            handleBadNetworkConnectivity();
                        } else {
                            showLoginView();
                        }
                    }
                } else {
                    // A null status is handled as offline, but currentNetStatus keeps its previous
                    // value.
                    Log.e(TAG, "onConnectionChanged connectivityStatus = null. Something is very wrong with the network connectivity.");
                    handleBadNetworkConnectivity();
                }
            }
        };
    }
    /**
     * Clearing both guards lets the next round of set…Passes results be added to the adapter
     * again.
     */
    private void setTheBooleanValues() {
        alreadyAddedCloudPasses = false;
        alreadyAddedLocalPasses = false;
    }

    private void handleBadNetworkConnectivity() {
        showTopOfflineView(true);
        // If the cart is open, it is animated away and given a fresh empty adapter so no
        // selections carry over.
        if (activationCart.isShown()) {
            hideActivationQue();
            initActivationCartRecView();
        }

    }

    public void setTripDirectionVisibility(int visibility){
        tripDirection.setVisibility(visibility);
    }

    /**
     * Attaches an empty ActivateTicketsAdapter (null data, both flags false). The hardware layer
     * set below lasts only until the layout animation ends, when the listener drops it.
     */
    private void initActivationCartRecView() {
        int verticalVal = LinearLayoutManager.VERTICAL;
        LinearLayoutManager llm = new LinearLayoutManager(App.getContext());
        llm.setOrientation(verticalVal);

        activateTicketsAdapter = new ActivateTicketsAdapter(null, false, false);

        activationCartRecView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        activationCartRecView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activationCartRecView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        activationCartRecView.setLayoutManager(llm);
        activationCartRecView.setAdapter(activateTicketsAdapter);

    }

    /**
     * Sets the layout manager and the same temporary hardware layer as the cart list. The adapter
     * comes from refreshAvailableTicketRecView or setAllUnWrappedCloudPasses.
     */
    private void initAvailableTicketsRecyclerView() {
        int verticalVal = LinearLayoutManager.VERTICAL;
        LinearLayoutManager llm = new LinearLayoutManager(App.getContext());
        llm.setOrientation(verticalVal);

        availableTicketsRecView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        availableTicketsRecView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                availableTicketsRecView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        availableTicketsRecView.setLayoutManager(llm);

    }

    /**
     * Builds a fresh empty adapter from the current display flags and wraps it twice, slide-in
     * from the bottom inside scale-in. The outer wrapper is kept static so notifyDataSetChanged
     * can refresh it.
     */
    private void refreshAvailableTicketRecView() {


        useTicketsAdapter = new UseTicketsAdapter(null, showingUseByDate, showingUsesLeft, showActivationRestriction);

        SlideInBottomAnimationAdapter alphaAdapter = new SlideInBottomAnimationAdapter(useTicketsAdapter);
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        availableTicketsRecView.setAdapter(scaleInAnimationAdapter);
    }

    private Fragment getPhotoFragment(){
        return fragment;
    }

    public static void setPhotoFragment(Fragment photoFragment){
        fragment = photoFragment;
    }

    /**
     * Hands the passes selected in the activation cart to the presenter for activation.
     */
    @OnClick(R.id.activateTicketsBtn)
    public void activateTickets() {

        // With the flag set, the next online call that hides the banner reloads passes, so
        // activated passes show their new state.
        presenter.activatePasses(activateTicketsAdapter.getPassesToActivate());
        shouldLoadPasses = true;

    }

    @Override
    public void buildV3Screen(ArrayList<Pass> passes) {
        //sending the argument to V3ActivityContainer
        MasterActivity.v3Screen.setPasses(passes);
        V3ActivityContainer.setRequestComingFrom(App.USE_TICKETS);
        App.goTov3Screen();
    }

    @OnClick(R.id.refreshOfflineImg)
    public void refreshOfflineView() {
        // Clearing the guards first means the reload's results are added instead of skipped. The
        // cart is then emptied and hidden.
        setTheBooleanValues();
        presenter.loadPasses(eventNameToUse);
        hideActivationCartView();
    }

    @OnClick(R.id.whyOfflineImg)
    public void showWhyOfflineDialog() {
        // The positive button only dismisses the dialog; it has no other action.
        new MaterialDialog.Builder(App.getActivity())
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

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the guards here lets results that arrive after resuming reach the new adapter
        // built below.
        setTheBooleanValues();
        NavigationDrawerMasterActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);
        Log.e(TAG, "onResume: onresume called");
        if (AppConstants.isPinSet()) {
            presenter.showPinDialog(getContext());
        }

        tripDirection.setText(eventNameToUse);
        //set title
        MasterActivity.toolbar.setTitle(titleString);

        // The listener is built before it is registered. Connectivity reports sent to it then
        // drive pass loading through showTopOfflineView.
        setupConnectionListening();
        MasterActivity.addCallback(callback);

        presenter.getUserPhotoCall();

        // A new empty adapter is installed on every resume, so passes shown before the pause are
        // dropped until the next load fills it.
        refreshAvailableTicketRecView();

        // When logged in, the list gets its layout manager and the cart gets a fresh adapter. The
        // list adapter above is set either way.
        if (TallatoSDK.isLoggedIn()) {
            hideLoginView();
            initAvailableTicketsRecyclerView();
            initActivationCartRecView();

            presenter.groupPasses(groupPasses);
            hideActivationCartView();
        } else {
            showLoginView();
        }

        // The cart is hidden on every resume, whether or not the user is logged in.
        hideActivationCartView();

        presenter.getUserPhotoCall();
    }

    private void showPhotoRejectedDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.photo_rejected)
                .content(R.string.photo_doesnt_meet_requirements)
                .cancelable(false)
                .positiveText(R.string.add_photo)
                .negativeText(R.string.skip)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, getPhotoFragment(), true);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private boolean isUserPhotoUploaded() {
        if (TallatoSDK.SDKUtility.getUserPhoto() != null) {
            return true;
        }
        return false;
    }


    private void showDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.dialog_upload_photo)
                .content(R.string.dialog_upload_photo_body)
                .positiveText(R.string.add_photo)
                .negativeText(R.string.skip)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, getPhotoFragment(), true);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void loadPasses() {
        // Runs the load and clears the flag, so a second online report does not reload until
        // something sets the flag to true again.
        presenter.loadPasses(eventNameToUse);
        shouldLoadPasses = false;
    }

    @Override
    public void showTopOfflineView(boolean showView) {
        Log.d(TAG, "showTopOfflineView() called with showView = [" + showView + "]");

        if (showView) {
            hideLoading();
            useTicketsOfflineView.setVisibility(View.VISIBLE);
            presenter.loadPasses(eventNameToUse);
            shouldLoadPasses = true;
        } else {
            useTicketsOfflineView.setVisibility(View.GONE);
            if (activationCart.isShown()) {
                hideActivationCartView();
            }
            if (shouldLoadPasses) {
                loadPasses();
            }
        }
    }

    private void hideActivationCartView() {
        // Swaps in a new empty adapter instead of clearing the old one, and hides the cart without
        // the animation that hideActivationQue uses.
        activateTicketsAdapter = new ActivateTicketsAdapter(null, false, false);
        activationCartRecView.setAdapter(activateTicketsAdapter);
        activationCart.setVisibility(View.GONE);
    }

    /**
     * Shows the banner only, without the reload that the boolean overload triggers.
     */
    @Override
    public void showTopOfflineView() {
        hideLoading();
        useTicketsOfflineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeOfflineViewColor(String color) {
        // The color must be a string that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
        if (color != null && useTicketsOfflineView != null) {
            useTicketsOfflineView.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void onPause() {
        // Removes the same callback instance added in onResume and sets shouldLoadPasses, so the
        // next online report after resuming reloads passes.
        super.onPause();
        presenter.cancel();
        MasterActivity.removeCallback(callback);
        shouldLoadPasses = true;

    }

    @Override
    public void clearAdapter() {
        // Does nothing until an adapter exists; afterwards both the cart list and the wrapped pass
        // list are refreshed.
        if (useTicketsAdapter != null) {
            useTicketsAdapter.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        Log.i(TAG, "showLoading");
        useTicketsLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        Log.i(TAG, "hideLoading");
        useTicketsLoadingView.setVisibility(View.GONE);
    }

    /**
     * This is static, so callers need no fragment reference; it acts on the cart from the most
     * recent onViewCreated. isShown also checks the ancestors, and the hardware layer is dropped
     * when the slide animation ends.
     */
    public static void showActivationQue() {
        if (!activationCart.isShown()) {
            activationCart.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Animation downUp = AnimationUtils.loadAnimation(App.getContext(), R.anim.down_up);
            downUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activationCart.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            activationCart.startAnimation(downUp);
            activationCart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The isShown guard makes a call on a cart that is already hidden or detached do nothing.
     */
    private static void hideActivationQue() {
        if (activationCart.isShown()) {
            activationCart.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Animation upDown = AnimationUtils.loadAnimation(App.getContext(), R.anim.up_down);
            upDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activationCart.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            activationCart.startAnimation(upDown);
            activationCart.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the cart list and the outer scale-in wrapper. The list then re-reads items through
     * the wrapper from the wrapped UseTicketsAdapter.
     */
    private static void notifyDataSetChanged() {
        activateTicketsAdapter.notifyDataSetChanged();
        scaleInAnimationAdapter.notifyDataSetChanged();
    }

    /**
     * Running total across all four set…Passes methods; each adds the size of its list. For
     * example, a cloud batch of 0 shows the empty layout, and a later local batch of 3 switches to
     * the main list.
     */
    private int passesCount = 0;
    @Override
    public void setAllWrappedCloudPasses(ArrayList<ArrayList<WrappedPass>> allWrappedCloudPasses) {
        // The count grows on every call, but the guard below adds only the first cloud batch of
        // each cycle to the adapter.
        passesCount += allWrappedCloudPasses.size();

        Log.e(TAG, "setAllWrappedCloudPasses: passcount : "+allWrappedCloudPasses.size() );

        if (passesCount == 0) {
            Log.e(TAG, "setAllWrappedCloudPasses: visible" );
            useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
            mainUseTicketsView.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "setAllWrappedCloudPasses: gone" );
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }

        if (!alreadyAddedCloudPasses) {
            useTicketsAdapter.addCloudWrappedPasses(allWrappedCloudPasses);
            alreadyAddedCloudPasses = true;
        }

        notifyDataSetChanged();
        hideLoading();

    }


    @Override
    public void setAllWrappedLocalPasses(ArrayList<ArrayList<WrappedPass>> allWrappedLocalPasses) {
        passesCount +=  allWrappedLocalPasses.size();
        Log.e(TAG, "setAllWrappedLocalPasses: passcount : "+allWrappedLocalPasses.size() );

        if (!alreadyAddedLocalPasses) {
            useTicketsAdapter.addLocalWrappedPasses(allWrappedLocalPasses);
            alreadyAddedLocalPasses = true;
        }
        notifyDataSetChanged();

        // When the stored state is DISCONNECTED, UNKNOWN or SUSPENDED, a zero total shows the
        // empty layout. A nonzero total hides loading and shows the offline banner.
        if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
            if (passesCount == 0) {
                Log.e(TAG, "setAllWrappedLocalPasses: visible" );
                useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
                mainUseTicketsView.setVisibility(View.GONE);
            } else {
                if (useTicketsLoadingView.isShown()) {
                    Log.e(TAG, "setAllWrappedLocalPasses: is here" );
                    useTicketsLoadingView.setVisibility(View.GONE);
                }
                useTicketsOfflineView.setVisibility(View.VISIBLE);
            }

        }

        // Whatever the network state, any passes counted so far switch the screen to the main
        // list.
        if (passesCount > 0) {
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void setAllUnwrappedLocalPasses(ArrayList<Pass> unWrappedLocalPasses) {
        passesCount +=  unWrappedLocalPasses.size();
        Log.e(TAG, "setAllUnwrappedLocalPasses: passcount : "+unWrappedLocalPasses.size() );
        // Same offline rules as the wrapped local method, but applied before the adapter add.
        if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
            if (passesCount == 0) {
                Log.e(TAG, "setAllUnwrappedLocalPasses: no tickets layout visible now");
                useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
                mainUseTicketsView.setVisibility(View.GONE);
            } else {
                Log.e(TAG, "setAllUnwrappedLocalPasses: loading view gone");
                if (useTicketsLoadingView.isShown()) {
                  useTicketsLoadingView.setVisibility(View.GONE);
                }
                useTicketsOfflineView.setVisibility(View.VISIBLE);
            }
        }

        if (!alreadyAddedLocalPasses) {
            useTicketsAdapter.addLocalUnWrappedPasses(unWrappedLocalPasses);
            alreadyAddedLocalPasses = true;
        }

        notifyDataSetChanged();
        if (passesCount > 0) {
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAllUnWrappedCloudPasses(ArrayList<Pass> unWrappedCloudPasses) {
        passesCount += unWrappedCloudPasses.size();
        Log.e(TAG, "setAllUnWrappedCloudPasses: passcount : "+unWrappedCloudPasses.size() );
        if (passesCount == 0) {
            Log.e(TAG, "setAllUnWrappedCloudPasses: no tickets layout visible now" );
            useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
            mainUseTicketsView.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "setAllUnWrappedCloudPasses: no tickets layout gone now" );
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }
        if (!alreadyAddedCloudPasses) {
            useTicketsAdapter.addCloudUnWrappedPasses(unWrappedCloudPasses);
            alreadyAddedCloudPasses = true;
        }
        // Puts the plain UseTicketsAdapter on the list in place of the scale-in wrapper, so these
        // items appear without the slide and scale animations.
        availableTicketsRecView.setAdapter(useTicketsAdapter);
        notifyDataSetChanged();
        hideLoading();
    }

    @OnClick(R.id.buyTicketsBtn)
    public void buyTicketsBtn() {
        // A new BuyTicketsViewImpl is opened through MasterActivity with the back-stack flag set
        // to true.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsViewImpl(), true);
    }

    public static boolean isShowingUseByDate() {
        return showingUseByDate;
    }

    /**
     * These static setters affect every instance. A new value reaches the list only when onResume
     * builds the next adapter.
     */
    public static void setShowingUseByDate(boolean showingUseByDate) {
        UseTicketsViewImpl.showingUseByDate = showingUseByDate;
    }

    /**
     * The value holds until the next onCreate with arguments replaces it.
     */
    public static void setGroupPasses(boolean groupP) {
        groupPasses = groupP;
    }

    public static boolean isShowingUsesLeft() {
        return showingUsesLeft;
    }

    public static void setShowingUsesLeft(boolean showingUsesLeft) {
        UseTicketsViewImpl.showingUsesLeft = showingUsesLeft;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields after the view hierarchy is destroyed, then detaches the
        // presenter with false, telling Mosby that the instance is not being retained.
        ButterKnife.unbind(this);
        presenter.detachView(false);
    }
}
