/*
 * Models a stored payment card that can be built from a JSON object, from explicit values, or from
 * an Android Parcel. The static list builders take the "cards" array out of a JsonResponse and
 * turn each element into a Card, keeping the array order. The CVV is never read from JSON and is
 * not a constructor argument; it is filled only through setCvv or carried across a Parcel. Because
 * of that, writeToParcel and the Parcel constructor must keep the same field order for the CVV and
 * every other field to survive.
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

public class Card implements Parcelable {
    @SuppressWarnings("unused")
    private static final String TAG = Card.class.getSimpleName();

    private String uuid;
    private String nickname;
    private int type_id;
    private String type_name;
    private String last_four;
    private String expiration_date;
    /**
     * Stays null after either public path (JSON or explicit values) until setCvv is called.
     */
    private String cvv;
    private boolean cvv_required;

    /**
     * getString and getInt throw JSONException when a key is missing, but cvv_required uses
     * optBoolean, so a missing flag quietly becomes false.
     */
    protected Card(JSONObject json_card_obj) throws JSONException, IOException {
        uuid = json_card_obj.getString("uuid");
        nickname = json_card_obj.getString("nickname");
        type_id = json_card_obj.getInt("type_id");
        type_name = json_card_obj.getString("type_name");
        last_four = json_card_obj.getString("last_four");
        expiration_date = json_card_obj.getString("expiration_date");
        cvv_required = json_card_obj.optBoolean("cvv_required");
    }

    public Card(String uuid, String nickname, int type_id, String type_name, String last_four, String expiration_date, boolean cvv_required) {
        this.uuid = uuid;
        this.nickname = nickname;
        this.type_id = type_id;
        this.type_name = type_name;
        this.last_four = last_four;
        this.expiration_date = expiration_date;
        this.cvv_required = cvv_required;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getNickname() {
        return nickname;
    }

    public final int getTypeId() {
        return type_id;
    }

    public final String getTypeName() {
        return type_name;
    }

    public final String getLastFour() {
        return last_four;
    }

    public final String getExpirationDate() {
        return expiration_date;
    }

    public final String getCvv() {
        return cvv;
    }

    public final boolean getCvvRequired() {
        return cvv_required;
    }

    public final void setCvv(String cvv) {
        this.cvv = cvv;
    }

    @SuppressWarnings("SameParameterValue")
    protected static ArrayList<Card> createListFromJson (JsonResponse jsonResponse) throws JSONException, IOException {
        // Throws JSONException if the response data has no "cards" array.
        JSONArray cards = jsonResponse.getData().getJSONArray("cards");
        return createListFromJson(cards);
    }

    protected static ArrayList<Card> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<Card> cards = new ArrayList<>();

        // An empty array yields an empty list, and one malformed element throws and aborts the
        // whole list.
        for(int i=0; i < jsonArray.length(); i++) {
            Card card = new Card(jsonArray.getJSONObject(i));
            cards.add(card);
        }

        return cards;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(nickname);
        out.writeInt(type_id);
        out.writeString(type_name);
        out.writeString(last_four);
        out.writeString(expiration_date);
        out.writeString(cvv);
        // The flag is stored as an int (1 or 0) and read back by comparing it with 1.
        out.writeInt(cvv_required ? 1 : 0);
    }

    private Card(Parcel in) {
        uuid = in.readString();
        nickname = in.readString();
        type_id = in.readInt();
        type_name = in.readString();
        last_four = in.readString();
        expiration_date = in.readString();
        cvv = in.readString();
        cvv_required = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
