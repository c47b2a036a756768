/*
 * Wraps one page of receipts from a list response, together with group labels, page and total
 * counts and a Pagination object. The JSON constructor fills receipts through
 * Receipt.createListFromJson on the "orders" array. The Parcel pair writes and reads the five
 * fields in one fixed order, and CREATOR exposes the Parcel constructor to Android.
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

public class Receipts implements Parcelable {

    private final static String TAG = Receipts.class.getSimpleName();
    private ArrayList<Receipt> receipts;
    private ArrayList<String> groups;
    private int page_count;
    private int total_count;
    private Pagination pagination;

    public final ArrayList<Receipt> getReceipts() { return receipts; }

    public final ArrayList<String> getGroups() { return groups; }

    public final int getPageCount() { return page_count; }

    public final int getTotalCount() { return total_count; }

    public final Pagination getPagination() { return pagination; }

    /**
     * Every key except "groups" is required and throws JSONException when missing. An absent or
     * non-array groups value leaves groups as an empty list, never null.
     */
    protected Receipts(JSONObject json_receipts_obj) throws JSONException, IOException {
        receipts = Receipt.createListFromJson(json_receipts_obj.getJSONArray("orders"));
        groups = new ArrayList<String>();

        JSONArray json_groups_arr = json_receipts_obj.optJSONArray("groups");
        if (json_groups_arr != null) {
            for (int i = 0; i < json_groups_arr.length(); i++)
                groups.add(json_groups_arr.getString(i));
        }

        page_count = json_receipts_obj.getInt("page_count");
        total_count = json_receipts_obj.getInt("total_count");
        pagination = new Pagination(json_receipts_obj.getJSONObject("pagination"));
    }

    public Receipts(ArrayList<Receipt> receipts, ArrayList<String> groups, int page_count,
                    int total_count, Pagination pagination) {
        this.receipts = receipts;
        this.groups = groups;
        this.page_count = page_count;
        this.total_count = total_count;
        this.pagination = pagination;
    }


    /**
     * Reads the "receiptses" array from the response data, then builds one Receipts per element in
     * order. Any element that fails to parse aborts the whole list with JSONException.
     */
    protected static ArrayList<Receipts> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        JSONArray receiptses = jsonResponse.getData().getJSONArray("receiptses");
        return createListFromJson(receiptses);
    }

    protected static ArrayList<Receipts> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<Receipts> receiptses = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Receipts receipts = new Receipts(jsonArray.getJSONObject(i));
            receiptses.add(receipts);
        }

        return receiptses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must match the Parcel constructor: receipts, groups, page_count, total_count,
        // pagination.
        out.writeList(receipts);
        out.writeList(groups);
        out.writeInt(page_count);
        out.writeInt(total_count);
        out.writeParcelable(pagination, flags);
    }

    private Receipts(Parcel in) {
        receipts = new ArrayList<>();
        // readList fills each freshly created list in place, and groups come back as the Strings
        // that writeList stored.
        in.readList(receipts, Receipt.class.getClassLoader());
        groups = new ArrayList<>();
        in.readList(groups, String.class.getClassLoader());
        page_count = in.readInt();
        total_count = in.readInt();
        pagination = in.readParcelable(Pagination.class.getClassLoader());
    }

    public static final Parcelable.Creator<Receipts> CREATOR
            = new Parcelable.Creator<Receipts>() {
        @Override
        public Receipts createFromParcel(Parcel in) {
            return new Receipts(in);
        }

        @Override
        public Receipts[] newArray(int size) {
            return new Receipts[size];
        }
    };
}
