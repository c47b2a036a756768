/*
 * Maps the client-token response body with Gson: getData returns the nested Data that holds the
 * token string, and getErrors returns the error list. If the Gson instance excludes fields without
 * @Expose, only these fields are read.
 */
package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the "paypal_client_token" response: the Braintree client token under "data".
 */
public class PayPalTokenData {

    @Expose
    @SerializedName("data")
    private Data data;
    /**
     * The initializer gives getErrors an empty list rather than null when the "errors" key is
     * absent from the JSON.
     */
    @Expose
    @SerializedName("errors")
    private List<BMError> errors = new ArrayList<>();

    public Data getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }

    public static class Data {
        @Expose
        @SerializedName("braintree_client_token")
        private String braintreeClientToken;

        public String getBraintreeClientToken() {
            return braintreeClientToken;
        }
    }
}
