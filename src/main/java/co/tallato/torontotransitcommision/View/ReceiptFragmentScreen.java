/*
 * Gives the base receipt fragment its logo drawable and a UseTicketsScreen, setting both before
 * super.onResume runs.
 */
package co.tallato.torontotransitcommision.View;

import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.torontotransitcommision.R;

/**
 * Defines overridden details for displaying {@link ReceiptFragment}
 */
public class ReceiptFragmentScreen extends ReceiptFragment {
    @Override
    public void onResume() {
        setTopLogoDrawableId(R.drawable.ttc_side_logo);
        setUseTicketScreen(UseTicketsScreen.newInstance());

        super.onResume();
    }
}
