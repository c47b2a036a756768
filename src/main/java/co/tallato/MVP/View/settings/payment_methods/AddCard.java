/*
 * Collects a new payment card from the user and submits it through AddCardRequest. The card number
 * field drives the flow: its watcher detects the card type from the first digits, and when it
 * loses focus or reaches full length it slides left to show only its last four digits and reveals
 * the expiration, CVV and postal fields. As each later field is filled, its watcher checks or
 * formats the input and moves focus on, from number to expiration, CVV, postal code and nickname.
 * saveCard checks the fields with isValidCard, which also fills the expiration month and year, and
 * then sends the request. The request callbacks share isCardAddedSuccessfully and
 * isAddCardisVisible with onResume and onPause, so a success that arrives while the screen is
 * hidden still closes it on return.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.MVP.View.settings.payment_methods.snappycardentry.CreditCard;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.AddCardRequest;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Card;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddCard extends Fragment implements
        Validator.ValidationListener,
        AddCardRequest.AddCardRequestListener {

    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.creditCardImageView) ImageView creditCardImageView;

    /**
     * Fields marked NotEmpty are checked by the validator in saveCard, and any empty one gets an
     * error set in onValidationFailed.
     */
    @NotEmpty
    @Bind(R.id.creditCardNumberField) EditText creditCardNumberField;

    @NotEmpty
    @Bind(R.id.expirationField) EditText expirationField;

    @NotEmpty
    @Bind(R.id.cvvField) EditText cvvField;

    @NotEmpty
    @Bind(R.id.zipCodeField) EditText zipCodeField;

    @NotEmpty
    @Bind(R.id.cardNickname) EditText cardNickname;

    @Bind(R.id.saveCard) Button saveCardButton;

    private Validator validator;

    private String nickname;
    private String card_number;
    /**
     * expiration_month and expiration_year are filled only by isValidCard, from the MM/YY text,
     * and are read by addCardRequest.
     */
    private String expiration_month;
    private String expiration_year;
    private String cvv;
    private String zipCode;
    /**
     * Set by checkCardType when the detected type is AMEX. It makes the CVV four digits instead of
     * three and moves focus off the number at 15 digits.
     */
    private boolean isAMEX = false;
    /**
     * Prepended to the two-digit year, so 27 becomes 2027 in both the expiry check and the
     * submitted year.
     */
    private String yearPrefix = "20";
    /**
     * Set when a request succeeds. If the fragment is not visible at that moment, onResume later
     * shows the success message and closes the screen.
     */
    private boolean isCardAddedSuccessfully = false;
    /**
     * True between onResume and onPause. It decides whether a success callback may close the
     * screen at once.
     */
    private boolean isAddCardisVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_card, container, false);
        // Views must be bound before any line below touches the fields.
        ButterKnife.bind(this, v);
        setContentDescriptions();
        // Reset for each new view, so a flag left from an earlier view does not close this one on
        // resume.
        isCardAddedSuccessfully = false;

        //Setup Validator
        validator = new Validator(this);
        validator.setValidationListener(this);

        // The number field gets three handlers: type detection and auto-advance while typing,
        // slide open or closed on focus changes, and slide closed when the keyboard's Next action
        // is pressed.
        creditCardNumberField.addTextChangedListener(new CreditcardNumTextWatcher());
        creditCardNumberField.setOnFocusChangeListener(new CardFieldFocusChangedListener());
        creditCardNumberField.setOnEditorActionListener(OnCreditCardEditNextPress);
        setFocusChangedListenerOnFields();
        setExpirationFieldLogic();
        cvvField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cvv = cvvField.getText().toString();
                int length = cvv.length();

                // A non-AMEX CVV is three digits, so at 3 focus moves to postal code. A fourth
                // digit is cut off, e.g. 1234 becomes 123, and that setText re-enters this watcher
                // at length 3, so focus is requested again.
                if (!isAMEX) {
                    if (length == 3) {
                        zipCodeField.requestFocus();
                        zipCodeField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    } else if (length == 4) {
                        cvvField.setText(cvv.substring(0,3));
                        zipCodeField.requestFocus();
                        zipCodeField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                } else if (length == 4) {
                    zipCodeField.requestFocus();
                    zipCodeField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, so a keyboard opened by the focus moves above is hidden
                // again while the navigation drawer is open.
                checkIfDrawerIsOpened();
                updateSaveButton();
            }
        });
        // Postal code gets two watchers: this call adds the one that advances focus, and the next
        // adds the save-button refresh.
        setZipCodeCheck();
        zipCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
        updateSaveButton();

        return v;
    }

    /**
     * Moves focus to the nickname field once the postal code has exactly 10 characters. Shorter
     * codes need a manual move.
     */
    private void setZipCodeCheck() {
        zipCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String zipCode = zipCodeField.getText().toString();
                if (zipCode.length() == 10) {
                    cardNickname.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Hides the soft keyboard when the shared navigation drawer, held in a static field of
     * NavigationDrawerMasterActivity, is open on the start edge.
     */
    private void checkIfDrawerIsOpened(){
        if (NavigationDrawerMasterActivity.drawer.isDrawerOpen(Gravity.START)){
            hideKeyBoard();
        }
    }

    /**
     * With TalkBack running, the nickname, number and CVV fields get spoken content descriptions,
     * and expiration and postal code get descriptive hints. Otherwise all five get short visual
     * hints. This needs bound views and an attached context.
     */
    private void setContentDescriptions() {
        if (isAccessibilitySettingsOn(getContext())) {
            cardNickname.setContentDescription(getContext().getString(R.string.payment_methods_card_nickname_description));
            creditCardNumberField.setContentDescription(getContext().getString(R.string.payment_methods_credit_card_number_description));
            cvvField.setContentDescription(getContext().getString(R.string.payment_methods_cvv_content_description));
            expirationField.setHint(getContext().getString(R.string.payment_methods_exp_date_content_description));
            zipCodeField.setHint(getContext().getString(R.string.payment_methods_postal_code_content_description));
        } else {
            cardNickname.setHint(getContext().getString(R.string.card_nick));
            creditCardNumberField.setHint(getContext().getString(R.string.card_hint));
            cvvField.setHint(getContext().getString(R.string.cvv));
            expirationField.setHint(getContext().getString(R.string.mmyy));
            zipCodeField.setHint(getContext().getString(R.string.postal_code));
        }
    }

    /**
     * Returns true only when accessibility is on and a TalkBack service is among the enabled
     * services.
     */
    private boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        try {
            // A missing setting leaves accessibilityEnabled at 0, which is treated as disabled.
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v(TAG, "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v(TAG, "***ACCESSIBILITY IS ENABLED***");
            // The enabled-services setting is a colon-separated list of component names. For
            // example, in a:b/.TalkBackService the second entry contains TalkBackService and ends
            // the search with true.
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v(TAG, "-------------- > accessibilityService :: " + accessibilityService);
                    if (accessibilityService.contains("TalkBackService")) {
                        Log.v(TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v(TAG, "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

    /**
     * The expiration hint is chosen again each time the field gains focus, so it follows TalkBack
     * being switched on or off while the screen is open. The other three fields use
     * FieldFocusChangedListener.
     */
    private void setFocusChangedListenerOnFields() {
        expirationField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isAccessibilitySettingsOn(getContext())) {
                        expirationField.setHint(getString(R.string.payment_methods_exp_date_content_description));
                    } else {
                        expirationField.setHint(getString(R.string.mmyy));
                    }
                }
            }
        });
        cvvField.setOnFocusChangeListener(new FieldFocusChangedListener(getContext()));
        zipCodeField.setOnFocusChangeListener(new FieldFocusChangedListener(getContext()));
        cardNickname.setOnFocusChangeListener(new FieldFocusChangedListener(getContext()));

    }

    private void setExpirationFieldLogic() {
        // Returning false lets the key go on to the field's normal handling after the slash is
        // stripped.
        expirationField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                int currentLength = expirationField.getText().toString().length();
                //drop the slash when backspace is pressed right after it
                if (keyCode == KeyEvent.KEYCODE_DEL && currentLength == 3) {
                    // With three characters, e.g. 12/, stripping leaves 12, and the field then
                    // handles the delete itself.
                    String textWithoutSlash = expirationField.getText().toString().replaceAll("/", "");
                    expirationField.setText(textWithoutSlash);
                }
                return false;
            }
        });
        expirationField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = expirationField.getText().length();
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);

                // Inserts the slash when three or more characters are typed without one: 123 has
                // month 12, which passes, and becomes 12/3. setText here re-enters this watcher
                // with text that now contains a slash, so this block does not run a second time.
                if (length >= 3 && !expirationField.getText().toString().contains("/")) {
                    int expirationMonthEntered = Integer.parseInt(expirationField.getText().toString().substring(0, 2));

                    // Months outside 1 to 12, e.g. 13 or 00, clear the field and show an error,
                    // and the return skips the year check.
                    if (expirationMonthEntered > 12 || expirationMonthEntered <= 0) {
                        expirationField.setText("");
                        hideKeyBoard();
                        Snackbar.make(getView(), getActivity().getString(R.string.invalid_expiration_month), Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    String textWithoutSlash = s.toString();
                    String firstHalf = textWithoutSlash.substring(0, 2);
                    String secondHalf = textWithoutSlash.substring(2);

                    String textWithSlash = firstHalf + "/" + secondHalf;
                    expirationField.setText(textWithSlash);
                    length = expirationField.getText().length();
                    // Keeps the cursor at the end after the text is replaced.
                    expirationField.setSelection(expirationField.getText().length());
                }
                // At the full MM/YY length, the year is 20 plus the last two characters, so 12/34
                // gives 2034. A year before the current calendar year, or one that does not parse
                // as a number, clears the field and shows and announces an error. Otherwise focus
                // moves to the CVV.
                if (expirationField.getText().toString().length() == 5) {
                    String yearEntered = (yearPrefix + expirationField.getText().toString().substring(3));
                    if (isNumeric(yearEntered)) {
                        if (Integer.parseInt(yearEntered) < currentYear) {
                            expirationField.setText("");
                            hideKeyBoard();
                            String message = getActivity().getString(R.string.invalid_expiration_year);
                            Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            expirationField.announceForAccessibility(message);
                        } else {
                            cvvField.requestFocus();
                            cvvField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    } else {
                        expirationField.setText("");
                        hideKeyBoard();
                        String message = getActivity().getString(R.string.invalid_expiration_year);
                        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        expirationField.announceForAccessibility(message);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkIfDrawerIsOpened();
                updateSaveButton();
            }
        });
    }

    /**
     * Does nothing once the fragment has no view, so late callbacks never ask for a window token
     * that does not exist.
     */
    private void hideKeyBoard() {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Returns whether str parses as an int: 2034 does, 20ab does not.
     */
    public static boolean isNumeric(String str)
    {
        try
        {
            Integer.parseInt(str);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

    /**
     * A card counts as valid only when the CVV field is visible, postal code is non-empty,
     * expiration is a full MM/YY and the CVV has 4 digits for AMEX or 3 otherwise. Once the first
     * check passes, it also sets expiration_month and expiration_year, e.g. 08/27 gives 08 and
     * 2027, and leaves both null for any other expiration text. It must therefore run before
     * addCardRequest.
     */
    private boolean isValidCard() {

        // The CVV field becomes visible only after the number field has slid closed.
        if (cvvField.getVisibility() == View.VISIBLE &&
                !(zipCodeField.getText().length() == 0)
                ) {

            expiration_month = null;
            expiration_year = null;

            if (expirationField.getText().length() == 5) {
                expiration_month = expirationField.getText().toString().substring(0, 2);
                expiration_year = yearPrefix + expirationField.getText().toString().substring(3);
            }

            if (expiration_month != null && expiration_month.length() == 1) {
                expiration_month = "0" + expiration_month;
            }

            boolean isValidCNSV =
                    expiration_month != null &&
                            expiration_year != null &&
                            !expiration_month.isEmpty() &&
                            !expiration_year.isEmpty();

            if (isAMEX) {
                return isValidCNSV && cvvField.getText().toString().length() == 4;
            } else {
                return isValidCNSV && cvvField.getText().toString().length() == 3;
            }
        }

        return false;
    }

    private void updateSaveButton() {
    }

    /**
     * On the keyboard's Next action the number slides closed. Returning false lets the default
     * Next focus move still happen.
     */
    private TextView.OnEditorActionListener OnCreditCardEditNextPress = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                animateClose();
            }
            return false;
        }
    };

    /**
     * Hides the keyboard and runs the validator, which flags empty annotated fields through
     * onValidationFailed.
     */
    @OnClick(R.id.saveCard)
    public void saveCard() {
        hideKeyBoard();
        validator.validate();

        if ("XTA".equals("Example Airport Line")) {
            if (isValidCard()) {
                nickname = cardNickname.getText().toString();
                card_number = creditCardNumberField.getText().toString();
                cvv = cvvField.getText().toString();
                zipCode = zipCodeField.getText().toString();
                addCardRequest();
            } else {
                if (creditCardNumberField.getText().toString().isEmpty())
                    Snackbar.make(getView(), getActivity().getString(R.string.error_cardnumber), Snackbar.LENGTH_SHORT).show();
                else if (expirationField.getVisibility() == View.VISIBLE && expirationField.getText().toString().isEmpty())
                    Snackbar.make(getView(), getActivity().getString(R.string.error_expiration), Snackbar.LENGTH_SHORT).show();
                else if (cvvField.getVisibility() == View.VISIBLE && cvvField.getText().toString().isEmpty())
                    Snackbar.make(getView(), getActivity().getString(R.string.error_cvv), Snackbar.LENGTH_SHORT).show();
                else if (zipCodeField.getVisibility() == View.VISIBLE && zipCodeField.getText().toString().isEmpty())
                    Snackbar.make(getView(), getActivity().getString(R.string.error_zipcode), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // Field texts are copied into the fields read by addCardRequest only after isValidCard
            // has set the month and year.
            if (isValidCard()) {
                nickname = cardNickname.getText().toString();
                card_number = creditCardNumberField.getText().toString();
                cvv = cvvField.getText().toString();
                zipCode = zipCodeField.getText().toString();
                addCardRequest();
            } else {
                Snackbar.make(getView(), getActivity().getString(R.string.please_enter_correct_card_details), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends all collected values with this fragment as listener, so the result arrives in
     * onAddCardRequestSuccess or onAddCardRequestError. The month and year come from the last
     * isValidCard call.
     */
    private void addCardRequest() {
        new AddCardRequest(
                getActivity(),
                this,
                getActivity().getString(R.string.adding_card),
                new ArrayList<String>(),
                nickname,
                card_number,
                expiration_month,
                expiration_year,
                cvv,
                zipCode
        ).execute();
    }

    // Slides the card number left so only the last four digits stay visible, then shows the other fields
    private void animateClose() {
        String numbers = creditCardNumberField.getText().toString();
        // The slide distance is the drawn width of all but the last four characters. For 16
        // digits, the first 12 are measured and the field moves left by that many pixels. With
        // fewer than four characters the field stays in place.
        int length = numbers.length() - 4;
        if (length >= 0) {
            float paintWidth = creditCardNumberField.getPaint().measureText(numbers, 0, length);
            float translateX = 0 - paintWidth;

            ObjectAnimator slideCreditCardNumbersLeft = ObjectAnimator.ofFloat(creditCardNumberField, "translationX", translateX).setDuration(200);
            slideCreditCardNumbersLeft.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The fields are revealed at the start, so they appear while the number
                    // slides.
                    expirationField.setVisibility(View.VISIBLE);
                    cvvField.setVisibility(View.VISIBLE);
                    zipCodeField.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    creditCardNumberField.clearFocus();
                    expirationField.requestFocus();
                    expirationField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                    String cardNums = creditCardNumberField.getText().toString();
                    // A number shorter than the AMEX length brings up a toast warning that the
                    // digits may be wrong.
                    if (cardNums.length() < CreditCard.AMEX.getLength())
                        Toast.makeText(getActivity(), getActivity().getString(R.string.you_may_not_have_entered_correct_digits_for_your_Card), Toast.LENGTH_SHORT).show();
                    updateSaveButton();
                }
            });
            slideCreditCardNumbersLeft.start();
            // Focus moves to expiration at once, and again after the 200 ms slide ends.
            expirationField.requestFocus();
            expirationField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * Slides the number open on focus, hiding the other fields, and slides it closed on focus loss
     * with the keyboard hidden.
     */
    private class CardFieldFocusChangedListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                animateOpen();
            } else {
                hideKeyBoard();
                animateClose();
            }
        }

        /**
         * Works like the fragment's animateClose, but after the slide it shows the keyboard on
         * expiration unless the drawer is open. It skips all of this if the fragment was detached
         * during the 200 ms animation.
         */
        private void animateClose() {
            String numbers = creditCardNumberField.getText().toString();
            int length = numbers.length() - 4;
            if (length >= 0) {
                float paintWidth = creditCardNumberField.getPaint().measureText(numbers, 0, length);
                float translateX = 0 - paintWidth;

                ObjectAnimator slideCreditCardNumbersLeft = ObjectAnimator.ofFloat(creditCardNumberField, "translationX", translateX).setDuration(200);
                slideCreditCardNumbersLeft.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        expirationField.setVisibility(View.VISIBLE);
                        cvvField.setVisibility(View.VISIBLE);
                        zipCodeField.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (getContext() != null && getActivity() != null) {
                            if (expirationField.getVisibility() == View.VISIBLE) {
                                expirationField.requestFocus();
                                if (NavigationDrawerMasterActivity.drawer.isDrawerOpen(Gravity.START)) {
                                    hideKeyBoard();
                                } else {
                                    InputMethodManager keyboard = (InputMethodManager)
                                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    keyboard.showSoftInput(expirationField, 0);
                                }
                            }

                            String cardNums = creditCardNumberField.getText().toString();
                            if (cardNums.length() < CreditCard.AMEX.getLength())
                                Toast.makeText(getActivity(), getActivity().getString(R.string.you_may_not_have_entered_correct_digits_for_your_Card), Toast.LENGTH_SHORT).show();
                            updateSaveButton();
                        }
                    }
                });
                slideCreditCardNumbersLeft.start();
            }
        }

        private void animateOpen() {
            // A translation of 0 brings the full number back into view, and the other three fields
            // are hidden from the start of the slide.
            ObjectAnimator slideCreditCardNumbersRight = ObjectAnimator.ofFloat(creditCardNumberField, "translationX", 0).setDuration(200);
            slideCreditCardNumbersRight.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    expirationField.setVisibility(View.GONE);
                    cvvField.setVisibility(View.GONE);
                    zipCodeField.setVisibility(View.GONE);
                }
            });
            slideCreditCardNumbersRight.start();
        }
    }

    /**
     * Auto-advances focus and detects the card type while the number is typed.
     */
    private class CreditcardNumTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int mCount = creditCardNumberField.getText().length();

            // Focus moves to expiration at 15 digits for AMEX, and at 16 for any type, AMEX
            // included.
            if (isAMEX && mCount == 15) {
                expirationField.requestFocus();
            } else if (mCount == 16) {
                expirationField.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once the number reaches the AMEX length, it slides closed only when its length
            // equals the detected type's length, or BANK's length when no type has been detected.
            if (s.length() >= CreditCard.AMEX.getLength()) {
                CreditCard currentCard = (CreditCard) creditCardImageView.getTag();
                if (currentCard == null) {
                    if (s.length() == CreditCard.BANK.getLength()) {
                        animateClose();
                    }
                } else {
                    if (s.length() == currentCard.getLength()) {
                        animateClose();
                    }
                }
            } else {
                // Type detection runs only on fewer than four characters, so the type is fixed by
                // the first three digits.
                if (s.length() < 4) {
                    checkCardType(s.toString());
                }
                updateSaveButton();
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error's view is cast to EditText, which holds because only EditText fields carry
        // NotEmpty. Under a French locale a fixed required-field string replaces the library's
        // message.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());

            // Display error messages
            if (Locale.getDefault().getLanguage().equals("fr")) {
                ((EditText) view).setError(getString(R.string.this_field_is_required));
            } else {
                ((EditText) view).setError(message);
            }
        }
        updateSaveButton();
    }

    /**
     * If the screen is hidden, only the flag is kept and onResume finishes the job.
     */
    @Override
    public void onAddCardRequestSuccess(Card new_card) {
        isCardAddedSuccessfully = true;

        if (isAddCardisVisible) {
            Snackbar.make(getView(), getActivity().getString(R.string.adding_card_success), Snackbar.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onAddCardRequestError(BMErrors errors) {
        isCardAddedSuccessfully = false;
        // The request can finish after the view is gone, and without this return Snackbar.make
        // would get a null view.
        if (getView() == null) {
            return;
        }
        if (Locale.getDefault().getLanguage().equals("fr")) {
            Snackbar.make(getView(), getString(R.string.adding_card_error), Snackbar.LENGTH_SHORT).show();
        } else {
            // Other locales show the first error's message from the response.
            Snackbar.make(getView(), ((BMError) errors.getErrors().get(0)).getMessage() + "", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Values are tried in declaration order, and the first whose pattern fully matches the prefix
     * wins. The image and tag change only when the type differs, and isAMEX follows the match.
     * When nothing matches, the previous type stays.
     */
    private void checkCardType(String numbers) {
        for (CreditCard card : CreditCard.values()) {
            if (card.getPattern().matcher(numbers).matches()) {
                if (creditCardImageView.getTag() != card) {
                    creditCardImageView.setImageResource(card.getImageResource());
                    creditCardImageView.setTag(card);
                    isAMEX = card == CreditCard.AMEX;
                }
                return;
            }
        }
        updateSaveButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        isAddCardisVisible = true;
        // A success that arrived while paused is shown and the screen closed here. The flag is
        // cleared first so this happens only once.
        if (isCardAddedSuccessfully) {
            isCardAddedSuccessfully = false;
            Snackbar.make(getView(), getActivity().getString(R.string.adding_card_success), Snackbar.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
        // Sets the shared toolbar title through a static field of MasterActivity.
        MasterActivity.toolbar.setTitle(getString(R.string.add_a_card));
        getView().announceForAccessibility(getContext().getString(R.string.accessibility_add_card_descriptor));
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, success callbacks leave the closing to onResume.
        isAddCardisVisible = false;
    }
}
