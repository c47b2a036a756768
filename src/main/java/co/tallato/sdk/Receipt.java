/*
 * Holds one order receipt: identifiers, five timestamps, money amounts as ints, customer and
 * client, addresses, order items and payments. It is built from a JSON object, from explicit
 * values, or from a Parcel. createListFromJson turns a JSON array, or the "orders" array of a
 * response's data, into receipts by calling the JSON constructor once per element. writeToParcel
 * and the Parcel constructor must write and read the same fields in the same order, because a
 * Parcel carries no field names. CREATOR hands that constructor to Android's Parcelable machinery.
 * Getters return the stored objects themselves rather than copies, so callers share the lists and
 * calendars.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Receipt implements Parcelable {

    private final static String TAG = Receipt.class.getSimpleName();
    private String uuid;
    private String reference_number;
    private Calendar time_purchased;
    private Calendar time_paid;
    private Calendar time_fulfilled;
    private Calendar time_created;
    private Calendar time_modified;
    private String notes;
    private int subtotal;
    private int tax;
    private int total;
    private int original_total;
    private boolean total_overridden;
    private String total_override_description;
    private Customer customer;
    private Client client;
    private String merchant_uuid;
    private String status;
    private String billing_address;
    private String shipping_address;
    private String delivery_method;
    private ArrayList<OrderItem> order_items;
    private int order_items_count;
    private int payment_total;
    private ArrayList<Payment> payments;
    private int total_order_discount;

    public final String getUuid() { return uuid; }

    public final String getReferenceNumber() { return reference_number; }
    
    public final Calendar getTimePurchased() { return time_purchased; }
    
    public final Calendar getTimePaid() { return time_paid; }
    
    public final Calendar getTimeFulfilled() { return time_fulfilled; }

    public final Calendar getTimeCreated() { return time_created; }

    public final Calendar getTimeModified() { return time_modified; }

    public final String getNotes() { return notes; }

    public final int getSubtotal() { return subtotal; }

    public final int getTax() { return tax; }

    public final int getTotal() { return total; }

    public final int getOriginalTotal() { return original_total; }

    public final boolean getTotalOverridden() { return total_overridden; }

    public final String getTotalOverrideDescription() { return total_override_description; }

    public final Customer getCustomer() { return customer; }

    public final Client getClient() { return client; }

    public final String getMerchantUuid() { return merchant_uuid; }

    public final String getStatus() { return status; }

    public final String getBillingAddress() { return billing_address; }

    public final String getShippingAddress() { return shipping_address; }

    public final String getDeliveryMethod() { return delivery_method; }

    public final ArrayList<OrderItem> getOrderItems() { return order_items; }

    public final int getOrderItemsCount() { return order_items_count; }

    public final int getPaymentTotal() { return payment_total; }

    public final ArrayList<Payment> getPayments() { return payments; }

    public final int getTotal_order_discount(){ return total_order_discount; }
     /**
      * Builds a new list on each call by walking order_items in order and keeping every non-null
      * product. A product on two items therefore appears twice, and an item with no product is
      * skipped. The loop dereferences order_items, so it needs a non-null list; the Parcel
      * constructor always supplies one, and the public constructor takes whatever its caller
      * passes.
      */
     public final ArrayList<Product> getProducts(){
         ArrayList<Product> products = new ArrayList<>();
         for(OrderItem orderItem : order_items){
             if(orderItem.getProduct() != null)
                products.add(orderItem.getProduct());
         }
         return products;
     }

    /**
     * Every key read with getString, getInt, getBoolean, getJSONObject or getJSONArray is
     * required, and a missing one throws JSONException, so no Receipt is built. Only
     * total_order_discount is read with optInt, so an absent key yields 0. The five timestamps are
     * turned from strings into calendars by ApiUtility.getCalendarFromS. The nested customer,
     * client, order items and payments are built by their own classes.
     */
    protected Receipt(JSONObject json_receipt_obj) throws JSONException, IOException {
        uuid = json_receipt_obj.getString("uuid");
        reference_number = json_receipt_obj.getString("reference_number");
        time_purchased = ApiUtility.getCalendarFromS(json_receipt_obj.getString("time_purchased"));
        time_paid = ApiUtility.getCalendarFromS(json_receipt_obj.getString("time_paid"));
        time_fulfilled = ApiUtility.getCalendarFromS(json_receipt_obj.getString("time_fulfilled"));
        time_created = ApiUtility.getCalendarFromS(json_receipt_obj.getString("time_created"));
        time_modified = ApiUtility.getCalendarFromS(json_receipt_obj.getString("time_modified"));
        notes = json_receipt_obj.getString("notes");
        subtotal = json_receipt_obj.getInt("subtotal");
        tax = json_receipt_obj.getInt("tax");
        total = json_receipt_obj.getInt("total");
        original_total = json_receipt_obj.getInt("original_total");
        total_overridden = json_receipt_obj.getBoolean("total_overridden");
        total_override_description = json_receipt_obj.getString("total_override_description");
        customer = new Customer(json_receipt_obj.getJSONObject("customer"));
        client = new Client(json_receipt_obj.getJSONObject("client"));
        merchant_uuid = json_receipt_obj.getString("merchant_uuid");
        status = json_receipt_obj.getString("status");
        billing_address = json_receipt_obj.getString("billing_address");
        shipping_address = json_receipt_obj.getString("shipping_address");
        delivery_method = json_receipt_obj.getString("delivery_method");
        order_items = OrderItem.createListFromJson(json_receipt_obj.getJSONArray("order_items"));
        // order_items_count comes from its own key rather than from order_items.size(), so nothing
        // here makes the two agree.
        order_items_count = json_receipt_obj.getInt("order_items_count");
        payment_total = json_receipt_obj.getInt("payment_total");
        payments = Payment.createListFromJson(json_receipt_obj.getJSONArray("payments"));
        total_order_discount = json_receipt_obj.optInt("total_order_discount");
    }

    /**
     * Stores every argument as given, without checks or copies, so the receipt shares the passed
     * lists and calendars with the caller. total_order_discount is not a parameter and stays at
     * Java's default of 0.
     */
    public Receipt(String uuid, String reference_number, Calendar time_purchased,
                   Calendar time_paid, Calendar time_fulfilled, Calendar time_created,
                   Calendar time_modified, String notes, int subtotal, int tax, int total,
                   int original_total, boolean total_overridden, String total_override_description,
                   Customer customer, Client client, String merchant_uuid, String status,
                   String billing_address, String shipping_address, String delivery_method,
                   ArrayList<OrderItem> order_items, int order_items_count, int payment_total,
                   ArrayList<Payment> payments) {
        this.uuid = uuid;
        this.reference_number = reference_number;
        this.time_purchased = time_purchased;
        this.time_paid = time_paid;
        this.time_fulfilled = time_fulfilled;
        this.time_created = time_created;
        this.time_modified = time_modified;
        this.notes = notes;
        this.subtotal = subtotal;
        this.tax = tax;
        this.total = total;
        this.original_total = original_total;
        this.total_overridden = total_overridden;
        this.total_override_description = total_override_description;
        this.customer = customer;
        this.client = client;
        this.merchant_uuid = merchant_uuid;
        this.status = status;
        this.billing_address = billing_address;
        this.shipping_address = shipping_address;
        this.delivery_method = delivery_method;
        this.order_items = order_items;
        this.order_items_count = order_items_count;
        this.payment_total = payment_total;
        this.payments = payments;
    }

    /**
     * Reads the "orders" array from the response's data object and delegates to the array
     * overload. A missing "orders" key throws JSONException.
     */
    protected static ArrayList<Receipt> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        JSONArray receipts = jsonResponse.getData().getJSONArray("orders");
        return createListFromJson(receipts);
    }

    /**
     * Builds one Receipt per element, in array order. The first element that fails to parse throws
     * out of the loop, so the caller gets either the whole list or an exception, never a partial
     * list. An empty array gives an empty list.
     */
    protected static ArrayList<Receipt> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<Receipt> receipts = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Receipt receipt = new Receipt(jsonArray.getJSONObject(i));
            receipts.add(receipt);
        }

        return receipts;
    }
    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the flattened fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the read order in Receipt(Parcel). Adding, removing or reordering a
        // field in one method but not the other shifts every later value.
        out.writeString(uuid);
        out.writeString(reference_number);
        // Calendars travel as strings through ApiUtility.getSFromCalendar and come back through
        // getCalendarFromS on the read side.
        out.writeString(ApiUtility.getSFromCalendar(time_purchased));
        out.writeString(ApiUtility.getSFromCalendar(time_paid));
        out.writeString(ApiUtility.getSFromCalendar(time_fulfilled));
        out.writeString(ApiUtility.getSFromCalendar(time_created));
        out.writeString(ApiUtility.getSFromCalendar(time_modified));
        out.writeString(notes);
        out.writeInt(subtotal);
        out.writeInt(tax);
        out.writeInt(total);
        out.writeInt(original_total);
        // The boolean travels as an int, 1 for true and 0 for false, and the == 1 test on read
        // turns it back.
        out.writeInt(total_overridden ? 1 : 0);
        out.writeString(total_override_description);
        // Customer and client are written as nested Parcelables, so they are rebuilt on read with
        // the class loaders passed to readParcelable.
        out.writeParcelable(customer, flags);
        out.writeParcelable(client, flags);
        out.writeString(merchant_uuid);
        out.writeString(status);
        out.writeString(billing_address);
        out.writeString(shipping_address);
        out.writeString(delivery_method);
        // writeList stores each element's type with its value, which readList later uses with the
        // supplied class loader to rebuild the elements.
        out.writeList(order_items);
        out.writeInt(order_items_count);
        out.writeInt(payment_total);
        out.writeList(payments);
        // total_order_discount goes last, after payments, to match the last read in the Parcel
        // constructor.
        out.writeInt(total_order_discount);
    }
    
    /**
     * Private, so a Receipt is rebuilt from a Parcel only through CREATOR.
     */
    private Receipt(Parcel in) {
        uuid = in.readString();
        reference_number = in.readString();
        time_purchased = ApiUtility.getCalendarFromS(in.readString());
        time_paid = ApiUtility.getCalendarFromS(in.readString());
        time_fulfilled = ApiUtility.getCalendarFromS(in.readString());
        time_created = ApiUtility.getCalendarFromS(in.readString());
        time_modified = ApiUtility.getCalendarFromS(in.readString());
        notes = in.readString();
        subtotal = in.readInt();
        tax = in.readInt();
        total = in.readInt();
        original_total = in.readInt();
        total_overridden = (in.readInt() == 1);
        total_override_description = in.readString();
        customer = in.readParcelable(Customer.class.getClassLoader());
        client = in.readParcelable(Client.class.getClassLoader());
        merchant_uuid = in.readString();
        status = in.readString();
        billing_address = in.readString();
        shipping_address = in.readString();
        delivery_method = in.readString();
        // readList appends into an existing list, so a fresh empty ArrayList is created first. As
        // a result, order_items and payments are never null after this constructor.
        order_items = new ArrayList<>();
        in.readList(order_items, OrderItem.class.getClassLoader());
        order_items_count = in.readInt();
        payment_total = in.readInt();
        payments = new ArrayList<>();
        in.readList(payments, Payment.class.getClassLoader());
        total_order_discount = in.readInt();
    }
    
    /**
     * Android looks up this static field by name to rebuild Receipt objects from a Parcel, and
     * arrays of them through newArray.
     */
    public static final Parcelable.Creator<Receipt> CREATOR
    		= new Parcelable.Creator<Receipt>() {
		@Override
		public Receipt createFromParcel(Parcel in) {
		    return new Receipt(in);
		}
		
		@Override
		public Receipt[] newArray(int size) {
		    return new Receipt[size];
		}
    };
}
