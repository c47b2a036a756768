/*
 * Represents one line of an order as returned by the API, with read-only getters over the parsed
 * values. An instance is built from a JSON object through the protected constructor, which the two
 * createListFromJson overloads call. It can also be built from explicit values, or restored from a
 * Parcel through CREATOR. The JSON path builds the nested User, the optional Product and the list
 * of OrderItemPass objects from sub-objects. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same sequence, because a Parcel carries no field names.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem implements Parcelable {

	private static final String TAG = OrderItem.class.getSimpleName();

	private String uuid;
	private String sku;
	private String name;
	private String description;
	private int original_price;
	private int price;
	private boolean price_is_overridden;
	private String override_description;
	private int tax;
	private String voucher_code;
	private int total;
	private String status_name;
	private boolean removed;
	private String order_uuid;
	private String order_reference_number;
	private String order_card;
	private int split;
	private User end_user;
	private Calendar time_purchased;
	private Calendar order_time_purchased;
	private Calendar time_fulfilled;
	private Product product;
	private HashMap<String, String> attributes;
	private ArrayList<OrderItemPass> passes;
	private Calendar time_created;
	private Calendar time_modified;
	private int discount;

	/**
	 * Required keys are read with get* calls, which throw JSONException when a key is absent.
	 * order_reference_number, order_card, order_time_purchased, split and discount are read with
	 * opt* calls, which fall back to a default instead of failing; for the two ints that default
	 * is 0. Timestamps arrive as strings and are turned into Calendar values by
	 * ApiUtility.getCalendarFromS.
	 */
	protected OrderItem(JSONObject json_orderitem_obj) throws JSONException, IOException {
		uuid = json_orderitem_obj.getString("uuid");
		sku = json_orderitem_obj.getString("sku");
		name = json_orderitem_obj.getString("name");
		description = json_orderitem_obj.getString("description");
		original_price = json_orderitem_obj.getInt("original_price");
		price = json_orderitem_obj.getInt("price");
		price_is_overridden = json_orderitem_obj.getBoolean("price_is_overridden");
		override_description = json_orderitem_obj.getString("override_description");
		tax = json_orderitem_obj.getInt("tax");
		voucher_code = json_orderitem_obj.getString("voucher_code");
		total = json_orderitem_obj.getInt("total");
		status_name = json_orderitem_obj.getString("status_name");
		removed = json_orderitem_obj.getBoolean("removed");
		order_uuid = json_orderitem_obj.getString("order_uuid");
		order_reference_number = json_orderitem_obj.optString("order_reference_number");
		order_card = json_orderitem_obj.optString("order_card");
		split = json_orderitem_obj.optInt("split");
		end_user = new User(json_orderitem_obj.getJSONObject("end_user"));
		time_purchased = ApiUtility.getCalendarFromS(json_orderitem_obj.getString("time_purchased"));
		order_time_purchased = ApiUtility.getCalendarFromS(json_orderitem_obj.optString("order_time_purchased"));
		time_fulfilled = ApiUtility.getCalendarFromS(json_orderitem_obj.getString("time_fulfilled"));
		// Product is optional: without a "product" key the field stays null, so callers of
		// getProduct must handle null.
		if (json_orderitem_obj.has("product")) {
			product = new Product(json_orderitem_obj.getJSONObject("product"));
		} else {
			product = null;
		}
		// Each element of the attributes array is an object with "key" and "value", flattened into
		// one map. If two elements share a key the later one wins, so
		// [{key:a,value:1},{key:a,value:2}] leaves a mapped to 2.
		attributes = new HashMap<String, String>();
		JSONArray json_attributes_arr = json_orderitem_obj.getJSONArray("attributes");
		for (int i = 0; i < json_attributes_arr.length(); i++) {
			JSONObject json_attribute_obj = json_attributes_arr.getJSONObject(i);
			attributes.put(json_attribute_obj.getString("key"), json_attribute_obj.getString("value"));
		}
		// Passes are parsed by OrderItemPass's array overload, one pass per element, keeping array
		// order.
		passes = OrderItemPass.createListFromJson(json_orderitem_obj.getJSONArray("passes"));
		time_created = ApiUtility.getCalendarFromS(json_orderitem_obj.getString("time_created"));
		time_modified = ApiUtility.getCalendarFromS(json_orderitem_obj.getString("time_modified"));
		discount = json_orderitem_obj.optInt("discount");
	}

	/**
	 * Stores each argument as given, with no parsing or checks; the attributes map and passes list
	 * are held by reference, not copied.
	 */
	public OrderItem(String uuid, String sku, String name, String description, int original_price, int price, boolean price_is_overridden, String override_description, int tax, String voucher_code, int total, String status_name, boolean removed, String order_uuid, String order_reference_number, String order_card, int split, User end_user, Calendar time_purchased, Calendar order_time_purchased, Calendar time_fulfilled, Product product, HashMap<String, String> attributes, ArrayList<OrderItemPass> passes, Calendar time_created, Calendar time_modified) {
		this.uuid = uuid;
		this.sku = sku;
		this.name = name;
		this.description = description;
		this.original_price = original_price;
		this.price = price;
		this.price_is_overridden = price_is_overridden;
		this.override_description = override_description;
		this.tax = tax;
		this.voucher_code = voucher_code;
		this.total = total;
		this.status_name = status_name;
		this.removed = removed;
		this.order_uuid = order_uuid;
		this.order_reference_number = order_reference_number;
		this.order_card = order_card;
		this.split = split;
		this.end_user = end_user;
		this.time_purchased = time_purchased;
		this.order_time_purchased = order_time_purchased;
		this.time_fulfilled = time_fulfilled;
		this.product = product;
		this.attributes = attributes;
		this.passes = passes;
		this.time_created = time_created;
		this.time_modified = time_modified;

	}

	public final String getUuid() {
		return uuid;
	}

	public final String getSku() {
		return sku;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final int getOriginalPrice() {
		return original_price;
	}

	public final int getPrice() {
		return price;
	}

	public final boolean getPriceIsOverridden() {
		return price_is_overridden;
	}

	public final String getOverrideDescription() {
		return override_description;
	}

	public final int getTax() {
		return tax;
	}

	public final String getVoucherCode() {
		return voucher_code;
	}

	public final int getTotal() {
		return total;
	}

	public final String getStatusName() {
		return status_name;
	}

	public final boolean getRemoved() {
		return removed;
	}

	public final String getOrderUuid() {
		return order_uuid;
	}

	public final String getOrderReferenceNumber() {
		return order_reference_number;
	}

	public final String getOrderCard() {
		return order_card;
	}

	public final int getSplit() {
		return split;
	}

	public final User getEndUser() {
		return end_user;
	}

	public final Calendar getTimePurchased() {
		return time_purchased;
	}

	public final Calendar getOrderTimePurchased() {
		return order_time_purchased;
	}

	public final Calendar getTimeFulfilled() {
		return time_fulfilled;
	}

	public final Product getProduct() {
		return product;
	}

	public final HashMap<String, String> getAttributes() {
		return attributes;
	}

	public final ArrayList<OrderItemPass> getPasses() {
		return passes;
	}

	public final Calendar getTimeCreated() {
		return time_created;
	}

	public final Calendar getTimeModified() {
		return time_modified;
	}

	public final int getDiscount() {
		return discount;
	}

	/**
	 * Expects the response data object to hold an "orderitems" array and hands it to the JSONArray
	 * overload; a missing key throws JSONException.
	 */
	protected static ArrayList<OrderItem> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
		JSONArray orderItems = jsonResponse.getData().getJSONArray("orderitems");
		return createListFromJson(orderItems);
	}

	/**
	 * Builds one OrderItem per array element in index order, and an empty array gives an empty
	 * list. The first element that fails to parse aborts the whole call with its exception.
	 */
	protected static ArrayList<OrderItem> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
		ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			OrderItem orderItem = new OrderItem(jsonArray.getJSONObject(i));
			orderItems.add(orderItem);
		}
		return orderItems;
	}

	// Parcelable Methods =====================================================

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in a fixed order that the Parcel constructor reads back one for one, so
	 * adding, removing or reordering a field here must be mirrored there. Booleans go out as the
	 * ints 1 or 0. Calendars go out as strings from ApiUtility.getSFromCalendar so that
	 * getCalendarFromS can rebuild them.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(uuid);
		out.writeString(sku);
		out.writeString(name);
		out.writeString(description);
		out.writeInt(original_price);
		out.writeInt(price);
		out.writeInt((price_is_overridden) ? 1 : 0);
		out.writeString(override_description);
		out.writeInt(tax);
		out.writeString(voucher_code);
		out.writeInt(total);
		out.writeString(status_name);
		out.writeInt((removed) ? 1 : 0);
		out.writeString(order_uuid);
		out.writeString(order_reference_number);
		out.writeString(order_card);
		out.writeInt(split);
		// writeParcelable records the object's class along with its data, so the reader can
		// recreate it given the matching class loader.
		out.writeParcelable(end_user, flags);
		out.writeString(ApiUtility.getSFromCalendar(time_purchased));
		out.writeString(ApiUtility.getSFromCalendar(order_time_purchased));
		out.writeString(ApiUtility.getSFromCalendar(time_fulfilled));
		out.writeParcelable(product, flags);
		// The attribute map goes out as a count followed by that many key/value string pairs, and
		// the reader relies on the count to know how many pairs to take; a map of 2 entries writes
		// 2 and then four strings.
		out.writeInt(attributes.size());
		Set<String> keySet = attributes.keySet();
		for (String key : keySet) {
			out.writeString(key);
			out.writeString(attributes.get(key));
		}
		// writeList stores each pass together with its class, which is why the reader passes
		// OrderItemPass's class loader to readList.
		out.writeList(passes);
		out.writeString(ApiUtility.getSFromCalendar(time_created));
		out.writeString(ApiUtility.getSFromCalendar(time_modified));
		out.writeInt(discount);
	}

	/**
	 * Lets Android rebuild an OrderItem from a Parcel and allocate typed arrays of it.
	 */
	public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
		public OrderItem createFromParcel(Parcel in) {
			return new OrderItem(in);
		}

		public OrderItem[] newArray(int size) {
			return new OrderItem[size];
		}
	};

	/**
	 * Mirrors writeToParcel step for step; any mismatch in order shifts every later read onto the
	 * wrong field.
	 */
	private OrderItem(Parcel in) {
		uuid = in.readString();
		sku = in.readString();
		name = in.readString();
		description = in.readString();
		original_price = in.readInt();
		price = in.readInt();
		// Only the value 1 maps back to true, matching the 1/0 encoding in writeToParcel.
		price_is_overridden = (in.readInt() == 1) ? true : false;
		override_description = in.readString();
		tax = in.readInt();
		voucher_code = in.readString();
		total = in.readInt();
		status_name = in.readString();
		removed = (in.readInt() == 1) ? true : false;
		order_uuid = in.readString();
		order_reference_number = in.readString();
		order_card = in.readString();
		split = in.readInt();
		end_user = in.readParcelable(User.class.getClassLoader());
		time_purchased = ApiUtility.getCalendarFromS(in.readString());
		order_time_purchased = ApiUtility.getCalendarFromS(in.readString());
		time_fulfilled = ApiUtility.getCalendarFromS(in.readString());
		product = in.readParcelable(Product.class.getClassLoader());
		// Reads the pair count first, then that many key/value strings into a fresh map, so a
		// count of 0 yields an empty map.
		int attributesSize = in.readInt();
		attributes = new HashMap<String, String>();
		for (int i = 0; i < attributesSize; i++) {
			String key = in.readString();
			String value = in.readString();
			attributes.put(key, value);
		}
		// readList appends into the list it is given, so an empty list has to exist before the
		// call.
		passes = new ArrayList<OrderItemPass>();
		in.readList(passes, OrderItemPass.class.getClassLoader());
		time_created = ApiUtility.getCalendarFromS(in.readString());
		time_modified = ApiUtility.getCalendarFromS(in.readString());
		discount = in.readInt();
	}

}
