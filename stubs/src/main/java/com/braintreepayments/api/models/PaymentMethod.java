// Stand-in for Braintree 1.x com.braintreepayments.api.models.PaymentMethod (billing; the Braintree
// SDK only talks to Braintree's servers, so it is kept off the class path): a created payment
// method, known to the app by its nonce.
package com.braintreepayments.api.models;

public class PaymentMethod {

    private final String nonce;

    public PaymentMethod(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
