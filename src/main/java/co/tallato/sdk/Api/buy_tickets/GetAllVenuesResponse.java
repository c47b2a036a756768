package co.tallato.sdk.Api.buy_tickets;

import co.tallato.sdk.BMError;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the "/venues" response: the venues under "data" and the API's "errors".
 */
public class GetAllVenuesResponse {

    @Expose
    @SerializedName("data")
    private Data data = new Data();
    /**
     * Starts as an empty list, so an absent key leaves getErrors non-null.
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
        @SerializedName("venues")
        private ArrayList<Venue> venues = new ArrayList<>();

        public List<Venue> getVenues() {
            return venues;
        }
    }
}
