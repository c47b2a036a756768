/*
 * Gson model for a PayPal deletion reply, binding JSON key "data" to data and key "error" to the
 * errors list.
 */
package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeletePayPalResponse {
    @Expose
    @SerializedName("data")
    private DeletePayPalData data;
    @Expose
    @SerializedName("error")
    private List<BMError> errors = new ArrayList<>();

    public List<BMError> getErrors() {
        return errors;
    }

    public void setErrors(List<BMError> error) {
        this.errors = error;
    }

    public DeletePayPalData getData() {
        return data;
    }

    public void setData(DeletePayPalData data) {
        this.data = data;
    }
}
