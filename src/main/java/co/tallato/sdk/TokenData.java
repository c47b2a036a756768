/*
 * Gson model that maps one client token string from the JSON response onto a field with a getter
 * and setter.
 */
package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenData {

    @SerializedName("braintree_client_token")
    @Expose
    private String braintreeClientToken;

    public String getBraintreeClientToken() {
        return braintreeClientToken;
    }

    public void setBraintreeClientToken(String braintreeClientToken) {
        this.braintreeClientToken = braintreeClientToken;
    }

}
