/*
 * Models a product read from the API and lets it be passed between Android components. A product
 * is built in one of three ways: from one JSON object, field by field, or as a copy of another
 * product. The createListFromJson methods apply the JSON constructor to a whole array, and each
 * nested "product_events" entry becomes a ProductEvent through that class's own list parser.
 * writeToParcel and the private Parcel constructor must keep the same field order, because a
 * Parcel is read back strictly in the order it was written. equals and hashCode depend only on the
 * uuid.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Parcelable {
    /**
     * Used as the log tag in equals.
     */
    private static final String TAG = Product.class.getSimpleName();
    private String uuid;
    private String alert_message;
    private String organization_full_name;
    private String organization_uuid;
    private int sale_price;
    private boolean vouchers_enabled;
    private String label_name;
    /**
     * Only the JSON constructor derives this, from the parent labels' "fr" translations, and it
     * stays null when no French name is found.
     */
    private String frenchParentLabelName;
    private int label_id;
    private String parent_label_name;
    private int parent_label_id;
    /**
     * The initializer runs before any constructor body, so the JSON constructor appends into this
     * list and leaves it empty when the key is absent, while the other constructors replace it.
     */
    private ArrayList<String> requires_photo_status = new ArrayList<>();
    private boolean requires_user_photo = false;

    private String type_name;
    private String sub_type_name;
    //product events
    private ArrayList<ProductEvent> product_events;
    private boolean validation_disabled;
    private boolean subscription_allowed;
    private String subscription_execution_message;
    private String subscription_notification_message;
    /**
     * Maps an attribute key to the values allowed for it, for example "size" -> ["S", "M"].
     */
    private HashMap<String, ArrayList<String>> allowed_attributes;
    private String physical_counterpart_uuid;
    /**
     * The JSON constructor starts this empty, so it only gains entries through setAttribute or
     * setAttributes.
     */
    private HashMap<String, String> attributes;

    /**
     * The events list and both maps get new containers holding the same elements, so adding or
     * removing entries on the copy leaves src untouched. The ProductEvent objects and the value
     * lists inside allowed_attributes are still shared, and requires_photo_status is the very same
     * list object as src's. src's events list and both maps must be non-null, because the copying
     * constructors throw on null.
     */
    public Product(Product src) {
        this.uuid = src.getUuid();
        this.alert_message = src.getAlertMessage();
        this.organization_full_name = src.getOrganizationFullName();
        this.organization_uuid = src.getOrganizationUuid();
        this.sale_price = src.getSalePrice();
        this.vouchers_enabled = src.getVouchersEnabled();
        this.label_name = src.getLabelName();
        this.label_id = src.getLabelId();
        this.parent_label_name = src.getParentLabelName();
        this.parent_label_id = src.getParentLabelId();
        this.type_name = src.getTypeName();
        this.sub_type_name = src.getSubTypeName();
        this.product_events = new ArrayList<>(src.getProductEvents());
        this.validation_disabled = src.getValidationDisabled();
        this.subscription_allowed = src.getSubscriptionAllowed();
        this.allowed_attributes = new HashMap<>(src.getAllowedAttributes());
        this.physical_counterpart_uuid = src.getPhysicalCounterpartUuid();
        this.attributes = new HashMap<>(src.getAttributes());
        this.subscription_execution_message = src.getSubscriptionExecutionMessage();
        this.subscription_notification_message = src.getSubescriptionNotificationMessage();
        this.frenchParentLabelName = src.getFrenchParentLabelName();
        this.requires_photo_status = src.getRequiresPhotoStatus();
        this.requires_user_photo = src.getRequiresUserPhoto();
    }

    /**
     * Stores every argument as given, with no checks and no copies, so the product shares the
     * passed lists and maps with the caller.
     */
    public Product(String uuid, String alert_message, String organization_full_name, String organization_uuid,
                   int sale_price, boolean vouchers_enabled, String label_name, int label_id, String parent_label_name,
                   int parent_label_id, String type_name, String sub_type_name, ArrayList<ProductEvent> product_events,
                   String subscription_execution_message, String subscription_notification_message, boolean validation_disabled,
                   boolean subscription_allowed, HashMap<String, ArrayList<String>> allowed_attributes,
                   String physical_counterpart_uuid, HashMap<String, String> attributes, String french_parent_label_name,
                   ArrayList<String> requires_photo_status, boolean requires_user_photo) {
        this.uuid = uuid;
        this.alert_message = alert_message;
        this.organization_full_name = organization_full_name;
        this.organization_uuid = organization_uuid;
        this.sale_price = sale_price;
        this.vouchers_enabled = vouchers_enabled;
        this.label_name = label_name;
        this.label_id = label_id;
        this.parent_label_name = parent_label_name;
        this.parent_label_id = parent_label_id;
        this.type_name = type_name;
        this.sub_type_name = sub_type_name;
        this.product_events = product_events;
        this.validation_disabled = validation_disabled;
        this.subscription_allowed = subscription_allowed;
        this.allowed_attributes = allowed_attributes;
        this.physical_counterpart_uuid = physical_counterpart_uuid;
        this.attributes = attributes;
        this.subscription_execution_message = subscription_execution_message;
        this.subscription_notification_message = subscription_notification_message;
        this.frenchParentLabelName = french_parent_label_name;
        this.requires_photo_status = requires_photo_status;
        this.requires_user_photo = requires_user_photo;
    }

    /**
     * Keys read with get* are required and throw JSONException when missing or not convertible.
     * Keys read with opt* are optional and give "" for a missing string, 0 for an int and false
     * for a boolean.
     */
    protected Product(JSONObject json_product_obj) throws JSONException, IOException {
        this.uuid = json_product_obj.getString("uuid");
        this.alert_message = json_product_obj.getString("alert_message");
        this.organization_full_name = json_product_obj.getString("organization_full_name");
        this.organization_uuid = json_product_obj.getString("organization_uuid");
        this.sale_price = json_product_obj.getInt("sale_price");
        this.vouchers_enabled = json_product_obj.getBoolean("vouchers_enabled");
        this.label_name = json_product_obj.getString("label_name");
        this.label_id = json_product_obj.getInt("label_id");
        this.parent_label_name = json_product_obj.optString("parent_label_name");
        this.parent_label_id = json_product_obj.optInt("parent_label_id");
        this.type_name = json_product_obj.getString("type_name");
        this.sub_type_name = json_product_obj.getString("sub_type_name");
        // Each event object must be complete, since a failure in ProductEvent's parser aborts this
        // product as well.
        this.product_events = ProductEvent.createListFromJson(
                json_product_obj.getJSONArray("product_events"));
        this.validation_disabled = json_product_obj.optBoolean("validation_disabled", false);
        this.subscription_allowed = json_product_obj.optBoolean("subscription_allowed", false);
        this.subscription_execution_message = json_product_obj.optString("subscription_execution_message");
        this.subscription_notification_message = json_product_obj.optString("subscription_notification_message");
        // Allowed attributes arrive as an array of {key, values} objects and are folded into the
        // map, where a later entry with the same key replaces an earlier one:
        // [{"key":"size","values":["S","M"]}] becomes {"size": ["S", "M"]}.
        this.allowed_attributes = new HashMap<String, ArrayList<String>>();
        if (json_product_obj.has("allowed_attributes")) {
            JSONArray allowed_attributes_arr =
                    json_product_obj.getJSONArray("allowed_attributes");
            for (int i = 0; i < allowed_attributes_arr.length(); i++) {
                JSONObject allowed_attributes_entry = allowed_attributes_arr.getJSONObject(i);
                String key = allowed_attributes_entry.getString("key");
                JSONArray values_arr = allowed_attributes_entry.getJSONArray("values");
                ArrayList<String> values = new ArrayList<String>();
                for (int j = 0; j < values_arr.length(); j++) {
                    String value = values_arr.getString(j);
                    values.add(value);
                }
                this.allowed_attributes.put(key, values);
            }
        }
        this.physical_counterpart_uuid = json_product_obj.optString("physical_counterpart_uuid");

        this.attributes = new HashMap<String, String>();

        // parent_labels is required even though parent_label_name is optional. Every "fr"
        // translated name across all parent labels overwrites the field, so the last one wins:
        // French names "A" then "B" leave "B".
        JSONArray getparentLabels = json_product_obj.getJSONArray("parent_labels");
        for (int i = 0; i < getparentLabels.length(); i++) {
            JSONObject parentLabel = getparentLabels.getJSONObject(i);
            JSONArray getTranslatedLabels = parentLabel.getJSONArray("translated_names");
            for (int j = 0; j < getTranslatedLabels.length(); j++) {
                JSONObject translatedName = getTranslatedLabels.getJSONObject(j);
                String language = translatedName.getString("language");
                if (language.toString().equals("fr")) {
                    this.frenchParentLabelName = translatedName.getString("name");
                }
            }
        }
        // optJSONArray gives null when the key is missing or not an array, which leaves the list
        // empty.
        JSONArray photoStatusAllowed = json_product_obj.optJSONArray("requires_photo_status");
        if (photoStatusAllowed != null) {
            for (int i = 0; i < photoStatusAllowed.length(); i++) {
                requires_photo_status.add(photoStatusAllowed.getString(i));
            }
        }
        this.requires_user_photo = json_product_obj.optBoolean("requires_user_photo");

    }

    public final String getUuid() {
        return uuid;
    }

    public final String getAlertMessage() {
        return alert_message;
    }

    public final String getOrganizationFullName() {
        return organization_full_name;
    }

    public final String getOrganizationUuid() {
        return organization_uuid;
    }

    public final int getSalePrice() {
        return sale_price;
    }

    public final boolean getVouchersEnabled() {
        return vouchers_enabled;
    }

    public final String getLabelName() {
        return label_name;
    }

    public final int getLabelId() {
        return label_id;
    }

    public final String getParentLabelName() {
        return parent_label_name;
    }

    public final int getParentLabelId() {
        return parent_label_id;
    }

    public final String getTypeName() {
        return type_name;
    }

    public final String getSubTypeName() {
        return sub_type_name;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this product.
     */
    public ArrayList<ProductEvent> getProductEvents() {
        return product_events;
    }

    public final boolean getValidationDisabled() {
        return validation_disabled;
    }

    public final boolean hasValidationDisabled() {
        return getValidationDisabled();
    }

    public final boolean getSubscriptionAllowed() {
        return subscription_allowed;
    }

    /**
     * Gives null for a key with no recorded allowed values, and getAttribute behaves the same way.
     */
    public final ArrayList<String> getAllowedAttributes(String key) {
        return allowed_attributes.get(key);
    }

    public final HashMap<String, ArrayList<String>> getAllowedAttributes() {
        return allowed_attributes;
    }

    public final String getPhysicalCounterpartUuid() {
        return physical_counterpart_uuid;
    }

    /**
     * Returns the live map, the same object that setAttribute writes into.
     */
    public final HashMap<String, String> getAttributes() {
        return attributes;
    }

    public final String getAttribute(String key) {
        return attributes.get(key);
    }

    public final String getSubscriptionExecutionMessage() {
        return subscription_execution_message;
    }

    public final String getSubescriptionNotificationMessage() {
        return subscription_notification_message;
    }

    public final String getFrenchParentLabelName() {
        return frenchParentLabelName;
    }

    public ArrayList<String> getRequiresPhotoStatus() {
        return requires_photo_status;
    }

    public boolean getRequiresUserPhoto() {
        return requires_user_photo;
    }

    /**
     * Replaces the map by reference, so later setAttribute calls write into the caller's map.
     */
    public final void setAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public final void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /**
     * Takes the "products" array from the response data and throws JSONException when it is
     * absent.
     */
    public static ArrayList<Product> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        JSONArray products = jsonResponse.getData().getJSONArray("products");
        return createListFromJson(products);
    }

    /**
     * Keeps array order, and an empty array yields an empty list. A single malformed element
     * throws, and then no list is returned.
     */
    public static ArrayList<Product> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<Product> products = new ArrayList<Product>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Product product = new Product(jsonArray.getJSONObject(i));
            products.add(product);
        }
        return products;
    }


    // Parcelable implementation
    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the read order in Product(Parcel). Adding, removing or moving a
        // field in only one of the two places misreads every value after it.
        out.writeString(this.uuid);
        out.writeString(this.alert_message);
        out.writeString(this.organization_full_name);
        out.writeString(this.organization_uuid);
        out.writeInt(this.sale_price);
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        out.writeInt(this.vouchers_enabled ? 1 : 0);
        out.writeString(this.label_name);
        out.writeInt(this.label_id);
        out.writeString(this.parent_label_name);
        out.writeInt(this.parent_label_id);
        out.writeString(this.type_name);
        out.writeString(this.sub_type_name);
        // Each event goes through its own writeToParcel and is rebuilt with ProductEvent.CREATOR.
        out.writeTypedList(this.product_events);
        out.writeInt(this.validation_disabled ? 1 : 0);
        out.writeInt(this.subscription_allowed ? 1 : 0);
        out.writeString(this.subscription_execution_message);
        out.writeString(this.subscription_notification_message);
        // The French label name sits here in the stream, after the subscription messages and
        // before the maps, rather than in declaration order, and the reader takes it at the same
        // point.
        out.writeString(this.frenchParentLabelName);
        // Both maps must be non-null here. Each map is written as its size followed by its
        // entries, and an allowed-attribute entry is written as key, value count, then the values:
        // {"size": ["S","M"]} becomes 1, "size", 2, "S", "M". HashMap order is arbitrary, but the
        // reader rebuilds a map, so that order does not matter.
        out.writeInt(this.allowed_attributes.size());
        Set aaKeySet = this.allowed_attributes.keySet();
        ArrayList<String> values;
        for (Object keyObj : aaKeySet) {
            String key = (String) keyObj;
            out.writeString(key);
            values = this.allowed_attributes.get(key);
            out.writeInt(values.size());
            for (String value : values) {
                out.writeString(value);
            }
        }
        out.writeString(this.physical_counterpart_uuid);
        out.writeInt(this.attributes.size());
        Set keySet = this.attributes.keySet();
        for (Object keyObj : keySet) {
            String key = (String) keyObj;
            out.writeString(key);
            out.writeString(this.attributes.get(key));
        }
        // writeList tags each element with its type, and readList restores the elements using the
        // String class loader.
        out.writeList(requires_photo_status);
        out.writeInt(this.requires_user_photo ? 1 : 0);
    }

    /**
     * Android calls this static field to rebuild products from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<Product> CREATOR
            = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Mirrors writeToParcel step for step, with each count read first telling how many strings
     * follow it.
     */
    private Product(Parcel in) {
        this.uuid = in.readString();
        this.alert_message = in.readString();
        this.organization_full_name = in.readString();
        this.organization_uuid = in.readString();
        this.sale_price = in.readInt();
        this.vouchers_enabled = in.readInt() == 1 ? true : false;
        this.label_name = in.readString();
        this.label_id = in.readInt();
        this.parent_label_name = in.readString();
        this.parent_label_id = in.readInt();
        this.type_name = in.readString();
        this.sub_type_name = in.readString();
        this.product_events = in.createTypedArrayList(ProductEvent.CREATOR);
        this.validation_disabled = in.readInt() == 1 ? true : false;
        this.subscription_allowed = in.readInt() == 1 ? true : false;
        this.subscription_execution_message = in.readString();
        this.subscription_notification_message = in.readString();
        this.frenchParentLabelName = in.readString();
        int allowed_attributes_size = in.readInt();
        this.allowed_attributes = new HashMap<String, ArrayList<String>>();
        for (int i = 0; i < allowed_attributes_size; i++) {
            String key = in.readString();
            int values_size = in.readInt();
            ArrayList<String> values = new ArrayList<String>();
            for (int j = 0; j < values_size; j++) {
                values.add(in.readString());
            }
            this.allowed_attributes.put(key, values);
        }
        this.physical_counterpart_uuid = in.readString();
        int attributes_size = in.readInt();
        this.attributes = new HashMap<String, String>();
        for (int i = 0; i < attributes_size; i++) {
            String key = in.readString();
            String value = in.readString();
            this.attributes.put(key, value);
        }
        // Needs a fresh list because readList adds into an existing list.
        this.requires_photo_status = new ArrayList<String>();
        in.readList(this.requires_photo_status, String.class.getClassLoader());
        this.requires_user_photo = in.readInt() == 1 ? true : false;

    }

    /**
     * Equality needs exactly the same runtime class, so a subclass instance never equals a
     * Product, and the other's uuid must be non-null and equal to this one's. A null or
     * differently classed argument is logged as an error and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        // products are equal when their uuids match
        boolean result = false;
        if (obj == null) {
            Log.e(TAG, "obj == null");
        } else if (getClass() != obj.getClass()) {
            Log.e(TAG, "classes arent equal");
        } else {
            Product product = (Product) obj;
            if (product.getUuid() != null && product.getUuid().equals(this.uuid)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Adds 21 to the uuid's hash, so products that are equal by uuid get the same hash, as equals
     * requires; uuid must be non-null here.
     */
    @Override
    public int hashCode() {
        int hash = 21;
        return this.uuid.hashCode() + hash;
    }
}
