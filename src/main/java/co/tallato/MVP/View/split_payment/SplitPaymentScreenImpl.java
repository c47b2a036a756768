/*
 * Fragment that lets the user split an order's amount across several saved cards. It reads a card
 * list and an order from its arguments, builds one amount row per card for SplitPaymentAdapter,
 * and receives each edit back through onPaymentChanged. The done button is enabled only when the
 * rows add up exactly to the order total and at least two rows hold an amount. Pressing done
 * writes the row amounts onto the order and opens a confirmation dialog whose checkbox must be
 * ticked before the presenter processes the order; the presenter's outcome comes back through
 * showSuccess or showFailure.
 */
package co.tallato.MVP.View.split_payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.split_payment.SplitPaymentPresenter;
import co.tallato.MVP.Presenter.split_payment.SplitPaymentPresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.split_payment.rec_view.SplitPaymentAdapter;
import co.tallato.MVP.View.split_payment.rec_view.SplitPaymentDataObject;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.HashSet;

public class SplitPaymentScreenImpl extends MvpFragment<SplitPaymentPresenter>
        implements SplitPaymentScreen, OnSplitPaymentsAdapterListener {
    private static final String TAG = "SplitPaymentScreenImpl";

    @Bind(R.id.rv_split_payment)
    RecyclerView cardRecView;

    @Bind(R.id.tv_order_total)
    TextView orderTotal;

    @Bind(R.id.btn_split_payment_done)
    Button btn_split_payment_done;

    /**
     * Order from the arguments; its card assignments are cleared on load and rebuilt from rowData
     * before each confirmation.
     */
    private Order order;

    /**
     * Replaced by the CARDS argument in onViewCreated and null when that argument is absent, in
     * which case createRowData builds nothing.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    /**
     * One amount row per card; starts as the list built by createRowData and is replaced by the
     * adapter's list on every onPaymentChanged.
     */
    private ArrayList<SplitPaymentDataObject> rowData;
    /**
     * Order total in minor units, as formatted by changePennyToGBP; stays 0 when no order argument
     * is present.
     */
    private int orderTotalAmount;

    /**
     * Mirrors the dialog checkbox and gates onPositive; the cancel and negative paths reset it to
     * false.
     */
    public boolean agreedToTerms = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieve arguments
        // The order of the CARDS list sets the row order. Later code pairs row i with card i.
        cards = (ArrayList<Card>) getArguments().getSerializable("CARDS");
        order = (Order) getArguments().getParcelable("ORDER");

        if (order != null) {
            // Clears any card amounts the order already carries, so only amounts entered on this
            // screen end up on it.
            order.removeAllCards();
            orderTotalAmount = order.getOrderAmount();
            orderTotal.setText(Utils.changePennyToGBP(orderTotalAmount, AppConstants.getCurrency()));
        }

        // createRowData must run first because setupRecyclerView hands rowData to the adapter.
        createRowData();
        setupRecyclerView();
    }

    @OnClick(R.id.btn_split_payment_done)
    public void doneButtonClick() {
        // Checked again here so the dialog opens only when the balance is exactly zero and at
        // least two rows carry an amount.
        if (metSplitPaymentsRequirements()) {
            showConfirmPurchaseDialog();
        }
    }

    @Override
    public void showConfirmPurchaseDialog() {

        // Clears assignments from an earlier press so the order holds only the current row
        // amounts.
        order.removeAllCards();
        int cardNumber = 0;
        for (SplitPaymentDataObject data : rowData) {
            // Zero rows are skipped but cardNumber still advances, keeping the pairing by
            // position; e.g. amounts 0, 3000, 2000 put 3000 on the second card and 2000 on the
            // third.
            if (data.getAmount() > 0) {
                order.setAmountInCentsOnCard(data.getAmount(), cards.get(cardNumber));
            }

            cardNumber++;
        }

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        agreedToTerms = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Processing only starts once the checkbox has set agreedToTerms;
                        // otherwise a snackbar asks the user to accept the terms and the presenter
                        // is not called.
                        if (agreedToTerms) {
                            Log.d("SplitPaymentScreenImpl", "confirm pressed AND terms agreed to, processing order");
                            Boolean isCloud = AppConstants.getIsPreferenceSavedToCloud();

                            // The saved preference picks the destination string sent with the
                            // order.
                            order.setDestination((isCloud) ? "cloud" : "device");
                            presenter.processOrder(getActivity(), getView().getContext().getString(R.string.processing_order), order);
                            super.onPositive(dialog);
                        } else {
                            Snackbar.make(getView(), getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
                            Log.d("SplitPaymentScreenImpl", "confirm button pressed, but checkbox is not checked");
                        }

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        agreedToTerms = false;
                        dialog.dismiss();
                    }
                })
                .show();

        // The custom view is filled after show(); the checkbox listener keeps agreedToTerms in
        // step with the box for onPositive to read.
        View dialogView = dialog.getCustomView();
        if (dialogView != null) {
            String confirmOrderMessage = grabInfoFromOrderToCreateConfirmationMessage();
            TextView content = (TextView) dialogView.findViewById(R.id.content);
            content.setText(confirmOrderMessage);
            CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("SplitPaymentScreenImpl",
                            "onCheckedChanged() called with: " + "buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                    agreedToTerms = isChecked;
                }
            });
            TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);
            termsConditionsTv.setText(getContext().getString(R.string.i_agree_to_the));
        }

    }

    /**
     * This method will grab specific bits of code from the {@link Order} to create
     * a confirmation String's to create the confirmation message that appears in the dialog.
     *
     * @return a confirmation message for the dialog
     */
    private String grabInfoFromOrderToCreateConfirmationMessage() {
        // Lists each distinct card with the amount the order holds for it and sums those amounts,
        // so the total line shows what was assigned to cards; e.g. 3000 and 2000 give a total of
        // 5000.
        int totalCents = 0;
        // This local set shadows the cards field, and as a HashSet its iteration order, and so the
        // order of card lines in the message, is not fixed.
        HashSet<Card> cards = order.getDistinctCards();

        String confirmMessagePartOne = Utils.changePennyToGBP(order.getOrderAmount(), AppConstants.getCurrency()) + " " + getResources().getString(R.string.dialog_confirm_purchase_content);
        String confirmMessagePartTwo = "";
        for (Card card : cards) {
            int cents = order.getAmountInCentsOnCard(card);
            confirmMessagePartTwo += card.getTypeName() + " *" + card.getLastFour() + " --" + Utils.makePennyAmountsPrettyGBP(cents) + " \n";
            totalCents += cents;
        }
        String confirmMessagePartThree = "\n Total: " + Utils.makePennyAmountsPrettyGBP(totalCents);

        return confirmMessagePartOne + confirmMessagePartTwo + confirmMessagePartThree;
    }

    /**
     * Builds one row for each card
     */
    private void createRowData() {
        // With no CARDS argument rowData stays null and no rows are built.
        if (cards != null) {
            rowData = new ArrayList<>(cards.size());

            for (Card card : cards) {
                rowData.add(new SplitPaymentDataObject(card));
            }
        }
    }

    /**
     * Sets up the RecyclerView for the adapter
     */
    private void setupRecyclerView() {
        // The adapter gets this fragment as its listener plus the order total, and reports row
        // edits back through onPaymentChanged.
        SplitPaymentAdapter adapter = new SplitPaymentAdapter(this, this.rowData, order.getOrderAmount());

        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        cardRecView.setLayoutManager(layoutManager);
        cardRecView.setAdapter(adapter);
    }

    @Override
    protected SplitPaymentPresenterImpl createPresenter() {
        return new SplitPaymentPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.screen_split_payment;
    }

    @Override
    public void showSuccess() {
        Snackbar.make(getView(), R.string.confirm_purchase_order_success, Snackbar.LENGTH_LONG).show();
        // After success the user is switched to the home screen through
        // switchFragmentsWithBackStack.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new HomeViewImpl(), true);
    }

    @Override
    public void showFailure() {

        Snackbar.make(getView(), R.string.confirm_purchase_order_failure, Snackbar.LENGTH_LONG).show();

        // After failure the user is switched back to the ticket-buying screen.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsViewImpl(), true);
    }

    /**
     * @param rowData array containing card objects
     */
    @Override
    public void onPaymentChanged(ArrayList<SplitPaymentDataObject> rowData) {
        // Keeps the adapter's latest list so the balance checks and showConfirmPurchaseDialog read
        // current amounts.
        this.rowData = rowData;

        // The button's enabled state follows the same rule doneButtonClick checks.
        if (metSplitPaymentsRequirements()) {
            btn_split_payment_done.setEnabled(true);
        } else {
            btn_split_payment_done.setEnabled(false);
        }
    }

    /**
     * Returns true if the rowData array meets the requirements for split payments to process
     *
     * @return true if we can process split payments. false otherwise
     */
    private boolean metSplitPaymentsRequirements() {

        // E.g. total 5000 with rows 3000, 2000, 0 leaves 0 remaining and two filled rows, so true;
        // rows 5000, 0 leave 0 remaining but only one filled row, so false, which forces a real
        // split across at least two cards.
        return getRemainingBalance() == 0 && calculateFieldsWithValues(this.rowData) >= 2;

    }


    /**
     * Returns a count of the number of cards within the array that have a value assigned to them
     *
     * @param rowData array of cards
     * @return the number of cards with a value assigned to them
     */
    private int calculateFieldsWithValues(ArrayList<SplitPaymentDataObject> rowData) {
        int fieldsWithValues = 0;

        for (SplitPaymentDataObject data : rowData) {
            // Only strictly positive amounts count; zero rows are not counted.
            if (data.getAmount() > 0) fieldsWithValues++;
        }

        return fieldsWithValues;
    }

    /**
     * Returns the remaining balance from the orderTotalAmount. Which is the remaining amount all cards have yet to be
     * assigned a value in order to make the total payments equal the orderTotalAmount
     *
     * @return the remaining balance left on the orderTotalAmount
     */
    private int getRemainingBalance() {

        // Positive while the rows fall short of the total and negative once they exceed it; only
        // exactly zero passes metSplitPaymentsRequirements.
        return orderTotalAmount - sumOfRowDataAmounts();

    }


    /**
     * Retrieves sum of amount values within the rowData array
     *
     * @return the summed amounts
     */
    private int sumOfRowDataAmounts() {
        int totalAmount = 0;

        // Adds every row's amount, zero rows included, so the sum matches what the balance check
        // compares against orderTotalAmount.
        for (SplitPaymentDataObject splitPaymentDataObject : rowData) {
            totalAmount += splitPaymentDataObject.getAmount();
        }

        return totalAmount;
    }


}
