/*
 * Holds the paging details of an API listing (page number, page size and a next value), parsed
 * from JSON or passed through a Parcel.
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

public class Pagination implements Parcelable {

	private static final String TAG = Pagination.class.getSimpleName();

	private int page;
	private int per_page;
	private String next;

	/**
	 * page and per_page are required and throw JSONException when absent, while next is read with
	 * optString, so a missing next does not fail parsing.
	 */
	protected Pagination(JSONObject json_pagination_obj) throws JSONException, IOException {
		page = json_pagination_obj.getInt("page");
		per_page = json_pagination_obj.getInt("per_page");
		next = json_pagination_obj.optString("next");
	}

	public Pagination(int page, int per_page, String next) {
		this.page = page;
		this.per_page = per_page;
		this.next = next;
	}

	public final int getPage() {
		return page;
	}

	public final int getPerPage() {
		return per_page;
	}

	public final String getNext() {
		return next;
	}

	/**
	 * Takes the "paginations" array from the response data and builds one Pagination per element
	 * through the array overload, keeping order.
	 */
	protected static ArrayList<Pagination> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
		JSONArray paginations = jsonResponse.getData().getJSONArray("paginations");
		return createListFromJson(paginations);
	}

	protected static ArrayList<Pagination> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
		ArrayList<Pagination> paginations = new ArrayList<Pagination>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Pagination pagination = new Pagination(jsonArray.getJSONObject(i));
			paginations.add(pagination);
		}
		return paginations;
	}

	// Parcelable Methods =====================================================

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes page, per_page and next in the order the Parcel constructor reads them, so both must
	 * change together.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(page);
		out.writeInt(per_page);
		out.writeString(next);
	}

	public static final Parcelable.Creator<Pagination> CREATOR = new Parcelable.Creator<Pagination>() {
		public Pagination createFromParcel(Parcel in) {
			return new Pagination(in);
		}

		public Pagination[] newArray(int size) {
			return new Pagination[size];
		}
	};

	private Pagination(Parcel in) {
		page = in.readInt();
		per_page = in.readInt();
		next = in.readString();
	}

}
