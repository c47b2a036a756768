package co.tallato.MVP.View.settings.payment_methods.snappycardentry;

import co.tallato.R;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * The CreditCard brand constant items.
 */
public enum CreditCard {
    /**
     * Each pattern is a brand prefix followed by any digits, so a number can be matched while it
     * is still being typed. For example, "4" alone already matches VISA. Non-digit characters
     * never match.
     */
    VISA(R.drawable.card_visa, "Visa", 16, "^4[0-9]*$"),
    MASTERCARD(R.drawable.card_mastercard, "MasterCard", 16, "^5[1-5][0-9]*$"),
    /**
     * AMEX is the only brand expecting 15 digits; the rest expect 16.
     */
    AMEX(R.drawable.card_amex, "American Express", 15, "^3[47][0-9]*$"),
    DINERCLUB(R.drawable.card_dinersclub, "Diners Club", 16, "^3(?:0[0-5]|[68])[0-9]*$"),
    DISCOVER(R.drawable.card_discover, "Discover", 16, "^6(?:011|5)[0-9]*$"),
    MAESTRO(R.drawable.card_maestro, "Maestro", 16, "^(?:5018|5020|5038|5612|5893|6304|6759|6761|6762|6763|0604|6390)[0-9]*$"),
    JCB(R.drawable.card_jcb, "JCB", 16, "^(?:2131|1800|35)[0-9]*$"),
    UNIONPAY(R.drawable.card_unionpay, "UnionPay", 16, "^(?:62|88)[0-9]*$"),
    SOLO(R.drawable.card_solo, "Solo Debit", 16, "^(6767|6334)[0-9]*$"),
    /**
     * BANK is the fallback brand and has no prefix pattern.
     */
    BANK(R.drawable.card_bank, "Bank", 16, "");

    /**
     * Lookup HashMap for populating CreditCard item by specific name.
     */
    private static final HashMap<String, CreditCard> CREDITCARD_BY_NAME = new HashMap<>();

    private int mResource;
    private String mName;
    private int mLength;
    private String mRegex;
    private Pattern mPattern;

    /**
     * Populate HashMap with CreditCard items using CreditCard name as key from the values
     * enumerated in the CreditCard brand constant.
     */
    static {
        // Keys are the exact display names, so duplicate names would overwrite one another.
        for (CreditCard tempCreditCard : CreditCard.values()) {
            CREDITCARD_BY_NAME.put(tempCreditCard.getName(), tempCreditCard);
        }
    }

    /**
     * CreditCard brand constructor method.
     * Assign values to inner variables when initiated
     */
    CreditCard(int resource, String name, int length, String regex) {
        mResource = resource;
        mName = name;
        mLength = length;
        mRegex = regex;
        // Each pattern is compiled once when the enum loads, so matching never recompiles it.
        mPattern = Pattern.compile(regex);
    }

    /**
     * Method of getting the image resource of specific brand.
     * @return int
     */
    public int getImageResource() {
        return mResource;
    }

    /**
     * Method of getting the name of specific brand.
     * @return String
     */
    public String getName() {
        return mName;
    }

    /**
     * Method of getting the length of specific brand (how many digits/chars).
     * @return int
     */
    public int getLength() {
        return mLength;
    }

    /**
     * Method of getting the regex pattern of specific brand (Used to match the leading digits of a
     * credit card to identify type).
     * @return String
     */
    public String getRegex() {
        return mRegex;
    }

    /**
     * Method of getting the regex pattern of specific brand (Used to match the leading digits of a
     * credit card to identify type).
     * @return Pattern
     */
    public Pattern getPattern() {
        return mPattern;
    }

    /**
     * Given the name of a type, return the relevant CreditCard item.
     * @return CreditCard
     */
    public static CreditCard valueOfName(String name) {
        // Case-sensitive, unlike CreditCardFactory: "visa" returns null. Any name not listed also
        // returns null.
        return CREDITCARD_BY_NAME.get(name);
    }
}
