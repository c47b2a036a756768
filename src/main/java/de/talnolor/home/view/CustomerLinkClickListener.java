/*
 * Forwards every click to the owning HomeModuleCustomerLinkView's openCustomerLink(). One listener
 * serves one view, and the clicked View argument is ignored.
 */
package de.talnolor.home.view;

import android.view.View;

/**
 * ClickListener opening the customer link
 */
class CustomerLinkClickListener implements View.OnClickListener {

    final HomeModuleCustomerLinkView customerLinkView;

    CustomerLinkClickListener(HomeModuleCustomerLinkView customerLinkView) {
        this.customerLinkView = customerLinkView;
    }

    @Override
    public void onClick(View v) {
        customerLinkView.openCustomerLink();
    }
}
