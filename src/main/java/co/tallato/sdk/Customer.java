/*
 * Models a customer record that can be built from a JSON object, from explicit values, from
 * another Customer, or from an Android Parcel. The list builders read the "customers" array from a
 * JsonResponse and map each element in order. writeToParcel and the Parcel constructor share one
 * fixed field order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Customer implements Parcelable {
    @SuppressWarnings("unused")
    private static final String TAG = Customer.class.getSimpleName();

    private String user_uuid;
    private String full_name;
    private String email;
    private String phone;

    /**
     * user_uuid and full_name are required, and getString throws if either is missing. email and
     * phone use optString, which gives an empty string instead of failing.
     */
    public Customer(JSONObject json_customer_obj) throws JSONException, IOException {
        user_uuid = json_customer_obj.getString("user_uuid");
        full_name = json_customer_obj.getString("full_name");
        email = json_customer_obj.optString("email");
        phone = json_customer_obj.optString("phone");
    }

    public Customer(String user_uuid, String full_name, String email, String phone) {
        this.user_uuid = user_uuid;
        this.full_name = full_name;
        this.email = email;
        this.phone = phone;
    }

    @SuppressWarnings("unused")
    public Customer(Customer src) {
        user_uuid = src.getUserUuid();
        full_name = src.getFullName();
        email = src.getEmail();
        phone = src.getPhone();
    }

    public final String getUserUuid() {
        return this.user_uuid;
    }

    public final String getFullName() {
        return this.full_name;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getPhone() {
        return this.phone;
    }

    @SuppressWarnings("SameParameterValue")
    protected static ArrayList<Customer> createListFromJson (JsonResponse jsonResponse) throws JSONException, IOException {
        JSONArray customers = jsonResponse.getData().getJSONArray("customers");
        return createListFromJson(customers);
    }

    /**
     * An empty array gives an empty list, and any element that cannot be parsed throws and
     * discards the partial list.
     */
    protected static ArrayList<Customer> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<Customer> customers = new ArrayList<>();

        for(int i=0; i < jsonArray.length(); i++) {
            Customer customer = new Customer(jsonArray.getJSONObject(i));
            customers.add(customer);
        }

        return customers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(user_uuid);
        out.writeString(full_name);
        out.writeString(email);
        out.writeString(phone);
    }

    private Customer(Parcel in) {
        user_uuid = in.readString();
        full_name = in.readString();
        email = in.readString();
        phone = in.readString();
    }

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
