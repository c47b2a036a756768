package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the "paypal_accounts" POST response. An empty error list means the account was added.
 */
public class AddPaypalAccountResponse {

    @Expose
    @SerializedName("errors")
    private List<BMError> errors = new ArrayList<>();

    public List<BMError> getErrors() {
        return errors;
    }
}
