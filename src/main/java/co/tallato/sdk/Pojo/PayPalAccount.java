/*
 * Holds a saved account's email, token and default flag, and can only be created through Builder.
 * Callers set values on a Builder, then build copies them into a new PayPalAccount, which has no
 * setters.
 */
package co.tallato.sdk.Pojo;

/**
 * A PayPal account saved as a payment method, from the "braintree_paypal_payment_methods" array.
 * The token identifies it when it is deleted.
 */
public class PayPalAccount {

    private String email;
    private String token;
    private boolean isDefault;

    private PayPalAccount(Builder builder) {
        this.email = builder.email;
        this.token = builder.token;
        this.isDefault = builder.isDefault;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    /**
     * Each setter returns the same builder so calls can chain. Values never set stay null, or
     * false for isDefault. Calling build again yields a separate account from the builder's
     * current values.
     */
    public static class Builder {
        private String email;
        private String token;
        private boolean isDefault;

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public PayPalAccount build() {
            return new PayPalAccount(this);
        }
    }
}
