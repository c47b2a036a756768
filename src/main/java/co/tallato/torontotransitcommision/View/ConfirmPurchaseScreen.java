/*
 * Specializes the confirm-purchase view: on every resume it supplies the agreement string as the
 * confirm dialog body and passes a fresh HomeScreen to setHomeFragment.
 */
package co.tallato.torontotransitcommision.View;

import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.torontotransitcommision.R;

public class ConfirmPurchaseScreen extends ConfirmPurchaseViewImpl {

    @Override
    public void onResume() {
        super.onResume();

        setConfirmPurchaseConfirmDialogBody(getContext().getString(R.string.i_agree_to_ttc_tc));
        setHomeFragment(new HomeScreen());
    }
}
