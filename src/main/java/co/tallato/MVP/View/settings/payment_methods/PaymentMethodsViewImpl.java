/*
 * A fragment that lists the user's saved cards and a PayPal section, driven by a Mosby presenter
 * it creates itself. While the fragment is resumed it registers a connectivity callback with
 * MasterActivity; when the state is not offline, that callback asks the presenter to load payment
 * methods. Cards, loading state and Braintree/PayPal outcomes reach the screen through the
 * PaymentMethodsView and PayPalView methods. The card list supports swipe to delete with undo, and
 * the PayPal list is built only when onPayPalInitSuccess arrives. Views are bound in onViewCreated
 * and nulled in onDestroyView, so any view work must fall between those two calls.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.CustomLinearLayoutManager;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenter;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardAdapter;
import co.tallato.MVP.View.settings.payment_methods.rec_view.PayPalAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.dropin.view.PaymentButton;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hudomju.swipe.OnItemClickListener;
import com.hudomju.swipe.SwipeToDismissTouchListener;
import com.hudomju.swipe.SwipeableItemClickListener;
import com.hudomju.swipe.adapter.RecyclerViewAdapter;

import java.util.ArrayList;

public class PaymentMethodsViewImpl extends MvpFragment<PaymentMethodsPresenter>
        implements PaymentMethodsView,
        CreditCardAdapter.AdapterCallback{
    private static final String TAG = "PaymentMethodsViewImpl";
    /**
     * Static, so other classes can reach it. It is reassigned on every onViewCreated and so refers
     * to the button in the most recently created view.
     */
    public static PaymentButton addPayPalButton;
    private Context context;
    private View thisScreen;
    /**
     * Guards addPayPalButton.initialize so it runs once per created view. It is reset in
     * onViewCreated because a new button is looked up there.
     */
    private boolean isBrainTreeInitialized = false;
    private int positionOfRemovedPayPalAccount;

    /**
     * Filled in by the ViewBinder during ButterKnife.bind and set back to null in onDestroyView.
     */
    @Bind(R.id.emptyStateView) LinearLayout emptyStateView;
    @Bind(R.id.creditCardLayout) LinearLayout creditCardLayout;
    @Bind(R.id.mainAddPaymentMethodView) LinearLayout mainAddPaymentMethodView;
    @Bind(R.id.paymentMethodLoadingView) LinearLayout paymentMethodLoadingView;
    @Bind(R.id.creditCardRecView) RecyclerView creditCardRecView;
    @Bind(R.id.noPayPalAccountsAvailable) TextView noPayPalAccountsAvailable;
    @Bind(R.id.payPalRecView) RecyclerView payPalRecView;
    @Bind(R.id.payPalLayout) LinearLayout payPalLayout;
    @Bind(R.id.ccTitle) TextView ccTitle;
    @Bind(R.id.ppBtnProgressBar) ProgressBar ppBtnProgressBar;

    private CreditCardAdapter creditCardAdapter;
    private PayPalAdapter payPalAdapter;
    private ProgressDialog progressDialog;
    private Connectivity connStatus;
    private OnConnectionChangedListener connectionCallback;


    @Override
    protected PaymentMethodsPresenter createPresenter() {
        return new PaymentMethodsPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_payment_methods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The dialog is built once per fragment instance, before any view exists, and showLoading
        // and hideLoading reuse it.
        createDialog();
    }

    private void createDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: setupConnectionListening creates a fresh callback object, and
        // initNetworkScanning registers that exact object, which onPause later removes.
        setupConnectionListening();
        initNetworkScanning();
        MasterActivity.toolbar.setTitle(getString(R.string.settings_payment_methods));
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeNetworkScanning();
    }

    private void unSubscribeNetworkScanning() {
        // Removes the callback registered in onResume. Each resume stores its new callback in the
        // field, so this removes the instance that was added.
        MasterActivity.removeCallback(connectionCallback);
    }

    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the @Bind fields are used below, such as payPalLayout and
        // creditCardRecView.
        ButterKnife.bind(this, view);
        // The application context, used later in setCards for the string lookup.
        context = App.getContext();
        presenter.registerAnalytics();
        thisScreen = view;
        addPayPalButton = (PaymentButton) view.findViewById(R.id.paypalBtn);
        isBrainTreeInitialized = false;
        // The PayPal section stays hidden until onPayPalInitSuccess makes it visible.
        payPalLayout.setVisibility(View.GONE);
        initCreditCardRecyclerView();
        addSwipeToDeleteActionToRecView();
    }

    /**
     * The TalkBack strings last built by setCards. They are kept as fields but read only within
     * that method.
     */
    private String number;
    private String description;
    private String setContentDescription;
    @Override
    public void setCards(ArrayList<Card> cards_list) {
        // An empty list switches to the empty state and leaves the adapter's earlier cards in
        // place; a null list throws here.
        if(cards_list.isEmpty()){
            showEmptyStateView(true);
        }else{
            showEmptyStateView(false);
            creditCardAdapter.setCards(cards_list);
            creditCardAdapter.notifyDataSetChanged();
        /* Accessibility */
            // Pull out the Strings to parse & create the TalkBack description
            number = String.valueOf(cards_list.size());
            description = context.getString(R.string.accessibility_payment_method_descriptor);
            // For example, three cards give number "3", which String.format substitutes into the
            // localized descriptor before it is announced.
            setContentDescription = String.format(description, number);

            // Speak only the above String
            thisScreen.announceForAccessibility(setContentDescription);
        }
    }

    @Override
    public void setPayPalAccounts(ArrayList<PayPalAccount> paypal_accounts_list) {
        Log.e(TAG, "setPayPalAccounts: size " + paypal_accounts_list.size());
    }

    @Override
    public void showLoadingView() {
        // Swaps the whole add-payment-method area for the loading layout; hideLoadingView reverses
        // both visibilities.
        mainAddPaymentMethodView.setVisibility(View.GONE);
        paymentMethodLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mainAddPaymentMethodView.setVisibility(View.VISIBLE);
        paymentMethodLoadingView.setVisibility(View.GONE);
    }

    /**
     * The null checks allow calls after onDestroyView, when unbinding has cleared these fields.
     */
    public void showEmptyStateView(boolean show){
        if(show){
            if(emptyStateView != null)
                emptyStateView.setVisibility(View.VISIBLE);
            if(creditCardRecView != null)
                creditCardRecView.setVisibility(View.GONE);
        }else{
            if(emptyStateView != null)
                emptyStateView.setVisibility(View.GONE);
            if(creditCardRecView != null)
                creditCardRecView.setVisibility(View.VISIBLE);
        }
    }

    private void initCreditCardRecyclerView(){
        CustomLinearLayoutManager layoutManager =
                new CustomLinearLayoutManager(getContext(), CustomLinearLayoutManager.VERTICAL, false);
        creditCardRecView.setLayoutManager(layoutManager);
        // Passes this fragment as the AdapterCallback, so the adapter can reach cardsListIsEmpty.
        creditCardAdapter = new CreditCardAdapter(getContext(), this);
        creditCardRecView.setAdapter(creditCardAdapter);
    }

    private void addSwipeToDeleteActionToRecView(){
        // Wraps creditCardRecView so a swipe marks a row as pending dismissal. A tap on txt_delete
        // or txt_undo later commits or cancels that dismissal.
        final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(creditCardRecView),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be swiped.
                                return true;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, final int position) {
                            if("TTC".equals("Union Pearson Express"))
                                insertAlertOnAttemptDelete(position);
                            else{
                                // Removes the card at the swiped position from the adapter,
                                // handing it the fragment's root view.
                                creditCardAdapter.remove(getView(), position);
                            }
                            }
                        });

        creditCardRecView.setOnTouchListener(touchListener);
        creditCardRecView.addOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());


        // Taps on the swiped row's action views settle the pending dismissal: txt_delete commits
        // it and txt_undo restores the row, and each is announced for TalkBack. Taps on other
        // views do nothing.
        creditCardRecView.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (view.getId() == R.id.txt_delete) {
                            view.announceForAccessibility("Card Deleted");
                            touchListener.processPendingDismisses();
                        } else if (view.getId() == R.id.txt_undo) {
                            view.announceForAccessibility("Card not deleted");
                            touchListener.undoPendingDismiss();

                        }// else nothing

                    }
                }) {
            // Overridden with an empty body, so disallow-intercept requests are ignored by this
            // listener.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }


    private void insertAlertOnAttemptDelete(final int position) {
        if(creditCardAdapter.getCardsFromAdapter() != null &&
                creditCardAdapter.getCardsFromAdapter().size() > 0){
            final Card card = creditCardAdapter.getCardsFromAdapter().get(position);
            if (card != null) {
                MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(getActivity());
                materialDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        creditCardAdapter.remove(getView(), position);
                    }
                });
                materialDialog.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });

                materialDialog.positiveText(getString(R.string.dialog_yes));
                materialDialog.negativeText(getString(R.string.dialog_no));
                materialDialog.title(getString(R.string.product_alert_title));
                materialDialog.content(getString(R.string.alert_message_delete_payment) + " "
                        + String.format("%s - *%s", card.getTypeName(), card.getLastFour()));
                materialDialog.show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu that holds add_new_card. setHasOptionsMenu(true) in onCreate is what makes
        // this method run.
        inflater.inflate(R.menu.menu_payment_methods, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.add_new_card){
            // Opens a new AddCard fragment in R.id.container through MasterActivity, passing true.
            // super still runs afterwards and supplies the return value.
            Fragment addCardFrag = new AddCard();
            MasterActivity.switchFragmentsWithBackStack(R.id.container, addCardFrag, true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog only if it is showing, and hides the PayPal button spinner in
        // either case.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        ppBtnProgressBar.setVisibility(View.GONE);
    }

    private void initPayPalRecyclerView(){
        CustomLinearLayoutManager layoutManager =
                new CustomLinearLayoutManager(getContext(), CustomLinearLayoutManager.VERTICAL, false);
        payPalRecView.setLayoutManager(layoutManager);
        // Each call builds a fresh adapter, so any earlier PayPal adapter is replaced. false is
        // passed as its second constructor argument.
        payPalAdapter = new PayPalAdapter(getContext(), false);
        payPalRecView.setAdapter(payPalAdapter);
        payPalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBrainTreeInitSuccess(Braintree braintree) {
        // The PayPal button is initialized with Braintree only on the first successful callback
        // for this view; later calls only update visibility.
        if(addPayPalButton!=null&&braintree!=null){
            if(!isBrainTreeInitialized) {
                addPayPalButton.initialize(getActivity(), braintree);
                isBrainTreeInitialized = true;
            }
        }
        ppBtnProgressBar.setVisibility(View.GONE);
        addPayPalButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBrainTreeInitFailure() {
        // On failure, the PayPal spinner, button and section are hidden, and so is ccTitle.
        ppBtnProgressBar.setVisibility(View.GONE);
        addPayPalButton.setVisibility(View.GONE);
        payPalLayout.setVisibility(View.GONE);
        ccTitle.setVisibility(View.GONE);
    }

    @Override
    public void onAddPayPalAccountSuccess() {
        // Once an account is added, the "no accounts" message is hidden, loading ends, and all
        // payment methods are reloaded.
        if(noPayPalAccountsAvailable.isShown()){
            noPayPalAccountsAvailable.setVisibility(View.GONE);
        }
        hideLoading();
        presenter.loadPaymentMethods(getActivity());
    }

    @Override
    public void onPayPalAccountRemovalSuccess() {
        payPalAdapter.remove(positionOfRemovedPayPalAccount);
        if(payPalAdapter.isEmpty()){
            noPayPalAccountsAvailable.setVisibility(View.VISIBLE);
        }
        // Snackbar needs a view to attach to; without one, a Toast on the application context
        // reports the same message.
        if(getView() != null){
            Snackbar.make(getView(), "Successfully removed PayPal account.", Snackbar.LENGTH_SHORT).show();
        }else{
            Toast.makeText(App.getContext(), "Successfully removed PayPal account.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPayPalInitSuccess() {
        // Makes the PayPal section and ccTitle visible, then builds the section's list.
        payPalLayout.setVisibility(View.VISIBLE);
        ccTitle.setVisibility(View.VISIBLE);
        initPayPalRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the @Bind fields, and the Braintree listeners are then removed through
        // the presenter.
        ButterKnife.unbind(this);
        presenter.removeBrainTreeListeners();
    }

    @Override
    public void cardsListIsEmpty() {
        showEmptyStateView(true);
    }




    private void setupConnectionListening() {
        // Built anew on each resume. It reads fragment fields, so it depends on onPause removing
        // it before the view is destroyed.
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                connStatus = connectivityStatus;
                // DISCONNECTED, UNKNOWN and SUSPENDED count as offline; any other state, including
                // CONNECTING and DISCONNECTING, takes the reload branch.
                if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                        connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) ||
                        connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    MasterActivity.showNoConnectionDialog();
                    // For the "TTC" organization, the card list is also replaced by the empty
                    // state while offline.
                    if (TallatoSDK.SDKUtility.getOrganization().equals("TTC")) {
                        showEmptyStateView(true);
                    }
                } else {
                    // The PayPal section is hidden before the reload, and every non-offline
                    // connectivity event starts a fresh load through the presenter.
                    payPalLayout.setVisibility(View.GONE);
                    presenter.loadPaymentMethods(getActivity());

                }
            }
        };
    }
}
