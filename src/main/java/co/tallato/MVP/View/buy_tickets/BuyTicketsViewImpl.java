package co.tallato.MVP.View.buy_tickets;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.buy_tickets.BuyTicketsPresenter;
import co.tallato.MVP.Presenter.buy_tickets.BuyTicketsPresenterImpl;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;
import co.tallato.torontotransitcommision.View.BuyTickets.BuyTicketsProductAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @defgroup BuyTicketsScreenView
 * This class exists to manage View state.  It renders information and passes any interactions to the presenter for a proper reaction.
 * This class also handles the majority of the UI work, including lists and lists of lists.
 */
public class BuyTicketsViewImpl extends MvpFragment<BuyTicketsPresenter> implements BuyTicketsView, BuyTicketsProductAdapter.AdapterCallback, BuyTicketsCartAdapter.AdapterCallback {

    /**
     * Tag for every log line from this screen.
     */
    private static final String TAG = "BuyTicketsScreenImpl";
    private static final String KEY_TITLE = "TITLE";
    /**
     * Reusable visibility actions for ButterKnife.apply, which runs the action on each view of a
     * bound list such as productViews or cartViews.
     */
    private static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };
    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.INVISIBLE);
        }
    };
    private static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.GONE);
        }
    };
    /*Products in the cart, passed to the confirm purchase screen*/
    private ArrayList<ArrayList<Product>> cartProducts;
    /*Util*/
    @Bind(R.id.btn_purchase_tickets)
    Button btn_purchase_tickets;
    /**
     * Fields bound by ButterKnife are assigned directly by the generated binder, so they must not
     * be private.
     */
    @Bind(R.id.iv_no_connection)
    ImageView noConnection;
    @Bind(R.id.ll_empty_product)
    LinearLayout emptyProductView;
    /*Lists / Adapters*/
    @Bind(R.id.lv_buy_tickets)
    ListView productList;
    @Bind(R.id.lv_shopping_cart)
    ListView shoppingCartList;
    /*Loading*/
    @Bind(R.id.loadingView)
    ProgressBar loadingView;
    @Bind(R.id.tv_shopping_cart_divider)
    TextView shoppingCartDivider;
    /*Spinners*/
    @Bind(R.id.spinner_origin)
    Spinner originSpinner;
    @Bind(R.id.spinner_destination)
    Spinner destinationSpinner;
    /*TextViews for empty product list  explaining user needs at set origin and destination
    * or if there are no products at all defined by empty product list */
    @Bind(R.id.tv_empty_product)
    TextView emptyProduct;
    @Bind(R.id.tv_empty_product_with_venues)
    TextView emptyProductsWithVenues;


    /**
     * @ingroup BuyTicketsScreenView
     * Swaps the selected origin and destination and moves both spinners to the matching positions.
     */
    @OnClick(R.id.iv_swap)
    void handleSwap() {
        Log.d(TAG, "handleSwap initiated");

        // Each position stays -1 if no venue with the matching display name is found in its list.
        int originPosition = -1;
        int destinationPosition = -1;

        Venue holderForSwap;

        // Both selections must already be set, because the lookups below read their display names.
        holderForSwap = selectedOrigin;
        selectedOrigin = selectedDestination;
        selectedDestination = holderForSwap;

        // Rebuild the destination list from the new origin so it holds the old origin, and skip
        // the rebuild the origin spinner would otherwise run after its selection changes.
        destinationListener.handleOriginSelection(selectedOrigin, originVenues);
        originFlag = true;

        for (int i = 0; i < originVenues.size(); i++) {

            // Venues are matched by display name, not by reference, so a venue is found in either
            // list.
            if (originVenues.get(i).getDisplayName().equals(selectedOrigin.getDisplayName())) {
                originPosition = i;
                Log.d(TAG, "handleSwap:  origin match made at position " + i);
            }

            for (int j = 0; j < destinationVenues.size(); j++) {

                if (destinationVenues.get(j).getDisplayName().equals(selectedDestination.getDisplayName())) {
                    destinationPosition = j;
                    Log.d(TAG, "handleSwap: destintation match made at position " + j);
                }
                originSpinner.setSelection(originPosition);
                destinationSpinner.setSelection(destinationPosition);
            }
        }
    }

    /**
     * @ingroup BuyTicketsScreenView
     * Builds the order from the cart and opens the confirm purchase screen.
     */
    @OnClick(R.id.btn_purchase_tickets)
    void purchaseTicketsClicked() {

        // The cart is read again here so the confirm purchase screen gets its contents at the
        // moment of the click.
        Log.d(TAG, "purchaseTicketsClicked");

        //set ArrayList to pass to Confirm purchase Screen
        cartProducts = presenter.getAllProductsInCart();

        //This is the order that will be passed to the confirm purchase screen.
        Order order = presenter.createOrderForPurchase(getActivity());

        Bundle args = new Bundle();
        // These keys are the names the arguments are stored under; whatever reads the bundle must
        // use the same strings.
        args.putSerializable("PRODUCTS_IN_CART", cartProducts);
        args.putParcelable("ORDER", order);
        //we create a new fragment here
        Fragment fragment = new ConfirmPurchaseViewImpl();
        fragment.setArguments(args);

        // Added with the back stack, so back returns to this screen.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);
    }

    public static Fragment newInstance(Object title, Object screenID) {
        BuyTicketsViewImpl viewImpl = new BuyTicketsViewImpl();

        Bundle args = new Bundle();/** bundle can be used to pass data to fragments*/
        viewImpl.setArguments(args);
        return viewImpl;
    }

    /*Adapters*/
    private BuyTicketsProductAdapter adapter;
    private BuyTicketsCartAdapter cartAdapter;
    private BuyTicketsSpinnerAdapter originAdapter;
    private BuyTicketsSpinnerAdapter destinationAdapter;
    /*Venues from Api*/
    private ArrayList<Venue> originVenues;
    private Venue selectedOrigin;
    private ArrayList<Venue> destinationVenues;
    private Venue selectedDestination;
    /**
     * @ingroup BasicDeclarations
     * Title shown in the action bar
     */
    private String titleString;
    private DestinationListener destinationListener;
    /**
     * @ingroup BasicDeclarations
     * Subscription allows us to call subscribe(Observer) with Observable created from Api call.
     * Observable starts executing after Subscribed.
     * Observer subscribes to Observable in order to react to notifications from it.
     */
    private Subscription venuesSubscription;
    /*Connectivity*/

    private OnConnectionChangedListener connectionCallback;
    private Connectivity currentNetStatus;
    private boolean originFlag = false;

    private ArrayList<Product> productsToDisplay;

    private Context context;

    private View thisScreen;
    private boolean isStopped = false;
    private boolean weDontHaveProducts = true;
    private boolean weHaveVenues = false;


    /**
     * Lifecycle method.
     * Binds the views, sets the title and sets up the spinners, lists and connectivity listening.
     *
     * @param view
     * @param savedInstanceState
     * @return void
     */

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Views must be bound before any bound field is used below.
        super.onViewCreated(view, null);
        ButterKnife.bind(this, view);

        // The application context is kept for the spinner adapters, which outlive a single
        // activity instance.
        context = App.getContext();

        //Analytics
        presenter.registerAnalytics();

        //set up screen modes
        thisScreen = view;

        //get title
        titleString = getString(R.string.drawer_item_buy_tickets);

        //Change Fragment Title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);

        //hide empty product view
        emptyProductView.setVisibility(View.GONE);

        //Setup Spinners, Lists and adapters
        setupSpinners();
        // The cart list needs the presenter's cart, which setupCartList creates before reading it.
        setupProductList();
        setupCartList();

        //connectivity
        setupConnectionListening();
    }

    /**
     * Creates the callback that reacts to network state changes.
     */
    private void setupConnectionListening() {
        //Set onResume net status callback
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // Stored so handleVisibility can read it; until this first runs, currentNetStatus
                // is null.
                currentNetStatus = connectivityStatus;
                // DISCONNECTED, UNKNOWN and SUSPENDED count as offline; every other state,
                // including CONNECTING, counts as online.
                if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) && !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) && !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {

                    // Online with venues loaded: put back the normal text and click action that
                    // the offline branch replaced.
                    if (weHaveVenues) {
                        emptyProductView.setVisibility(View.GONE);
                        Log.d(TAG, connectivityStatus.toString() + "we have venues");
                        //restore purchase tickets button
                        btn_purchase_tickets.setText(getString(R.string.purchase_tickets_button));
                        // This plain listener replaces the debouncing one set by the binder, so
                        // quick repeat taps are no longer filtered.
                        btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                purchaseTicketsClicked();
                            }
                        });
                    } else {
                        // Online without venues: this is the retry path, also reached after
                        // onPause clears weHaveVenues.
                        Log.d(TAG, connectivityStatus.toString() + " no venues");
                        emptyProductView.setVisibility(View.VISIBLE);
                        //clear error
                        handleVisibility();
                        //try to populate venues again
                        showLoading();
                        getVenues();
                    }
                } else {
                    Log.d(TAG, connectivityStatus.toString());
                    // Offline stops any visible spinner, since a pending load cannot finish.
                    hideLoading();

                    //check for state of venues
                    if (!weHaveVenues) {
                        //venues have not loaded
                        showNoConnectivityDialog();
                        emptyProductView.setVisibility(View.VISIBLE);
                        //explain error
                        handleVisibility();
                        Log.d(TAG, connectivityStatus.toString());
                    }

                    //if venues have loaded
                    if (weHaveVenues) {
                        //set button text to explain missing connection
                        Log.d(TAG, connectivityStatus.toString());
                        btn_purchase_tickets.setText("No connection");
                        btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showNoConnectivityDialog();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Shows a dialog explaining that there is no connection.
     */
    private void showNoConnectivityDialog() {
        // The dialog is built on App.getActivity() rather than this fragment's activity.
        new MaterialDialog.Builder(App.getActivity())
                .title(getString(R.string.con_error_title))
                .content(getString(R.string.cannot_proc_no_conn))
                .positiveText(getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Lifecycle method.
     * removes net scanning from onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        // Clears weHaveVenues and unregisters the callback, so the first online callback after
        // onResume reloads the venues.
        unSubscribeNetworkScanning();
        Log.d(TAG, "onPause()");
        // venuesSubscription is null until getVenues has run once; that case is logged and
        // ignored.
        try {
            venuesSubscription.unsubscribe();
        } catch (NullPointerException e) {
            Log.e(TAG, "Subscription was null in onPause: " + e.toString());
        }
    }

    /**
     * Stops listening for network state changes.
     */
    private void unSubscribeNetworkScanning() {
        // Forces a venue reload the next time the connection callback reports a connection.
        weHaveVenues = false;
        MasterActivity.removeCallback(connectionCallback);
    }

    /**
     * Lifecycle method.
     * adds net scanning in onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Reset so venue and product results are rendered again after a stop.
        isStopped = false;
        //Change Fragment Title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        //connectivity
        initNetworkScanning();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
        // Results that arrive after this point are dropped by the isStopped checks instead of
        // touching the views.
        isStopped = true;
    }

    /**
     * Starts listening for network state changes.
     */
    private void initNetworkScanning() {
        Log.d(TAG, "initNetworkScanning()");
        // Adds the callback built in setupConnectionListening; onPause removes the same instance.
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.screen_buy_tickets;
    }

    @Override
    protected BuyTicketsPresenterImpl createPresenter() {
        return new BuyTicketsPresenterImpl();
    }

    /*Helpers*/

    /**
     * @param error
     * @return void
     * @ingroup Interface
     */
    @Override
    public void showError(String error) {

        // Anchored to the root view saved in onViewCreated, so this must not be called before it.
        Snackbar.make(thisScreen, error, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * @return void
     * @ingroup Interface
     */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * @return void
     * @ingroup Interface
     */
    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * @return void
     * @ingroup Interface
     */
    @Override
    public void getVenues() {

        /* get venues and react to the result*/
        showLoading();
        // A new subscription replaces the field each call; only the latest one is unsubscribed in
        // onPause.
        venuesSubscription = presenter
                .loadVenues().subscribeOn(Schedulers.io())// The Api call is executed on a worker thread.
                .observeOn(AndroidSchedulers.mainThread()) // The onNext, onError and onComplete are executed on android's main thread.
                .subscribe(new Observer<GetAllVenuesResponse>() {
                    @Override
                    public void onCompleted() {
                        // weHaveVenues becomes true only on completion; after an error it stays
                        // false and the next online callback retries.
                        if (!isStopped) {
                            Log.i(TAG, "onCompleted ");
                            weHaveVenues = true;
                            hideLoading();
                            emptyProduct.setVisibility(View.GONE);
                            //set no loaded text view to visible
                            emptyProductsWithVenues.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isStopped) {
                            hideLoading();
                            emptyProductView.setVisibility(View.VISIBLE);
                            //explain error
                            handleVisibility();
                            showError(e.toString());
                        }
                    }

                    @Override
                    public void onNext(GetAllVenuesResponse getAllVenuesResponse) {
                        if (!isStopped) {
                            // The response list must be an ArrayList; the cast throws otherwise.
                            displayoriginVenues((ArrayList<Venue>) getAllVenuesResponse.getData().getVenues());
                            hideLoading();
                        }
                    }
                });
    }


    @Override
    public void displayProducts(ArrayList<Product> products) {
        if (!isStopped) {

            // Products have arrived, so the hint that venues are loaded but no products shown is
            // hidden.
            emptyProductsWithVenues.setVisibility(View.GONE);

            adapter.setProductArrayList(products);
            adapter.notifyDataSetChanged();
            hideLoading();
            emptyProductView.setVisibility(View.GONE);
            /*Show Products Elements*/
            ButterKnife.apply(productViews, VISIBLE);
        }
    }

    @Override
    public void displayoriginVenues(ArrayList<Venue> venues) {
        if (!isStopped) {
            Log.d(TAG, "displayoriginVenues " + venues.size());
            originVenues = venues;

            // A new adapter is needed because originVenues now refers to the response list, not
            // the one the old adapter holds.
            originAdapter = new BuyTicketsSpinnerAdapter(context, venues, true);
            originSpinner.setAdapter(originAdapter);      //set sp adapter
            // The initial selection index equals the adapter's count.
            originSpinner.setSelection(originAdapter.getCount());    //and set initial selection
        }
    }

    @Override
    public void handleCartVisibility(int size) {
        // Zero or a negative size hides the cart, and with it the purchase button, which is part
        // of cartViews.
        if (size > 0) {
            ButterKnife.apply(cartViews, VISIBLE);
            // The adapter is rebuilt from the presenter's current cart on each call.
            cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), this);
            shoppingCartList.setAdapter(cartAdapter);
        } else {
            ButterKnife.apply(cartViews, GONE);
        }
    }

    @Override
    public void handleVisibility() {
        // The no connection icon follows the network state in both branches; with venues loaded
        // the empty product view is also hidden.
        if (!weHaveVenues) {
            /*if we do not have venues*/
            if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                //check for total no connection during loading process
                //show no connection notice
                noConnection.setVisibility(View.VISIBLE);

            } else {
                /*And we have connection*/
                noConnection.setVisibility(View.GONE);
            }
        } else {/*if we do have venues*/
            emptyProductView.setVisibility(View.GONE);
            if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                //we have no connection
                noConnection.setVisibility(View.VISIBLE);
            } else {
                /*And we have connection*/
                noConnection.setVisibility(View.GONE);
                if (weHaveVenues && weDontHaveProducts) {
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView called in BuyTicketsScreen");
    }

    /**
     * Sets up the origin and destination spinners and their listeners.
     * Selecting an origin rebuilds the destination list without that origin;
     * selecting a destination loads the products for the pair.
     */
    private void setupSpinners() {
        // Empty lists until venues load; the sizes are only capacity hints.
        originVenues = new ArrayList<>(4);
        destinationVenues = new ArrayList<>(3);

        originAdapter = new BuyTicketsSpinnerAdapter(context, originVenues, true);
        destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
        originSpinner.setAdapter(originAdapter);
        destinationSpinner.setAdapter(destinationAdapter);
        originSpinner.setSelection(originAdapter.getCount());
        destinationSpinner.setSelection(destinationAdapter.getCount());

        OriginListener originListener = new OriginListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While originFlag is false, every origin pick rebuilds the destination list from
                // the chosen origin.
                if (!originFlag) {
                    Log.d(TAG, "onItemSelected originListener");
                    Venue selectedVenue = (Venue) parent.getItemAtPosition(position);
                    Log.d(TAG, "onItemSelected " + selectedVenue.getName());
                    selectedOrigin = selectedVenue;
                    // A new origin invalidates the destination choices, so the destination list is
                    // rebuilt from it.
                    destinationListener.handleOriginSelection(selectedVenue, originVenues);
                } else {
                    originFlag = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        destinationListener = new DestinationListener() {
            @Override
            public void handleOriginSelection(Venue selectedOrigin, ArrayList<Venue> originVenues) {
                Log.d(TAG, "handleOriginSelection " + selectedOrigin.getName());
                //copy the origin venues and drop the selected origin
                destinationVenues = (ArrayList<Venue>) originVenues.clone();
                for (int i = 0; i < destinationVenues.size(); i++) {
                    if (destinationVenues.get(i).equals(selectedOrigin)) {
                        Log.d(TAG, "matchMadeForRemoval of" + String.valueOf((Object) destinationVenues.get(i)));
                        destinationVenues.remove(i);
                    }
                }
                // A new adapter is created because destinationVenues now refers to a new list.
                destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
                destinationSpinner.setAdapter(destinationAdapter);
                destinationSpinner.setSelection(destinationAdapter.getCount());
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected destinationListener");
                Venue selectedVenue = (Venue) parent.getItemAtPosition(position);
                selectedDestination = selectedVenue;
                Log.d(TAG, "onItemSelected " + selectedVenue.getName());
                // Products are requested only when the picked venue has a name; selectedOrigin is
                // passed as it stands.
                if (selectedVenue.getName() != null) {
                    presenter.loadProductsForOriginAndDestination(context, selectedOrigin, selectedDestination);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        originSpinner.setOnItemSelectedListener(originListener);
        destinationSpinner.setOnItemSelectedListener(destinationListener);
    }

    private void setupProductList() {
        // The adapter holds this list; displayProducts hands it a new list through
        // setProductArrayList.
        productsToDisplay = new ArrayList<>(5);
        adapter = new BuyTicketsProductAdapter(getActivity(), productsToDisplay, this);
        productList.setAdapter(adapter);
    }

    private void setupCartList() {
        cartProducts = new ArrayList<>(5);
        // The cart must exist before its products are read for the adapter.
        presenter.createShoppingCart();
        cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), this);
        shoppingCartList.setAdapter(cartAdapter);
    }

    @Override
    public void itemAdded(Product itemClicked) {

        Log.d(TAG, "itemAdded " + itemClicked.getLabelName() + " added to cart");
        // Called before every add, as in setupCartList, so the cart exists before the item goes
        // in.
        presenter.createShoppingCart();
        presenter.addItemToCart(itemClicked);
    }

    @Override
    public void itemRemoved(Product itemClicked) {
        Log.d(TAG, "itemRemoved " + itemClicked.getLabelName() + " removed from cart");
        presenter.removeItemFromCart(itemClicked);
    }

    /*View groups*/
    @Bind({R.id.lv_buy_tickets, R.id.tv_select_tickets_divider})
    List<View> productViews;
    /**
     * The purchase button belongs to this group, so hiding the cart views also hides it.
     */
    @Bind({R.id.lv_shopping_cart, R.id.tv_shopping_cart_divider, R.id.btn_purchase_tickets})
    List<View> cartViews;

}
