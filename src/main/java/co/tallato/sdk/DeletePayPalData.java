package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a PayPal account deletion: the token of the removed account.
 */
public class DeletePayPalData {

    @Expose
    @SerializedName("token")
    private String token;
}
