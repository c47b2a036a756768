/*
 * Purchase-history view that sets ReceiptFragmentScreen as its receipt fragment before the base
 * class builds its view.
 */
package co.tallato.torontotransitcommision.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryViewImpl;

public class PurchaseHistoryScreen extends PurchaseHistoryViewImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before super.onCreateView so the base class already has the receipt fragment while
        // it creates the view.
        setReceiptFragment(new ReceiptFragmentScreen());

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
