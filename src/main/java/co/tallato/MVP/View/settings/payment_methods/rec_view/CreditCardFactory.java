/*
 * Maps a card brand name to its icon. getCreditCardResource compares the name, ignoring case,
 * against a fixed set of brands and falls back to the generic bank icon, and getCreditCardDrawable
 * loads the chosen resource.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.tallato.R;

public class CreditCardFactory {

    public static Drawable getCreditCardDrawable(Context context, String typeName) {
        return context.getResources().getDrawable(getCreditCardResource(typeName));
    }

    public static int getCreditCardResource(String typeName) {
        // Used for any name not matched below, e.g. "Maestro" gets the bank icon.
        int resource = R.drawable.card_bank;

        // Case is ignored, so "VISA" and "visa" both pick the Visa icon; a null typeName throws
        // here.
        if (typeName.equalsIgnoreCase("Visa")) {
            resource = R.drawable.card_visa;
        } else if (typeName.equalsIgnoreCase("American Express")){
            resource = R.drawable.card_amex;
        } else if (typeName.equalsIgnoreCase("Discover")){
            resource = R.drawable.card_discover;
        } else if (typeName.equalsIgnoreCase("MasterCard")){
            resource = R.drawable.card_mastercard;
        } else if (typeName.equalsIgnoreCase("Diners Club")){
            resource = R.drawable.card_dinersclub;
        } else if (typeName.equalsIgnoreCase("JCB")){
            resource = R.drawable.card_jcb;
        } else if (typeName.equalsIgnoreCase("UnionPay")){
            resource = R.drawable.card_unionpay;
        } else if (typeName.equalsIgnoreCase("Cirrus Debit")){
            resource = R.drawable.card_cirrus;
        }

        return resource;

    }
}
