package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client (the app or agency) a receipt was issued through.
 */
public class Client implements Parcelable {

    private String uuid;
    private String name;

    public Client(JSONObject json_client_obj) throws JSONException {
        // Both keys are optional and give an empty string when absent.
        uuid = json_client_obj.optString("uuid");
        name = json_client_obj.optString("name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(name);
    }

    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    private Client(Parcel in) {
        uuid = in.readString();
        name = in.readString();
    }
}
