/*
 * Shows the ticket product list, and shows a cart list with a buy button only while the
 * presenter's cart has entries. Adapter callbacks pass added and removed items to the presenter.
 * On each resume a connectivity listener is built and registered with MainActivity, and it is
 * removed on pause. When the network drops, the listener shows a dialog and points the buy button
 * at that dialog; when the network returns, it reloads products. Buying builds a cart bundle and
 * an order, then either opens the confirm screen or, if the user is not signed in, starts sign-in
 * and continues in onActivityResult.
 */
package co.tallato.torontotransitcommision.View.BuyTickets;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MasterActivity;
import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.Presenter.BuyTickets.BuyTicketsPresenterImpl;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.ConfirmPurchaseScreen;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

public class BuyTicketsScreenImpl extends
        MvpFragment<BuyTicketsPresenterImpl> implements BuyTicketsScreen,
        BuyTicketsProductAdapter.AdapterCallback, BuyTicketsCartAdapter.AdapterCallback {
    private static final String TAG = BuyTicketsScreenImpl.class.getSimpleName();
    // Request code used when starting the sign-in screen
    private static final int REQUEST_LOG_IN = 165;
    /**
     * Starts the view fully transparent, then fades it in and slides it back to translationY 0,
     * reversing the offset left by GONE.
     */
    private static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0);
            view.animate()
                    .alpha(1)
                    .translationY(0);
        }
    };
    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.animate()
                    .alpha(0);
            view.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Slides the view down by its own height while fading it out. VisibilityTask sets GONE only
     * when the animation ends, so the view keeps its layout space until the slide finishes.
     */
    private static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .translationY(view.getHeight())
                    .alpha(0)
                    .withEndAction(new VisibilityTask(view, View.GONE));
        }
    };
    @Bind(R.id.btn_buy_tickets)
    Button buyTicketsButton;
    @Bind(R.id.lv_product_list)
    ListView productList;
    @Bind(R.id.lv_shopping_cart)
    ListView cartList;
    @Bind(R.id.loading_container)
    RelativeLayout loading_container;
    @Bind(R.id.errorView)
    RelativeLayout errorView;
    @Bind(R.id.tv_error_content)
    TextView errorText;
    @Bind({R.id.ll_cart_holder, R.id.tv_shopping_cart_divider, R.id.btn_buy_tickets, R.id.lv_shopping_cart})
    List<View> cartViewList;
    /**
     * Root view kept as the anchor for the Snackbar in showErrorMessage.
     */
    private View thisScreen;
    private BuyTicketsProductAdapter productAdapter;
    private BuyTicketsCartAdapter cartAdapter;
    /**
     * Replaced on every onResume and unregistered in onPause, so MainActivity holds only the
     * current instance, and only while this screen is resumed.
     */
    private OnConnectionChangedListener connectionCallback;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thisScreen = view;
        presenter.registerAnalytics();
        presenter.loadJustProducts(getActivity());
        buyTicketsButton.setText(R.string.buy_tickets);
        // This placeholder adapter is empty and is never attached to the list. Until showContent
        // replaces it, its count of 0 makes the offline branch show the error layout.
        productAdapter = new BuyTicketsProductAdapter(getActivity(), new ArrayList<Product>(), this);
        // cartAdapter is set only in handleCartVisibility once the cart has entries, so this runs
        // only while this fragment instance has not yet shown a cart.
        if (cartAdapter == null) {
            productAdapter.createNewAlerts();
        }
    }

    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // A null status is ignored, leaving the button listener and the error view
                // unchanged.
                if (connectivityStatus != null) {
                    // DISCONNECTED, UNKNOWN and SUSPENDED count as offline. Every other state,
                    // including CONNECTING, takes the online branch and triggers a product reload.
                    if ((connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)) ||
                            (connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)) ||
                            (connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED))) {
                        // no internet connection
                        Log.d(TAG, connectivityStatus.toString());
                        hideLoading();
                        showNoConnectivityDialog();
                        // The full error layout appears only when no products are loaded, so an
                        // already filled list stays visible while offline.
                        if (productAdapter == null || (productAdapter!=null && productAdapter.getCount()==0)) {
                            Log.e(TAG, "onConnectionChanged: adapter = 0" );
                            errorView.setVisibility(View.VISIBLE);
                            errorView.bringToFront();
                        }
                        // Replaces the listener set at bind time, so a tap while offline only
                        // repeats the dialog and no order is built.
                        buyTicketsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showNoConnectivityDialog();
                            }
                        });
                    } else {
                        presenter.loadJustProducts(getActivity());
                        errorView.setVisibility(View.GONE);
                        // Restores the purchase path with a plain listener, which does not
                        // debounce like the one set at bind time.
                        buyTicketsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                purchaseTicketsClicked();
                            }
                        });
                    }
                }
            }
        };
    }

    private void showNoConnectivityDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(getString(R.string.con_error_title))
                .content(R.string.cannot_proc_no_conn)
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

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops connectivity events from reaching this screen's views while it
        // is paused.
        MainActivity.removeCallback(connectionCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.setTheMenuItemsAsPerTheCurrentState();
        MainActivity.toolbar.setTitle("Buy Tickets");
        MainActivity.navigationView.setCheckedItem(R.id.nav_buy_tickets);
        MasterActivity.setIsOnOneOfTheMainScreens(true);
        // Re-syncs the cart views with the presenter's cart, because the cart may have changed
        // while another screen was showing.
        handleCartVisibility(presenter.getAllProductsInCart().size());
        // The listener must be built before addCallback, because setupConnectionListening is the
        // only place connectionCallback is assigned.
        setupConnectionListening();
        MainActivity.addCallback(connectionCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showContent(ArrayList<Product> productList) {
        hideLoading();
        // An empty result keeps whatever adapter the list already has, and the loading spinner is
        // hidden in both cases.
        if (productList.size() > 0) {
            productAdapter = new BuyTicketsProductAdapter(getActivity(), productList, this);
            this.productList.setAdapter(productAdapter);
        }
    }

    @Override
    public void showLoading() {
        loading_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading_container.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout(String error) {
        loading_container.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorText.setText(error);
    }

    @Override
    public void hideErrorLayout() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String error) {
        Snackbar.make(thisScreen, error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void hideErrorMessage() {
    }

    @Override
    protected BuyTicketsPresenterImpl createPresenter() {
        return new BuyTicketsPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.buy_tickets;
    }

    @OnClick(R.id.btn_buy_tickets)
    void purchaseTicketsClicked() {
        Log.d(TAG, "purchaseTicketsClicked");
        ArrayList<ArrayList<Product>> cartProducts = presenter.getAllProductsInCart();

        Order order = presenter.createOrderForPurchase(getActivity());

        Bundle args = new Bundle();
        args.putSerializable("PRODUCTS_IN_CART", cartProducts);
        args.putParcelable("ORDER", order);

        if (!TallatoSDK.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            startActivityForResult(intent, REQUEST_LOG_IN);
        } else {
            Fragment fragment = new ConfirmPurchaseScreen();
            fragment.setArguments(args);

            MainActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);

        }
    }

    /*
    * Hide/Show Cart functionality
    * */
    @Override
    public void handleCartVisibility(int size) {
        // size is the number of outer entries in the presenter's cart. For example, with size 0
        // the group slides out to GONE; with size 2 and the cart list GONE, the group fades in and
        // the cart adapter is attached.
        if (size > 0) {
            Log.d(TAG, "handleCartVisibility() called with: size = [" + size + "]");
            // Animating only when the list is hidden stops repeated calls with a non-empty cart
            // from restarting the fade-in.
            if ((cartList.getVisibility() == View.GONE) || (cartList.getVisibility() == View.INVISIBLE)) {
                ButterKnife.apply(cartViewList, VISIBLE);
            }
            // The adapter is created once from the presenter's cart list. Later calls reattach it
            // and call notifyDataSetChanged so the rows redraw.
            if (cartAdapter == null) {
                cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), this);
                cartList.setAdapter(cartAdapter);
            } else {
                cartList.setAdapter(cartAdapter);
                cartAdapter.notifyDataSetChanged();
            }
        } else {
            // Applied on every empty-cart call, even when the group is already hidden.
            ButterKnife.apply(cartViewList, GONE);
        }
    }

    @Override
    public void handleVisibility() {

    }

    @Override
    public void itemAdded(Product itemClicked) {
        Log.d(TAG, "itemAdded " + itemClicked.getLabelName() + " added to cart");
        presenter.createShoppingCart();
        presenter.addItemToCart(itemClicked);
    }

    @Override
    public void itemRemoved(Product itemClicked) {
        Log.d(TAG, "itemRemoved " + itemClicked.getLabelName() + " removed from cart");
        presenter.removeItemFromCart(itemClicked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        ((MainActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOG_IN) {
            // A cancelled or failed sign-in leaves the user on this screen with nothing opened.
            if (resultCode == Activity.RESULT_OK) {

                ArrayList<ArrayList<Product>> cartProducts = presenter.getAllProductsInCart();

                Order order = presenter.createOrderForPurchase(getActivity());

                Bundle args = new Bundle();
                args.putSerializable("PRODUCTS_IN_CART", cartProducts);
                args.putParcelable("ORDER", order);

                Fragment fragment = new ConfirmPurchaseScreen();
                fragment.setArguments(args);

                MainActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach() called with: ");
        if (productAdapter != null) {
            productAdapter.createNewAlerts();
        }
    }

    /**
     * Runnable that applies a fixed visibility to a view; GONE passes it to withEndAction. Being a
     * static nested class, it holds no reference to the fragment, only to the view.
     */
    private static class VisibilityTask implements Runnable {
        private View view;
        private int viewAction;

        public VisibilityTask(View view, int viewAction) {
            this.view = view;
            this.viewAction = viewAction;
        }

        @Override
        public void run() {
            view.setVisibility(viewAction);
        }
    }

}
