/*
 * Shows the order's cart and the user's saved payment cards, then takes the user from tapping a
 * card through a one-time storage-location prompt, a confirmation dialog and, when the card needs
 * it, a CVV prompt, ending in presenter.processOrder. The presenter reports back through the view
 * callbacks: displayCards fills and sizes the card list, showSuccess or showFailure report the
 * result, and the Braintree and PayPal callbacks control the PayPal button. The order and cart
 * come from the fragment arguments. selectedCard, currentOrder and the open dialogs are state
 * shared between the click handlers and these callbacks. A connectivity callback is registered in
 * onResume and removed in onPause. It reloads the cards when the device is online and shows an
 * offline banner when it is not.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.CustomLinearLayoutManager;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenter;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsCartAdapter;
import co.tallato.MVP.View.settings.payment_methods.AddCard;
import co.tallato.MVP.View.settings.payment_methods.rec_view.PayPalAdapter;
import co.tallato.MVP.View.split_payment.SplitPaymentScreenImpl;
import co.tallato.MVP.View.use_tickets.UseTicketsNewImpl;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.Product;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.dropin.view.PaymentButton;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Mosby's MvpFragment supplies the presenter field from createPresenter. The fragment also handles
 * taps on the card list itself.
 */
public class ConfirmPurchaseViewImpl extends MvpFragment<ConfirmPurchasePresenter>
        implements ConfirmPurchaseView, AdapterView.OnItemClickListener {

    /**
     * Preference key that records whether the storage-location prompt has been answered. Both
     * setTicketLocationSavedPreferenceToCloud and the confirm dialog's positive button set it to
     * true.
     */
    private static final String KEY_STORAGE_PREFERENCE_SEEN = "storagePreferenceSeen";
    /**
     * Argument key for the Order parcelable. onViewCreated reads it, and onResume reads it again.
     */
    private static final String KEY_ORDER = "ORDER";
    private static final String TAG = ConfirmPurchaseViewImpl.class.getSimpleName();
    /**
     * ButterKnife actions applied to every view in paymentViews at once.
     * handlePaymentMethodVisibility uses VISIBLE and GONE.
     */
    static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply( View view, int index ) {
            view.setVisibility( View.VISIBLE);
        }
    };


    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply( View view, int index ) {
            view.setVisibility( View.INVISIBLE);
        }
    };


    static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply( View view, int index ) {
            view.setVisibility( View.GONE);
        }
    };
    /**
     * Ensures addPayPalButton.initialize runs at most once per created view. onViewCreated resets
     * it.
     */
    private boolean isBrainTreeInitialized = false;
    private String cvv = "";
    private String titleString;
    private Context context;
    private BuyTicketsCartAdapter cartAdapter;
    private ConfirmPurchasePaymentAdapter cardAdapter;
    /**
     * Cart products grouped as a list of lists, passed unchanged to BuyTicketsCartAdapter.
     */
    private ArrayList<ArrayList<Product>> productList;
    private ArrayList<Card> cardList;
    /**
     * The card the user last tapped. It feeds the confirm dialog, the CVV prompt, the retry action
     * and the success text. When it is null, the success text reports a PayPal payment instead.
     */
    private Card selectedCard;
    private Fragment homeFragment;
    private Order currentOrder;
    private ProgressDialog progressDialog;
    private View thisScreen;
    private MaterialDialog confirmDialog;
    private MaterialDialog deviceVsCloudStorageDialog;
    private MaterialDialog ticketSaveLocationDialog;
    /**
     * Static and not assigned in this class, so its value is shared across instances. The
     * Braintree callbacks only initialize it and change its visibility.
     */
    public static PaymentButton addPayPalButton;
    @Bind(R.id.payPalRecView)
    RecyclerView payPalRecView;
    private PayPalAdapter payPalAdapter;
    @Bind(R.id.ppBtnProgressBar)
    ProgressBar ppBtnProgressBar;
    @Bind(R.id.payPalButtonLayout)
    LinearLayout payPalButtonLayout;
    private MaterialDialog cvvDialog;
    /**
     * Read once in onCreate. onItemClick reads the preference directly, so it sees a choice made
     * during this screen.
     */
    private boolean hasViewedPreferenceDialog;
    @Inject
    SharedPreferences preferences;
    private String confirmPurchaseConfirmDialogBody;

    @Bind(R.id.lv_shopping_cart)
    ListView cartListView;
    @Bind(R.id.lv_payment_method)
    ListView cardListView;
    @Bind(R.id.confirmPurchaseOfflineView)
    LinearLayout confirmPurchaseOfflineView;
    /**
     * Holds both the card list and its label, so the payment section appears or disappears as a
     * unit.
     */
    @Bind({R.id.lv_payment_method, R.id.tv_label_payment_method})
    List<View> paymentViews;
    @Bind(R.id.btn_split_payment)
    Button splitPaymentButton;
    //adding total cost field
    TextView totalText;
    /**
     * A new listener is built on each onResume, registered with MasterActivity, and removed in
     * onPause.
     */
    private OnConnectionChangedListener connectionCallback;
    private Snackbar snackbar;
    public boolean agreedToTerms = false;

    public ConfirmPurchaseViewImpl() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject preferences field, so it must run before the preference read below.
        App.inject(this);
        hasViewedPreferenceDialog = preferences.getBoolean(KEY_STORAGE_PREFERENCE_SEEN,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the dialogs and adapters created later in callbacks.
        context = getActivity();
        // Binding must come before any use of the @Bind fields, including setupCartListView and
        // splitPaymentButton below.
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();
        // Created here so that showLoading and hideLoading always find a dialog.
        createProgressDialog();
        thisScreen = view;
        titleString = getString(R.string.confirm_purchase);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        Bundle args = getArguments();
        // Expects arguments holding ORDER and PRODUCTS_IN_CART.
        currentOrder = args.getParcelable(KEY_ORDER);
        productList = (ArrayList<ArrayList<Product>>) args.get("PRODUCTS_IN_CART");
        // Without a cart list, no adapter or footer is added and no total is shown.
        if ( productList != null ) {
            setupCartListView(view);
        }
        // Reset so that a newly created view lets the PayPal button be initialized again.
        isBrainTreeInitialized = false;
        // Split payment starts hidden whatever the layout declares. displayCards and the offline
        // branch keep it hidden.
        if ( splitPaymentButton.getVisibility() == View.VISIBLE ) {
            splitPaymentButton.setVisibility( View.GONE);
        }
        view.announceForAccessibility( getContext().getString( R.string.confirm_purchase));
    }

    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged( Connectivity connectivityStatus) {
                // Any state other than DISCONNECTED, UNKNOWN or SUSPENDED counts as online, for
                // example CONNECTED or CONNECTING.
                if (!connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                        && !connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) && !connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    // When logged in, cards are reloaded and the loading indicator stays up until
                    // the presenter answers. Otherwise sign-in is started for a result with
                    // request code 16.
                    if (TallatoSDK.isLoggedIn()) {
                        presenter.loadCards(getActivity());
                        showLoading();
                    } else {
                        Intent intent = new Intent(context, SignInActivity.class);
                        getActivity().startActivityForResult(new Intent(getActivity(), SignInActivity.class), 16);
                    }
                    hideOfflineView();
                } else {
                    // Offline: the banner is shown, any spinner is dismissed, and split payment
                    // stays hidden.
                    showOfflineView();
                    hideLoading();
                    splitPaymentButton.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Hide the offline View
     */
    @Override
    public void hideOfflineView() {
        // Does nothing while the field is null.
        if ( confirmPurchaseOfflineView != null ) {
            confirmPurchaseOfflineView.setVisibility( View.GONE);
        }
    }

    /**
     * Show the Offline View
     */
    @Override
    public void showOfflineView() {

        if ( confirmPurchaseOfflineView != null ) {
            confirmPurchaseOfflineView.setVisibility( View.VISIBLE);
        }
    }

    /**
     * change the color of offline View
     */
    @Override
    public void changeOfflineViewColor(String colorId) {
        // colorId must be a string Color.parseColor accepts, such as "#RRGGBB". A null colorId
        // leaves the background unchanged.
        if ( confirmPurchaseOfflineView != null && colorId != null ) {
            confirmPurchaseOfflineView.setBackgroundColor(Color.parseColor(colorId));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops connectivity callbacks while paused. onResume registers a fresh one.
        unSubscribeNetworkScanning();
    }

    private void unSubscribeNetworkScanning() {
        MasterActivity.removeCallback(connectionCallback);
    }


    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog( getContext() );
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        Bundle args = getArguments();
        currentOrder = args.getParcelable(KEY_ORDER);
        MasterActivity.toolbar.setTitle(titleString);
        NavigationDrawerMasterActivity.navigationView.setCheckedItem(R.id.nav_buy_tickets);
        Log.d(TAG, "onResumeCalled");
        // The listener must exist before the next line registers it with MasterActivity.
        setupConnectionListening();
        initNetworkScanning();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Adds a footer to the cart list and, when an order is present, fills it with the order total.
     */
    private void setupCartListView(View view) {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = li.inflate(R.layout.footer_confirm_purchase_ticket_list, cartListView, false);
        // The footer is added before setAdapter, which older ListView versions require.
        cartListView.addFooterView(footerView);
        cartAdapter = new BuyTicketsCartAdapter(getActivity(), productList, null);
        cartListView.setAdapter(cartAdapter);
        if (currentOrder != null) {
            // Add total cost here
            totalText = (TextView) view.findViewById(R.id.footer_tv_total);
            // The footer sits inside cartListView, inside the fragment view, so view.findViewById
            // reaches it. The order amount is in pennies and is converted with the app's currency
            // symbol and code.
            totalText.setText(context.getString(R.string.total) + Utils.changePennyToDollar(currentOrder.getOrderAmount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        }
    }


    @Override
    protected ConfirmPurchasePresenter createPresenter() {
        // Mosby calls this to create the presenter used throughout the fragment.
        return new ConfirmPurchasePresenterImpl();
    }



    @Override
    protected int getLayoutRes() {
        return R.layout.screen_confirm_purchase;
    }

    @Override
    public void displayCards( ArrayList<Card> cards) {
        Log.d(TAG, "displayCards() called with: " +
                "cards = [" + cards.size() + "]");
        // cardList must be set before handlePaymentMethodVisibility, because the adapter is built
        // from this field and not from the size argument.
        cardList = cards;

        if ( splitPaymentButton.isShown() ) {
            splitPaymentButton.setVisibility( View.GONE);
        }

        handlePaymentMethodVisibility( cards.size() );
    }


    @Override
    public void handlePaymentMethodVisibility( int size ) {
        Log.d("cardSize", "handlePaymentMethodVisibility() called with: " +
                "size = [" + size + "]");
        // With zero cards, the list and its label are set to GONE and the list is left unchanged.
        if ( size> 0) {
            ButterKnife.apply( paymentViews, VISIBLE);

            cardAdapter = new ConfirmPurchasePaymentAdapter(context, cardList);

            cardListView.setAdapter(cardAdapter);
            // Card taps go to onItemClick, which starts the confirmation flow.
            cardListView.setOnItemClickListener(this);

            //calculating cardListView height
            ListAdapter cardListAdapter = cardListView.getAdapter();
            // The block below sums the measured height of every row plus the dividers and fixes
            // the list's height to that total, so all cards are laid out at once. For example, 3
            // rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
            if (cardListAdapter == null) {
                return;
            }
            // An UNSPECIFIED spec built from the list's current width. The same int is also used
            // as a fixed layout width for the first row.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(cardListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < cardListAdapter.getCount(); i++) {
                // The previous row view is passed back as convertView, so the adapter may reuse
                // one view for every measurement.
                view = cardListAdapter.getView( i, view, cardListView);
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = cardListView.getLayoutParams();
            // Dividers fall only between rows, so there are count minus one of them.
            params.height = totalHeight + (cardListView.getDividerHeight() * (cardListAdapter.getCount() - 1));
            cardListView.setLayoutParams(params);
        } else {
            ButterKnife.apply( paymentViews, GONE);
        }
    }

    @Override
    public void showSuccess( Passes passes_list) {
        // The plural text is chosen by the number of passes. Card details, or a PayPal note, are
        // appended, and the result is later filled by String.format with the pass count and the
        // total cost of all products.
        String purchaseSubText = this.getResources().getQuantityString(R.plurals.purchase_subtext_splitcards, passes_list.getPasses().size());

        if (selectedCard != null) {
            purchaseSubText = purchaseSubText + " " + selectedCard.getTypeName() + " " + this.getResources().getString(R.string.ending_in) + " " + selectedCard.getLastFour();
        }else{
            purchaseSubText = purchaseSubText + " " + this.getResources().getString(R.string.with_paypal);
        }

        // Any exception while building or showing the dialog is only logged, and no navigation
        // happens in that case.
        try{
            // The positive button or, when dismissed otherwise, the dismiss listener opens the
            // tickets screen.
            new MaterialDialog.Builder(context)
                    .title(R.string.confirm_purchase_dialog_title_success)
                    .positiveText("OK")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // The dismiss listener is cleared before the button's own dismissal,
                            // so the tickets screen is opened once and not twice.
                            dialog.setOnDismissListener(null);
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, new UseTicketsNewImpl(), true);
                        }
                    })
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Closing the dialog any other way also goes to the tickets screen.
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, new UseTicketsNewImpl(), true);
                        }
                    })
                    .content(String.format(purchaseSubText, passes_list.getPasses().size(), Utils.changePennyToDollar(currentOrder.totalCostInCentsOfAllProducts(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())))
                    .show();
        }catch (Exception e){
            Log.e(TAG,"Error displaying the dialog due to exception : "+e.getMessage());
        }
    }

    @Override
    public void showFailure( String message) {
        // Retry resubmits the same card and order.
        snackbar = Snackbar.make( thisScreen, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.YELLOW)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        presenter.processOrder(getActivity(), selectedCard, currentOrder);
                    }
                });
        snackbar.show();
    }

    @Override
    public void showLoading() {
        // Shows both the inline PayPal spinner and the blocking progress dialog.
        ppBtnProgressBar.setVisibility( View.VISIBLE);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is showing. The spinner is hidden either way.
        if ( progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }
        ppBtnProgressBar.setVisibility( View.GONE);
    }

    @Override
    public void showConfirmPurchaseDialog() {
        // Prevents stacking a second storage-location prompt on top of an open one.
        if (ticketSaveLocationDialog != null && ticketSaveLocationDialog.isShowing()) {
            return;
        }
        // The first purchase asks where tickets are saved. Once answered, the confirmation dialog
        // opens directly.
        if (!hasViewedPreferenceDialog) {
            // Built on App.getActivity rather than the stored context.
            ticketSaveLocationDialog = new MaterialDialog.Builder(App.getActivity())
                    .customView(R.layout.dialog_ticket_save_location_layout, false)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.dialog_cancel)
                    .show();

            View dialogTitleMoreInfoBtn = null;
            View customView = ticketSaveLocationDialog.getCustomView();
            if (customView != null) {
                dialogTitleMoreInfoBtn = customView.findViewById(R.id.dialog_ticket_save_location_more_info_icon);
            }
            View positiveButton = ticketSaveLocationDialog.getActionButton(DialogAction.POSITIVE);
            final RadioGroup cloudDeviceGroup = (RadioGroup) ticketSaveLocationDialog.getCustomView().findViewById(R.id.dialog_ticket_save_location_radio_group);
            if (dialogTitleMoreInfoBtn != null) {
                dialogTitleMoreInfoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeviceVsCloudStorageDialog();
                    }
                });
            }
            // preselect a device or cloud radio button
            cloudDeviceGroup.check(AppConstants.getIsPreferenceSavedToCloud() ? R.id.dialog_ticket_save_location_cloud_radio : R.id.dialog_ticket_save_location_device_radio);
            // Replacing the button's listener bypasses the dialog's own button handling, so the
            // dialog is dismissed explicitly here.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    // The cloud radio button means cloud storage. Any other checked id means
                    // device storage.
                    boolean isTicketsSavedToCloud = cloudDeviceGroup.getCheckedRadioButtonId() == R.id.dialog_ticket_save_location_cloud_radio;
                    setTicketLocationSavedPreferenceToCloud(isTicketsSavedToCloud);
                    ticketSaveLocationDialog.dismiss();
                    // Continues with the field selectedCard, set by the latest onItemClick.
                    displayConfirmPurchaseDialog(selectedCard);
                }
            });

        } else {
            displayConfirmPurchaseDialog(selectedCard);
        }

    }

    @NonNull
    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    private void displayConfirmPurchaseDialog(final Card selectedCard) {

        // Positive first marks the storage prompt as seen, then either asks for a CVV or submits
        // the order. Negative only closes the dialog. The text shows the order amount followed by
        // the card type and last four digits.
        confirmDialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        preferences.edit().putBoolean(KEY_STORAGE_PREFERENCE_SEEN, true).apply();

                        // Cards that require a CVV go through createRequiredCvnDialog, which
                        // submits the order itself.
                        if (selectedCard.getCvvRequired()) {
                            createRequiredCvnDialog();
                        } else {
                            presenter.processOrder(getActivity(), selectedCard, currentOrder);

                        }

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
        View dialogView = confirmDialog.getCustomView();
        if ( dialogView != null ) {
            TextView dialogText = (TextView) dialogView.findViewById(R.id.content);
            dialogText.setText(Utils.changePennyToDollar(currentOrder.getOrderAmount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()) + " " + this.getResources().getString(R.string.dialog_confirm_purchase_content) + selectedCard.getTypeName() + " " + selectedCard.getLastFour());

            CheckBox confirmCheckBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);

            // The checkbox is hidden, so confirming depends only on the positive button.
            confirmCheckBox.setVisibility(View.GONE);
        }
    }

    public void setTicketLocationSavedPreferenceToCloud(boolean toCloud) {
        // Stores the choice in AppConstants and marks the prompt as seen, so later taps skip it.
        AppConstants.setIsPreferenceSavedToCloud(toCloud);
        preferences.edit().putBoolean(KEY_STORAGE_PREFERENCE_SEEN, true).apply();
    }

    public void showDeviceVsCloudStorageDialog() {
        // Opens a new info dialog only when none is showing.
        if (deviceVsCloudStorageDialog == null || !deviceVsCloudStorageDialog.isShowing()) {
            deviceVsCloudStorageDialog = new MaterialDialog.Builder(App.getActivity())
                    .customView(R.layout.dialog_device_vs_cloud_storage, false)
                    .negativeText(R.string.back)
                    .show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped card becomes the one used by every later dialog, the retry action and the
        // success text.
        selectedCard = (Card) parent.getItemAtPosition(position);
        Log.d(TAG, "onItemClick() called with: " +
                "parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
        // Until the preference is set, the storage-location prompt runs first. It then opens the
        // confirmation dialog.
        if (preferences.getBoolean(KEY_STORAGE_PREFERENCE_SEEN, false) == false) {
            showConfirmPurchaseDialog();
        } else {
            // Avoids opening a second confirmation while one is showing.
            if (confirmDialog == null || !confirmDialog.isShowing()) {
                displayConfirmPurchaseDialog(selectedCard);
            }
        }
    }



    /**
     * This method creates the material dialog to confirm if the user has entered the required CVN
     */
    protected void createRequiredCvnDialog() {
        // Positive stores the typed text on the card and submits the order. Negative removes the
        // card from the order instead.
        cvvDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.cvv_dialog, false)
                .title(R.string.creditcards_required_cvv_title)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EditText cvvEdit = (EditText) cvvDialog.getCustomView().findViewById(R.id.required_cvn_edittext);
                        // The typed text is stored as entered, empty or not.
                        cvv = cvvEdit.getText().toString();
                        if (cvv != null) {
                            selectedCard.setCvv(cvv);
                            presenter.processOrder(getActivity(), selectedCard, currentOrder);
                        }
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        currentOrder.removeCard(selectedCard);
                    }
                }).show();

        View dialogView = cvvDialog.getCustomView();
        if (dialogView != null) {
            TextView requiredCvvText = (TextView) dialogView.findViewById(R.id.required_cvn_text);
            // The exact type name "American Express" gets the four-digit CVV text. Every other
            // type gets the three-digit text.
            if (!selectedCard.getTypeName().equals("American Express")) {
                requiredCvvText.setText("'" + selectedCard.getNickname() + "' (" + selectedCard.getTypeName() + " *" + selectedCard.getLastFour() + ") " + getString(R.string.creditcards_required_3_cvv_text));

            } else if (selectedCard.getTypeName().equals("American Express")) {
                requiredCvvText.setText("'" + selectedCard.getNickname() + "' (" + selectedCard.getTypeName() + " *" + selectedCard.getLastFour() + ") " + getString(R.string.creditcards_required_4_cvv_text));
            }
        }

    }

    @OnClick(R.id.btn_split_payment)
    void goToSplitPayment() {
        if ( confirmDialog != null ) {
            confirmDialog.dismiss();
        }

        // cardList comes from displayCards. With zero or one card, only a message is shown and no
        // navigation happens.
        if ( cardList.size() <= 1 ) {
            Snackbar.make( thisScreen, "This requires multiple cards associated with your account", Snackbar.LENGTH_LONG).show();
            Log.d(TAG, "card size:  " + cardList.size());

        } else {
            SplitPaymentScreenImpl f = new SplitPaymentScreenImpl();
            Bundle b = new Bundle();
            // Passes the cards and the current order to the split-payment screen under CARDS and
            // ORDER.
            b.putSerializable("CARDS", cardList);
            b.putParcelable("ORDER", currentOrder);
            f.setArguments(b);

            MasterActivity.switchFragmentsWithBackStack( R.id.container, f, true);
        }
    }

    @OnClick(R.id.btn_add_payment)
    void goToAddCard() {
        // Closes any open confirmation before leaving, so it is not left over the next screen.
        if ( confirmDialog != null ) {
            confirmDialog.dismiss();
        }

        Fragment fragment = new AddCard();
        MasterActivity.switchFragmentsWithBackStack( R.id.container, fragment, true);
    }

    private String getConfirmPurchaseConfirmDialogBody() {
        return confirmPurchaseConfirmDialogBody;
    }


    public void setConfirmPurchaseConfirmDialogBody( String confirmPurchaseConfirmDialogBody) {
        this.confirmPurchaseConfirmDialogBody = confirmPurchaseConfirmDialogBody;
    }

    @Override
    public void setPayPalAccounts( ArrayList<PayPalAccount> paypal_accounts_list) {
        // Only logs the list size. The accounts are not stored.
        Log.d(TAG, "setPayPalAccounts() called with: " +
                "paypal_accounts_list.size() = [" + paypal_accounts_list.size() + "]");
    }

    private void setUpPayPalRecView() {
        Log.d(TAG, "setUpPayPalRecView() called.");
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        payPalRecView.setLayoutManager(layoutManager);
        // The presenter and order are handed to the adapter before it is attached and refreshed.
        payPalAdapter.setPresenter(presenter);
        payPalAdapter.setOrder(currentOrder);
        payPalRecView.setAdapter(payPalAdapter);
        payPalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPayPalInitSuccess() {
        Log.d(TAG, "onPayPalInitSuccess() called.");
        setUpPayPalRecView();
    }

    @Override
    public void onBrainTreeInitSuccess(Braintree braintree) {
        Log.d(TAG, "onBrainTreeInitSuccess() called with: " +
                "braintree = [" + braintree + "]");
        // Initializes the PayPal button once, and only when both the button and braintree are
        // present. The visibility changes below run on every call.
        if(addPayPalButton != null && braintree != null && !isBrainTreeInitialized){
            addPayPalButton.initialize(getActivity(),braintree);
            isBrainTreeInitialized = true;
        }
        ppBtnProgressBar.setVisibility( View.GONE);
        addPayPalButton.setVisibility( View.VISIBLE);
    }

    @Override
    public void onAddPayPalAccountSuccess() {
        Log.d(TAG, "onAddPayPalAccountSuccess()");
        // Reloads the cards after a PayPal account is added, so the payment list reflects it.
        presenter.loadCards(getActivity());
    }



    @Override
    public void onBrainTreeInitFailure() {
        Log.d(TAG, "onBrainTreeInitFailure()");
        // On failure, both the spinner and the PayPal button are hidden.
        ppBtnProgressBar.setVisibility( View.GONE);
        addPayPalButton.setVisibility( View.GONE);
    }

    @Override
    public void onPayPalAccountRemovalSuccess() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: ");
        // Detaches the presenter's Braintree listeners and dismisses the snackbar and each dialog,
        // so none of them outlive the view.
        presenter.removeBrainTreeListeners();
        if ( snackbar != null && snackbar.isShown() ) {
            snackbar.dismiss();
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if ( ticketSaveLocationDialog != null ) {
            ticketSaveLocationDialog.dismiss();
        }

        if ( cvvDialog != null ) {
            cvvDialog.dismiss();
        }
    }

    public Fragment getHomeFragment() {
        return homeFragment;
    }

    public void setHomeFragment(Fragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
