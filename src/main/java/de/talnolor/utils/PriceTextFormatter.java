/*
 * Builds a short price label for a connection overview and formats cent amounts with a currency.
 * formatTicketPrice walks sets, then their groups, then their items in that order. It returns the
 * first item flagged for the overview that has a positive price, formatted by formatPrice, or an
 * empty string when none qualifies.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionDetails;

import java.text.NumberFormat;
import java.util.Hashtable;

public class PriceTextFormatter {

    public static String formatTicketPrice(Context context, ConnectionDetails s) {
        if (s == null || s.getSetCount() == 0) {
            return "";
        }

        if (s != null && s.getSetCount() != 0) {
            for (int i = 0; i < s.getSetCount(); i++) {
                int section = s.getSetId(i);
                int mCount = s.getGroupCount(section);
                for (int j = 0; j < mCount; j++) {
                    int msg = s.getGroupId(section, j);
                    int aCount = s.getItemCount(msg);
                    for (int k = 0; k < aCount; k++) {
                    	
                        int attr = s.getItemId(msg, k);
                        Hashtable<String, String> h = s.getItemAttributes(attr);
                        // An item counts only when it carries the ShowInOverview key with any
                        // value but "false"; items without the key are skipped.
                        if (h.containsKey("ShowInOverview") && !h.get("ShowInOverview").equals("false")) {
                            int price = s.getItemPriceValue(attr);
                            StringBuilder builder = new StringBuilder();

                            // Items with a zero or negative price are passed over, and the search
                            // goes on with the next item.
                            if (price > 0) {
                                builder.append(s.getItemName(attr)).append(" ");
                                // A fromPrice attribute of "1" puts the localized "from" word
                                // between the item name and the amount.
                                if ("1".equals(s.getItemAttributes(attr).get("fromPrice"))) {
                                    builder.append(context.getString(R.string.haf_price_from))
                                            .append(" ");
                                }
                                builder.append(formatPrice(context, price, s.getItemCurrency(attr)));
                                return builder.toString();
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    public static String formatPrice(Context context, int cent, String currency) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(2);
        // Cents become a decimal number with at least two fraction digits in the default locale;
        // 1250 gives "12.50" or "12,50".
        String priceString = format.format((float) cent / 100);
        try {
            String cur_key = "haf_currency_" + currency.toUpperCase();
            // Looks up a string resource named haf_currency_ plus the upper-cased currency code.
            // If it exists, it serves as a format template with the amount as its argument;
            // otherwise the bare number is returned. Any failure, such as a null currency throwing
            // on toUpperCase, also leaves the bare number.
            int currencyId = context.getResources().getIdentifier(cur_key, "string",
                    context.getPackageName());
            if (currencyId != 0) {
                priceString = context.getResources().getString(currencyId, priceString);
            }
        } catch (Throwable t) {
            // do nothing
        }
        return priceString;
    }

}
