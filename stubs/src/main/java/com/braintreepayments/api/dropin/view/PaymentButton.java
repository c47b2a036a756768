// Stand-in for Braintree 1.x drop-in com.braintreepayments.api.dropin.view.PaymentButton (billing;
// the 1.x drop-in is not served): a "PayPal" button that asks its Braintree for a PayPal payment
// method when tapped, and says so when none is created.
package com.braintreepayments.api.dropin.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.braintreepayments.api.Braintree;

public class PaymentButton extends Button implements View.OnClickListener {

    private Braintree braintree;

    public PaymentButton(Context context) {
        this(context, null);
    }

    public PaymentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("PayPal");
        setOnClickListener(this);
    }

    public void initialize(Activity activity, Braintree braintree) {
        this.braintree = braintree;
    }

    @Override
    public void onClick(View v) {
        if (braintree == null || !braintree.startPayWithPayPal()) {
            Toast.makeText(getContext(), "PayPal is not available", Toast.LENGTH_SHORT).show();
        }
    }
}
