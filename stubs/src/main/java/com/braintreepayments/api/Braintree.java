// Stand-in for Braintree 1.x com.braintreepayments.api.Braintree (billing; the Braintree SDK only
// talks to Braintree's servers, so it is kept off the class path). Setup succeeds, but it answers
// unpaid: asking for a PayPal payment method creates none, unless a test has called
// setPayingForTests first, so no payment goes through on its own.
package com.braintreepayments.api;

import android.content.Context;
import android.util.Log;

import com.braintreepayments.api.models.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class Braintree {

    private static final String TAG = "Braintree";
    private static String testNonce;

    private final List<PaymentMethodCreatedListener> listeners = new ArrayList<>();

    private Braintree() {
    }

    public static void setup(Context context, String clientToken, BraintreeSetupFinishedListener listener) {
        if (clientToken == null || clientToken.isEmpty()) {
            listener.onBraintreeSetupFinished(false, null, "no client token", null);
            return;
        }
        listener.onBraintreeSetupFinished(true, new Braintree(), null, null);
    }

    /** For tests only: later PayPal requests create a payment method with this nonce (null: none). */
    public static void setPayingForTests(String nonce) {
        testNonce = nonce;
    }

    public void addListener(PaymentMethodCreatedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PaymentMethodCreatedListener listener) {
        listeners.remove(listener);
    }

    /** What the PayPal button asks for: answers unpaid unless a test set a nonce. */
    public boolean startPayWithPayPal() {
        if (testNonce == null) {
            Log.i(TAG, "PayPal is not available: no payment method created");
            return false;
        }
        PaymentMethod paymentMethod = new PaymentMethod(testNonce);
        for (PaymentMethodCreatedListener listener : new ArrayList<>(listeners)) {
            listener.onPaymentMethodCreated(paymentMethod);
        }
        return true;
    }

    public interface BraintreeSetupFinishedListener {
        void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception);
    }

    public interface PaymentMethodCreatedListener {
        void onPaymentMethodCreated(PaymentMethod paymentMethod);
    }
}
