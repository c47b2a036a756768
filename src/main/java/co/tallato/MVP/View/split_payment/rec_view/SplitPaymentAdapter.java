package co.tallato.MVP.View.split_payment.rec_view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.MVP.View.split_payment.OnSplitPaymentsAdapterListener;
import co.tallato.R;
import co.tallato.sdk.Card;

import java.util.ArrayList;

/**
 * Splits totalAmount in cents across card rows; each row's amount is capped so the sum of all rows
 * never exceeds totalAmount.
 */
public class SplitPaymentAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Held by reference, so amounts set here change the caller's list, and callback receives this
     * same list.
     */
    private ArrayList<SplitPaymentDataObject> rowDataObjects;
    private int totalAmount;

    private int currentlyOnCards;
    private OnSplitPaymentsAdapterListener callback;
    private String totalToUseOnRow;
    /**
     * Set after a seekbar drag writes the amount text; a later text change or a progress set in
     * code clears it.
     */
    private boolean progressBarChangedFromUser = false;

    private final static String TAG = "SplitPaymentAdapter";

    public SplitPaymentAdapter (OnSplitPaymentsAdapterListener callback, ArrayList<SplitPaymentDataObject> data, int totalAmount){

        this.totalAmount = totalAmount;
        this.callback = callback;
        this.rowDataObjects = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(App.getContext()).inflate(R.layout.row_split_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        SplitPaymentDataObject rowObject = rowDataObjects.get(position);
        Card card = rowObject.getCard();

        setViews(holder, card, position);

        populateInputAmountFromArray(position, holder);

        setSeekBarListeners(holder, position);

    }

    private void populateInputAmountFromArray(int position, ViewHolder holder){

        // Rows with a zero amount keep their current text and seekbar position.
        if(rowDataObjects.get(position).getAmount() != 0){

            String amountText = Utils.makePennyAmountsPretty( rowDataObjects.get(position).getAmount());
            // The first character of the formatted amount is dropped; the currency symbol has its
            // own view.
            amountText = amountText.substring(1);

            while (amountText.substring(0,1).equals("0")){
                amountText = amountText.substring(1);
            }
            Log.d("FLOW", "Populating array list for position: " + position);
            holder.rowTotal.setText(amountText);

            holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());

        }
    }

    private void setViews(final ViewHolder holder, Card card, final int position){

        holder.cardType.setText(card.getTypeName());
        holder.lastFourOfCard.setText(card.getLastFour());
        holder.tv_currency_symbol.setText(AppConstants.getCurrencySymbol());

        // Seekbar progress is in cents, the same unit as row amounts.
        holder.seekBar.setMax(totalAmount - currentlyOnCards);

        holder.cardIcon.setImageDrawable(CreditCardFactory.getCreditCardDrawable(App.getContext(), card.getTypeName()));

        if (holder.rowTotal.getTag() instanceof TextWatcher) {
            holder.rowTotal.removeTextChangedListener((TextWatcher) holder.rowTotal.getTag());
        }
        TextWatcher rowWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (progressBarChangedFromUser){
                    progressBarChangedFromUser = false;
                } else {
                    // the user has changed the text in the editText

                    boolean stringIsNullOrEmpty = (s.toString().equalsIgnoreCase("") || s.toString().equalsIgnoreCase("0.0")) ? true : false;

                    if(!stringIsNullOrEmpty){

                        // get a string without the decimal point, example: input 128.39 returns 12839
                        String countedPennsString = extractDigitsFromString(s.toString());
                        Log.d("extraction", "extracted string equals: " + countedPennsString);

                        boolean stringIsEmpty = (countedPennsString.length() == 0) ? true : false;

                        // if the entered text is nothing after removing characters (decimal points and commas), we don't want to continue
                        if (!stringIsEmpty){
                            // keep the cursor on the number they are changing
                            holder.rowTotal.requestFocus();

                            // Cents, because extractDigitsFromString drops the separators:
                            // "128.39" gives 12839.
                            int amountInputToSeekbarInCents = Integer.valueOf(countedPennsString);

                            // clear this row's amount so the remaining balance covers what it may take
                            setAmountToRowData(position, 0);

                            // now compare the new amount to get remaining balance
                            boolean amountInputIsGreaterThanRemainingBalanceLimit = (amountInputToSeekbarInCents >= getRemainingBalance()) ? true : false;

                            if(amountInputIsGreaterThanRemainingBalanceLimit){
                                setAmountToRowData(position, getRemainingBalance());

                            } else {
                                setAmountToRowData(position, amountInputToSeekbarInCents);
                            }

                            // A progress set in code calls onProgressChanged with fromUser false,
                            // which reports the new amounts through callback.
                            holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());

                            String newString = Utils.makePennyAmountsPretty(  rowDataObjects.get(position).getAmount());
                            newString = newString.substring(1);
                            // remove the TextChangedListener and set the amount
                            holder.rowTotal.removeTextChangedListener(this);
                            holder.rowTotal.setText(newString);
                            // place cursor on string in the editText
                            holder.rowTotal.setSelection(newString.length());
                            holder.rowTotal.addTextChangedListener(this);

                        } // if entered text exists after removing unwanted symbols


                    } else {
                        // user changed the input text to be empty or 0.0
                        // set the text to nothing, set the amount to row data to 0, set the seekbar to 0
                        holder.rowTotal.removeTextChangedListener(this);
                        holder.rowTotal.setText("");
                        setAmountToRowData(position, 0);
                        holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
                        holder.rowTotal.addTextChangedListener(this);

                    }
                }
            }
        };
        holder.rowTotal.setTag(rowWatcher);
        holder.rowTotal.addTextChangedListener(rowWatcher);

        holder.rowTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard once the amount field loses focus.
                if(!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.rowTotal.getWindowToken(), 0);
                }
            }
        });
    }

    private void setSeekBarListeners(final ViewHolder holder, final int position){

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!fromUser) {
                    // the progress was set in code, so reset the flag and report the amounts
                    progressBarChangedFromUser = false;
                    // Text edits report their amounts through this branch.
                    callback.onPaymentChanged(rowDataObjects);
                } else {

                    // clear this row's amount so the remaining balance covers what it may take
                    setAmountToRowData(position, 0);

                    // now compare the new amount to get remaining balance

                    boolean amountInputIsGreaterThanRemainingBalanceLimit = (progress >= getRemainingBalance()) ? true : false;


                    // cap this row at the remaining balance
                    if(amountInputIsGreaterThanRemainingBalanceLimit){

                        setAmountToRowData(position, getRemainingBalance());
                        // Moves the thumb back to the cap; this call comes back here with fromUser
                        // false and reports the amounts.
                        seekBar.setProgress(rowDataObjects.get(position).getAmount());

                    } else {

                        setAmountToRowData(position, progress);

                    }

                    totalToUseOnRow = Utils.makePennyAmountsPretty( rowDataObjects.get(position).getAmount());
                    totalToUseOnRow = totalToUseOnRow.substring(1);

                    progressBarChangedFromUser = true;
                    holder.rowTotal.setText(totalToUseOnRow);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Reports the final amounts once the drag ends.
                callback.onPaymentChanged(rowDataObjects);
            }
        });
    }

    private void setAmountToRowData(int position, int amountToUse){
        Log.d(TAG, "A price of " + amountToUse + " has been set to position " + position);
        rowDataObjects.get(position).setAmount(amountToUse);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (rowDataObjects != null) ? rowDataObjects.size() : 0;
    }


    private int getRemainingBalance(){

        return totalAmount - sumOfRowDataAmounts();

    }

    private int sumOfRowDataAmounts(){

        // This local hides the totalAmount field.
        int totalAmount = 0;

        for (SplitPaymentDataObject rowObject : rowDataObjects){
            totalAmount += rowObject.getAmount();
        }
        return totalAmount;
    }

    /**
     * Removes the first decimal point and the first comma, strips leading zeros
     * (or returns "0" if only zeros are left) and removes spaces.
     * @param amountString the entered amount text
     * @return the amount in pennies as a string of digits
     */
    private String extractDigitsFromString(String amountString){

        // example: 12000.00 returns 1200000

        // does it have a decimal point?
        boolean decimalPointExists = (amountString.contains(".")) ? true : false;

        // Only the first "." is removed, and then only the first ",". Example: "1,200.50" becomes
        // "1,20050" and then "120050".
        if (decimalPointExists){

            // remove the first decimal point
            amountString = removeTargetString(amountString, ".");
        }

        // same with commas
        boolean commaExists = (amountString.contains(",")) ? true : false;

        if (commaExists){
            amountString = removeTargetString(amountString, ",");
        }

        if (amountString == null || amountString.equalsIgnoreCase("")) {

        } else {
            // it is not null or empty

            // get rid of the zeros in the beginning if there are other digits present other than zeros
            boolean digitsOtherThanZeroPresent = areDigitsOtherThanZeroPresent(amountString);

            if (digitsOtherThanZeroPresent) {

                // Ends because a character other than "0" is known to be present: "005" becomes
                // "5".
                while (amountString.substring(0,1).equalsIgnoreCase("0")){

                    amountString = amountString.substring(1);

                }

            } else {
                // no digits present other than 0
                amountString ="0";
            }
        }

        return (amountString != null) ? amountString.replace(" ", "") : null;
    }

    /**
     * Removes the first occurrence of the single-character target from the base string.
     * @param base String
     * @param target String
     * @return String
     */
    private String removeTargetString (String base, String target){

        int locationOfTarget = base.indexOf(target);
        // An index of 0 falls through to the else branch, which removes that same first character.
        // The callers check contains() first, so -1 does not arrive from them.
        if (locationOfTarget > 0) {
            String stringLeft = base.substring(0, locationOfTarget);
            String stringRight = base.substring(locationOfTarget + 1, base.length());
            base = stringLeft + stringRight;
        } else {
            // remove first character
            base = base.substring(1);
        }
        return base;
    }

    /**
     * Check if there is a character that is not a zero present
     * @param countedPennsString the string to check
     * @return true if any character is not "0"
     */
    private boolean areDigitsOtherThanZeroPresent(String countedPennsString){

        boolean digitsOtherThanZeroPresent = false;
        // Any character other than "0" counts, including separators and spaces; an empty string
        // gives false.
        for (int i = 0; i < countedPennsString.length(); i++) {
            if (countedPennsString.substring(i, i+1).equalsIgnoreCase("0")){
                digitsOtherThanZeroPresent = false;
            } else {
                digitsOtherThanZeroPresent = true;
                break;
            }
        }
        return digitsOtherThanZeroPresent;
    }
}
