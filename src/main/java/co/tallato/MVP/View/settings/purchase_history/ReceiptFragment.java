/*
 * Shows one purchase receipt and lets the user buy the same order again. The receipt comes in as a
 * parcelable argument. onCreateView binds the views, merges repeated products, fills the text
 * fields and sets up two lists: purchased items and the cards used. Purchase-again opens a
 * yes/cancel dialog. Depending on the organization and the number of payments, it then shows a
 * terms confirmation dialog or goes straight to a progress dialog and a reorder request. The
 * request answers through the listener methods, which close the progress dialog and show a success
 * dialog leading to the ticket screen, a retry dialog or an error dialog.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.CustomLinearLayoutManager;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.purchase_history.rec_view.CardsPayedWithAdapter;
import co.tallato.MVP.View.settings.purchase_history.rec_view.ReceiptFragmentAdapter;
import co.tallato.MVP.View.use_tickets.UseTicketsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Payment;
import co.tallato.sdk.ProcessReorderRequest;
import co.tallato.sdk.Product;
import co.tallato.sdk.Receipt;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ReceiptFragment extends Fragment implements ProcessReorderRequest.ProcessReorderRequestListener {
    /**
     * Bundle key shared by newInstance, which writes the receipt, and onCreate, which reads it
     * back.
     */
    private static final String RECEIPT = "receipt";
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.receiptPurchaseDate)
    TextView receiptPurchaseDate;
    @Bind(R.id.receiptTotal)
    TextView receiptTotal;
    @Bind(R.id.subtotal)
    TextView subtotal;
    @Bind(R.id.discount)
    TextView discount;

    @Bind(R.id.receiptOrderNumber)
    TextView receiptOrderNumber;
    @Bind(R.id.currentUserName)
    TextView currentUserName;
    @Bind(R.id.currentUserEmail)
    TextView currentUserEmail;
    @Bind(R.id.receiptHourMin)
    TextView receiptHourMin;
    @Bind(R.id.receiptTicketsRV)
    RecyclerView receiptTicketsRV;
    @Bind(R.id.cardsPayedWithRV)
    RecyclerView cardsPayedWithRV;
    @Bind(R.id.topLogo)
    ImageView topLogo;
    @Bind(R.id.discount_ll)
    LinearLayout discount_ll;
    @Bind(R.id.llDiscountChild)
    LinearLayout linearLayoutDiscountChild;
    @Bind(R.id.receiptPurchaseAgainButton)
    Button purchaseAgainButton;

    @Bind(R.id.ll_thank_you)
    LinearLayout llThankYou;
    private View dialogView;

    /**
     * Set in onCreate from the arguments. onCreateView, setReceiptData and the dialogs all read it
     * without a null check.
     */
    public Receipt receipt;
    /**
     * Counts how many times each product uuid appears. consolidateProductsList fills it; nothing
     * resets it between calls.
     */
    private HashMap<String, Integer> quantitiesHashMap = new HashMap<>();
    /**
     * Replaced by the receipt's own product list in onCreateView. The empty list is seen only
     * before that point.
     */
    private ArrayList<Product> products = new ArrayList<>();
    private ArrayList<Payment> payments = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and outlives any single fragment. Every reorder
     * request started here receives it. Within this class it is set to null only after an error
     * that does not lead to a retry.
     */
    public static String receiptTraceNumber;
    /**
     * Mirrors the terms checkbox in whichever confirm dialog is open. Because it is a field, it
     * survives between dialogs, so cancel, the negative button and request errors all reset it to
     * false.
     */
    public boolean agreedToTerms = false;

    @Bind(R.id.tvAppName)
    TextView textViewAppName;
    @Bind(R.id.appNameTopReceipt)
    TextView appNameTopReceipt;
    @Bind(R.id.extra_app_name)
    TextView appNameExtraPart;

    private Context context;
    /**
     * Optional screen supplied through setUseTicketScreen. When it is null, navigation after a
     * successful reorder builds a new ticket fragment instead.
     */
    private Fragment useTicketScreen;
    private View thisScreen;

    /**
     * Progress dialog shown while a reorder request runs. Both listener callbacks dismiss it
     * without a null check, so every path that starts a request also assigns it.
     */
    private MaterialDialog reOrderDialog;

    public ReceiptFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the receipt as a fragment argument, so a fragment rebuilt by the framework through
     * the empty constructor still finds it in onCreate.
     */
    public static ReceiptFragment newInstance(Receipt receipt) {
        ReceiptFragment fragment = new ReceiptFragment();
        Bundle args = new Bundle();
        args.putParcelable(RECEIPT, receipt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, receipt stays null and onCreateView fails on its first receipt
        // access. The fragment must be created through newInstance.
        if (getArguments() != null) {
            receipt = getArguments().getParcelable(RECEIPT);
        }
        // The activity captured here is the context for the first confirm dialog and for the terms
        // prompt in the snackbar.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_receipt, container, false);
        // Binding must come first, because setReceiptData and initRecyclerView write into the
        // bound views.
        ButterKnife.bind(this, view);
        thisScreen = view;
        // The lists are taken from the receipt on every view creation. The payment list later
        // decides which confirm dialog opens and which success message is built.
        products = receipt.getProducts();
        payments = receipt.getPayments();
        // Merges repeated entries in the product list just taken from the receipt. This runs
        // before the text fields and lists are filled.
        consolidateProductsList();
        setReceiptData();
        initRecyclerView();
        // Both operands of each comparison are string literals and the second pair is equal, so
        // the condition is true and the purchase-again button is hidden whenever the view is
        // created.
        if("TTC".equals("Hart") ||
                "TTC".equals("TTC")) {
            purchaseAgainButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives screen readers a single phrase for the thank-you banner by joining the thank-you
        // string and the app name string.
        llThankYou.setContentDescription(getString(R.string.thank_you) + getString(R.string.app_name));

        if("TTC".equals("York")){
            llThankYou.setContentDescription(getString(R.string.thank_you) + getString(R.string.app_name).replace("YRT", " Y R T "));
            appNameTopReceipt.setContentDescription(getString(R.string.app_name_description));
            appNameExtraPart.setVisibility(View.GONE);
        }
    }

    /**
     * The item adapter gets the receipt's products and also its order items, while the card
     * adapter gets the receipt's payments. Both read from the receipt, not from the fields above.
     */
    private void initRecyclerView(){
        ReceiptFragmentAdapter receiptFragmentAdapter = new ReceiptFragmentAdapter(receipt.getProducts());
        CardsPayedWithAdapter cardsPayedWithAdapter = new CardsPayedWithAdapter(receipt.getPayments());

        receiptFragmentAdapter.setOrderItems(receipt.getOrderItems());

        // Each RecyclerView gets its own layout manager instance, because one layout manager
        // cannot be attached to two RecyclerViews. That is why a second manager is created below.
        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        cardsPayedWithRV.setLayoutManager(llm);
        cardsPayedWithRV.setAdapter(cardsPayedWithAdapter);

        llm = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        receiptTicketsRV.setLayoutManager(llm);
        receiptTicketsRV.setAdapter(receiptFragmentAdapter);
    }

    /**
     * Fills the user, date, time, order number and total fields from the receipt and the stored
     * user settings, then shows or hides the discount rows.
     */
    private void setReceiptData() {
        currentUserName.setText(AppConstants.getCurrentUserName());
        currentUserEmail.setText(AppConstants.getCurrentUserEmail());

        // getTimePurchased returns a calendar-like value whose Date feeds both the date format and
        // the time format below.
        Date date = receipt.getTimePurchased().getTime();
        SimpleDateFormat dateFormatsHourMin;
        // The time follows the device's 12/24-hour setting. A purchase at 14:05 shows as 14:05 in
        // 24-hour mode and as 02:05 with the locale's PM marker otherwise.
        if(DateFormat.is24HourFormat(App.getContext())){
            dateFormatsHourMin = new SimpleDateFormat("HH:mm",Locale.getDefault());
        }else {
            dateFormatsHourMin = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }


        // The date uses the app-wide format from App, while the time uses the format chosen above.
        // The two values go into separate text views.
        receiptPurchaseDate.setText(String.format(" %s", App.getSimpleDateFormat().format(date)));
        receiptHourMin.setText(dateFormatsHourMin.format(date));
        receiptOrderNumber.setText(receipt.getReferenceNumber());
        // Builds the spoken form of the reference number: each dash is read as the word "dash",
        // and one fixed three-letter sequence is spaced out so it is read letter by letter.
        receiptOrderNumber.setContentDescription(receipt.getReferenceNumber().replace("YRT", " Y R T ").replace("-", "dash"));

        // Amounts in the receipt are in cents. changePennyToDollar turns them into text with the
        // configured currency symbol and currency code.
        receiptTotal.setText(String.format(" %s", Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())));
        if("TTC".equals("York")){
            receiptTotal.setContentDescription(receiptTotal.getText().toString().replace("$", "")
                    .replace("CAD", "Canadian Dollars"));
        }
        else if("TTC".equals("Union Pearson Express")) {
            receiptTotal.setContentDescription(Utils.getAccessibilityTextCAD(receiptTotal.getText().toString()));
        }
        else{
            // Screen readers read the total exactly as it is displayed.
            receiptTotal.setContentDescription(receiptTotal.getText().toString());
        }

        /*Getting the subtotal for this flavor before we set the full content*/
        if ("TTC".equals("Union Pearson Express")) {
            subtotal.setText(String.format(" %s", Utils.changePennyToDollar(receipt.getOriginalTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())));
        }

        /*If there IS no discount */
        if (String.valueOf(receipt.getTotal_order_discount()) == null || receipt.getTotal_order_discount() == 0) {
            if("TTC".equals("Union Pearson Express")){
                linearLayoutDiscountChild.setVisibility(View.GONE);

            }else {

                 discount_ll.setVisibility(View.GONE);
            }
            /*If there IS a discount */
        } else {

            if (!"TTC".equals("Union Pearson Express")) {
                subtotal.setText(String.format(" %s", Utils.changePennyToDollar(receipt.getOriginalTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())));
            }
            // For example, a discount of 300 cents shows as a minus sign followed by the converted
            // amount. The subtotal beside it shows getOriginalTotal, the total before the
            // discount.
            discount.setText("-" + String.format(" %s", Utils.changePennyToDollar(receipt.getTotal_order_discount(), AppConstants.getCurrencySymbol(),
                    AppConstants.getCurrency())));

            discount_ll.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Asks the user to confirm before any purchase. On yes, for the organization checked below, a
     * single payment opens the single-card confirmation and several payments open the breakdown
     * confirmation. Otherwise the progress dialog opens and the reorder request starts
     * immediately.
     */
    @OnClick(R.id.receiptPurchaseAgainButton)
    public void rePurchaseReceipt() {
        new MaterialDialog.Builder(context)
                .title(R.string.should_purchase_again)
                .content(R.string.repurchase_again)
                .cancelable(false)
                .positiveText(R.string.dialog_yes)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The organization name comes from the SDK at run time, and equals is
                        // called on that result, so it must not be null.
                        if (TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                            if (payments.size()==1) {
                                createConfirmPurchaseDialog();
                            } else {
                                showConfirmPurchaseDialog();
                            }
                        } else {
                            callReOrderDialog();
                            // This fragment is passed as the request's listener. The progress
                            // dialog is opened first, so it already exists when a success or error
                            // callback dismisses it.
                            new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null, receipt, receiptTraceNumber).execute();
                        }

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();

    }

    //this method is to remove duplications of the same product in the UI.
    //The quantity is adjusted then in the QTY which is displayed in the list below.
    private void consolidateProductsList() {
        String uuid;
        // The walk runs from the end of the list, so removing the current element does not shift
        // any index still to be visited.
        int numberOfProducts = products.size();
        for (int i = numberOfProducts - 1; i >= 0; i--) {
            Product product = products.get(i);
            uuid = product.getUuid();
            if (quantitiesHashMap.containsKey(uuid)) {
                //get the existing quantity and increment it by 1
                int oldQuantity = quantitiesHashMap.get(uuid);
                // Example: for [A, B, A], A gets 1 and B gets 1. A is then found again at index 0,
                // its count rises to 2, and the first element equal to it is removed, leaving [B,
                // A].
                quantitiesHashMap.put(uuid, oldQuantity + 1);

                //now we want to remove this duplicate so that it is not displayed in the list.
                products.remove(product);
            } else {
                quantitiesHashMap.put(uuid, 1);
            }
        }
    }


    /*this is implemented so that users are made aware of the card with which are making the purchase.
    * there will be a dialog with a checkbox for agreeing to terms and conditions and then the user must confirm the purchase.*/
    public void createConfirmPurchaseDialog() {
        // Single-card confirmation. The custom layout holds a content line, the terms checkbox and
        // a terms label. Confirm starts the reorder only when agreedToTerms is true; otherwise a
        // snackbar asks the user to agree.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        agreedToTerms = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);


                        // agreedToTerms is set by the checkbox listener attached further down,
                        // after the dialog is shown.
                        if (agreedToTerms) {
                            Log.d(TAG, "confirm pressed AND terms agreed to, processing order");
                            callReOrderDialog();
                            new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null, receipt, receiptTraceNumber).execute();
                        } else {
                            // The snackbar is anchored to the receipt view saved in onCreateView,
                            // not to the dialog.
                            Snackbar.make(thisScreen, context.getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
                            Log.d(TAG, "confirm pressed,  but checkbox not checked");
                            return;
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
        // The custom view is read after show. The content line, checkbox and terms label are set
        // up only when that view exists.
        dialogView = dialog.getCustomView();

        if (dialogView != null) {
            TextView content = (TextView) dialogView.findViewById(R.id.content);
            // Uses only the first payment, which matches the single-payment case that leads here.
            // The text is the total, the confirm text, then the card type, a space and the last
            // four digits.
            content.setText(Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()) + " "
                    + getResources().getString(R.string.dialog_confirm_purchase_content) + payments.get(0).getCardType() + " " + payments.get(0).getCardLastFour());

            // Each time the box is ticked or cleared, the shared flag is overwritten, so confirm
            // sees the latest state.
            CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e(TAG, "onCheckedChanged() called with: " + "buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                    agreedToTerms = isChecked;
                }
            });

            TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);

            // The label language follows the device language: French gets the French label, and
            // every other language gets the English one.
            if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the)
                        + "<a href=https://www.rail.example/About/TermsAndConditions\"> "
                        + "Rail Line Termes et Conditions" + "</a>"));
            } else {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the)
                        + "<a href=https://www.rail.example/About/TermsAndConditions\"> "
                        + "Rail Line Terms and Conditions" + "</a>"));
            }

            // The click handler, not the HTML anchor, opens the page. An ACTION_VIEW intent asks
            // for the French or English terms page to match the label.
            termsConditionsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                        i.setData(Uri.parse("https://www.rail.example/About/TermsAndConditions?lng=fr"));
                    } else {
                        i.setData(Uri.parse("https://www.rail.example/About/TermsAndConditions?lng=en"));
                    }
                    startActivity(i);
                }
            });
        }
    }


    /*This opens a dialog to let the user know that the purchase is being processed*/
    private void callReOrderDialog(){
        // The dialog is indeterminate and cannot be cancelled, so the user waits for the request
        // to answer. getActivity must be non-null when this runs.
        reOrderDialog = new MaterialDialog.Builder(getActivity())
                .content(getActivity().getString(R.string.process_reorder))
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /*once the user clicks on the Purchase Again button there will be a dialog that will expedite the
    * whole "reorder scenario".  The user will be able to see if it's the correct card and total price he is paying before he
    * is doing any kind of changes*/
    private void showConfirmPurchaseDialog() {
        // Uses the same layout and checkbox rules as the single-card dialog, but the content lists
        // every payment with its amount and ends with a total computed from those payments.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        agreedToTerms = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (agreedToTerms) {
                            Log.d(TAG, "confirm pressed AND terms agreed to, processing order");
                            callReOrderDialog();
                            new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null, receipt, receiptTraceNumber).execute();
                            // In this dialog, super.onPositive runs after the request has started.
                            // In the single-card dialog it runs before the check.
                            super.onPositive(dialog);

                        } else {
                            Snackbar.make(thisScreen, getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
                            Log.d(TAG, "confirm button pressed, but checkbox is not checked");
                            return;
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
        // This local dialogView hides the field of the same name, which only the single-card
        // dialog stores.
        View dialogView = dialog.getCustomView();

        if (dialogView != null) {
            //There will be a text view with text from resources
            String str = grabInfoFromOrderToCreateConfirmationMessage();
            TextView content = (TextView) dialogView.findViewById(R.id.content);
            content.setText(str);


            //The checkbox where the user agrees to the terms and conditions
            CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e(TAG, "onCheckedChanged() called with: " + "buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                    agreedToTerms = isChecked;
                }
            });

            TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);

            if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the)
                        + "<a href=https://www.rail.example/About/TermsAndConditions\"> "
                        + "Rail Line Termes et Conditions" + "</a>"));
            } else {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the)
                        + "<a href=https://www.rail.example/About/TermsAndConditions\"> "
                        + "Rail Line Terms and Conditions" + "</a>"));
            }

            termsConditionsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                        i.setData(Uri.parse("https://www.rail.example/About/TermsAndConditions?lng=fr"));
                    } else {
                        i.setData(Uri.parse("https://www.rail.example/About/TermsAndConditions?lng=en"));
                    }
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Builds the breakdown text: the total and the confirm text, then one row per payment with its
     * card type, an asterisk, the last four digits, two dashes and the amount, then a Total line.
     */
    private String grabInfoFromOrderToCreateConfirmationMessage() {
        int cents;
        int totalCents = 0;
        String str = Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()) + " " +
                getResources().getString(R.string.dialog_confirm_purchase_content);
        String breakDown = "";
        for (Payment x : receipt.getPayments()) {
            cents = x.getAmount();
            breakDown = breakDown+ x.getCardType() + " *" + x.getCardLastFour() + " --" + Utils.makePennyAmountsPretty(cents) + " \n";
            // The final total is the sum of the payment amounts, not the receipt total. For
            // example, payments of 1500 and 500 cents add two rows and a Total line formatted from
            // 2000 cents.
            totalCents += cents;

        }
        str = str + breakDown +
                "\n" + " Total: " + Utils.makePennyAmountsPretty(totalCents);
        return str;
    }

    @Override
    public void onProcessReorderRequestSuccess(Passes passes_list) {

        // Every path that starts a request assigns reOrderDialog. The isShowing check skips
        // dismissing a dialog that is already closed.
        if (reOrderDialog.isShowing())
            reOrderDialog.dismiss();

        // The request can finish after the fragment has left its activity, so the success dialog
        // is shown only while the fragment is still added.
        if (isAdded()) {
            showSuccessDialog();
        }
    }

    private void showSuccessDialog() {
        // Built on App.getActivity rather than the fragment's own activity.
        MaterialDialog materialDialog = new MaterialDialog.Builder(App.getActivity())
                .title(R.string.purchase_complete)
                .content(grabInfoFromOrderToCreateSuccessMessage())
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        moveToUseTicketScreen();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    // This dismiss listener also navigates, so closing the dialog in any way moves
                    // to the ticket screen, not just pressing OK.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        moveToUseTicketScreen();
                    }
                })
                .show();

        if("TTC".equals("York")){
            materialDialog.getContentView().setContentDescription(grabInfoFromOrderToCreateSuccessMessage().replace("$", "")
                    .replace("CAD", "Canadian Dollars"));
        }
    }

    private void moveToUseTicketScreen() {
        if ("TTC".equals("Capital Metro")) {
            if (useTicketScreen != null) {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, useTicketScreen, true);
            }
           else {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, UseTicketsViewImpl.newInstance("", false), true);
            }
        } else {
            // Reuses the screen given through setUseTicketScreen when there is one. Otherwise it
            // creates a new ticket fragment with an empty string and false.
            if (useTicketScreen != null) {
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, useTicketScreen, true);
            }
            else {
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, UseTicketsViewImpl.newInstance("", false), true);
            }
        }
    }


    /**
     * productQuantity picks the plural form and is also passed as the first format argument.
     */
    private String grabInfoFromOrderToCreateSuccessMessage() {
        String str;

        int productQuantity = receipt.getOrderItemsCount();
        String total = Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency());



        // With one payment, that card's type and last four digits go into the message. With
        // several payments, one formatted row per card is appended. For example, 3 items on two
        // cards give the plural text for 3 followed by two card rows.
        if (payments.size() == 1) {
            str = getResources().getQuantityString(R.plurals.purchase_subtext_splitcard, productQuantity, productQuantity, total,
                    payments.get(0).getCardType(), payments.get(0).getCardLastFour());
        } else {
            str = getResources().getQuantityString(R.plurals.purchase_subtext_splitcards, productQuantity, productQuantity, total);
            int cents;
            String paymentStr;
            for (Payment x : payments) {
                cents = x.getAmount();
                if (payments.size() > 1) {
                    paymentStr = getResources().getString(R.string.purchase_subtext_splitcardS_row, x.getCardType(), x.getCardLastFour());
                    str = str + paymentStr;
                }
            }
        }
        return str;
    }


    @Override
    public void onProcessReorderRequestError(BMErrors errors) {

        // Only the first error is logged and, later, shown, so the error list must contain at
        // least one entry.
        Log.e(TAG, "onProcessReorderRequestError " + errors.getErrors().get(0));
        // Resetting the flag means a new confirm dialog starts with no recorded agreement.
        agreedToTerms = false;
        if (reOrderDialog.isShowing())
            reOrderDialog.dismiss();

        // Any error with code 125 or 102 leads to the retry dialog and returns early.
        // receiptTraceNumber is left unchanged in that case, so the retry sends the same value.
        for (BMError error : errors.getErrors()) {
            if (error.getCode() == 125 ||
                    error.getCode() == 102) {

                if (isAdded()) {
                    showReorderDialog();
                }
                return;
            }
        }

        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.dialog_title_error)
                .content(errors.getErrors().get(0).getMessage())
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();

        // Runs only for errors that are not retried, so the next request started from this class
        // sends null.
        receiptTraceNumber = null;
    }

    /**
     * Retry starts the request again with the same receipt and trace number, then stores a new
     * progress dialog in reOrderDialog for the callbacks to dismiss.
     */
    private void showReorderDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_req)
                .content(R.string.order_not_successful)
                .positiveText(R.string.retry)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null, receipt, receiptTraceNumber).execute();
                        reOrderDialog = new MaterialDialog.Builder(getActivity())
                                .content(getActivity().getString(R.string.reordering))
                                .progress(true, 0)
                                .show();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Must be called before a reorder succeeds for the given screen to be reused during
     * navigation.
     */
    public void setUseTicketScreen(Fragment screen) {
        useTicketScreen = screen;
    }

    /**
     * topLogo is null until onCreateView binds it and again after onDestroyView, so call this only
     * while the view exists.
     */
    public void setTopLogoDrawableId(@DrawableRes int topLogoDrawableId) {
        topLogo.setImageResource(topLogoDrawableId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if("TTC".equals("Union Pearson Express")){
            // The toolbar is a static field on MasterActivity. The title is set on every resume,
            // so returning to this screen puts back the receipt's title.
            MasterActivity.toolbar.setTitle(R.string.receipt);
        }else {
            MasterActivity.toolbar.setTitle(receipt.getReferenceNumber());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null. Any later callback that touches those
        // fields, such as a dialog closing after the view is gone, will see null.
        ButterKnife.unbind(this);
    }
}
