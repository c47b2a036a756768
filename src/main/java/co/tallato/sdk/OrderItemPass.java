/*
 * Holds one pass attached to an order item, with its identifiers, status and label, parsed from a
 * JSON object or restored from a Parcel. OrderItem builds its passes through the JSONArray
 * overload of createListFromJson and carries them as Parcelables inside its own parcel.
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

class OrderItemPass implements Parcelable {

	private final static String TAG = OrderItemPass.class.getSimpleName();

	private String uuid;
	private String token;
	private String serial;
	private String status;
	private String label_name;
	private int label_id;

	/**
	 * Every key is required, and getString and getInt throw JSONException when one is missing. One
	 * incomplete pass object therefore fails the whole list it belongs to, and with it the
	 * enclosing OrderItem.
	 */
	public OrderItemPass(JSONObject json_orderitempass_obj) throws JSONException, IOException {
		uuid = json_orderitempass_obj.getString("uuid");
		token = json_orderitempass_obj.getString("token");
		serial = json_orderitempass_obj.getString("serial");
		status = json_orderitempass_obj.getString("status");
		label_name = json_orderitempass_obj.getString("label_name");
		label_id = json_orderitempass_obj.getInt("label_id");
	}

	public OrderItemPass(String uuid, String token, String serial, String status, String label_name, int label_id) {
		this.uuid = uuid;
		this.token = token;
		this.serial = serial;
		this.status = status;
		this.label_name = label_name;
		this.label_id = label_id;
	}

	public final String getUuid() {
		return uuid;
	}

	public final String getToken() {
		return token;
	}

	public final String getSerial() {
		return serial;
	}

	public final String getStatus() {
		return status;
	}

	public final String getLabelName() {
		return label_name;
	}

	public final int getLabelId() {
		return label_id;
	}

	/**
	 * Takes the "orderitempasses" array from the response data and delegates to the array
	 * overload.
	 */
	protected static ArrayList<OrderItemPass> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
		JSONArray orderItemPasses = jsonResponse.getData().getJSONArray("orderitempasses");
		return createListFromJson(orderItemPasses);
	}

	/**
	 * Builds passes in array order; an empty array gives an empty list.
	 */
	protected static ArrayList<OrderItemPass> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
		ArrayList<OrderItemPass> orderItemPasses = new ArrayList<OrderItemPass>();
		for (int i = 0; i < jsonArray.length(); i++) {
			OrderItemPass orderItemPass = new OrderItemPass(jsonArray.getJSONObject(i));
			orderItemPasses.add(orderItemPass);
		}
		return orderItemPasses;
	}

	// Parcelable Methods =====================================================

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor exactly, since a Parcel is read back by
	 * position.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(uuid);
		out.writeString(token);
		out.writeString(serial);
		out.writeString(status);
		out.writeString(label_name);
		out.writeInt(label_id);
	}

	/**
	 * Used when OrderItem's readList recreates each pass from its parcel.
	 */
	public static final Parcelable.Creator<OrderItemPass> CREATOR = new Parcelable.Creator<OrderItemPass>() {
		public OrderItemPass createFromParcel(Parcel in) {
			return new OrderItemPass(in);
		}

		public OrderItemPass[] newArray(int size) {
			return new OrderItemPass[size];
		}
	};

	private OrderItemPass(Parcel in) {
		uuid = in.readString();
		token = in.readString();
		serial = in.readString();
		status = in.readString();
		label_name = in.readString();
		label_id = in.readInt();
	}

}
