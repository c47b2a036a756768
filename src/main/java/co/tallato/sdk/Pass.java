package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** <h1>Pass</h1>
 *
 * Represents a pass i.e. a digital access pass. Passes can be used before their expiration date, and may have a limited number of uses.
 */
public class Pass implements Parcelable
{
    private static final String TAG = Pass.class.getSimpleName();

    public static final Creator<Pass> CREATOR = new Creator<Pass>()
    {
        @Override
        public Pass createFromParcel(Parcel in)
        {
            return new Pass(in);
        }

        @Override
        public Pass[] newArray(int size)
        {
            return new Pass[size];
        }
    };
    @Expose
    @SerializedName("uuid")
    private String uuid; //Unique identifier of this pass.
    @Expose
    @SerializedName("token")
    private String  token; //Token identifying this pass.
    @Expose
    @SerializedName("serial")
    private String serial; //Serial number of this pass.
    @Expose
    @SerializedName("status")
    private String status; //Status of this pass
    @Expose
    @SerializedName("type")
    private String type; //Type of this pass
    @Expose
    @SerializedName("locked_to_device")
    private String locked_to_device; //Unique identifier of the device this pass is locked to (if any).
    private String locked_to_device_model; //The model of the device this pass is locked to (if any).
    private String locked_to_device_nickname; //Nickname of the device this pass is locked to (if any)
    private Calendar locked_to_device_expiration_time; //Lock expiration time of this pass's locked-to device.
    private String locked_to_device_app_installation_uuid; //Unique identifier of the app installation this pass is locked to (if any)
    private boolean locked_for_status_using; //Indicates if this pass is locked for status 'USING'.
    private int label_id; //Identifier of cached label of associated product/plan/pass profile document
    private String label_short_name; //Short name of cached label of associated product/plan/pass profile document
    private String label_name; //Name of cached label of associated product/plan/pass profile document
    private String parent_label_id; //Identifier of immediate parent cached label of associated product/plan/pass profile document
    private String parent_label_short_name; //Short name of immediate parent cached label of associated product/plan/pass profile document
    private String parent_label_name; //Name of immediate parent cached label of associated product/plan/pass profile document
    private int uses_count; //Count of times this pass has been used.
    private int allowed_uses; //How many times this pass may be used.
    private Calendar first_use; //First time pass was used
    private Calendar expiration; //Expiration/end of validity of this pass
    private Calendar time_modified; //most recent time this pass was modified on the server
    private TimeBasedRule expiration_rule; //Rule for when this pass expires after being used/activated (if any).
    private String product_uuid; //Unique identifier of cached copy of associated product.
    private String product_label_name; //Name of associated product.
    private ArrayList<String> product_enablers; //List of the UUIDs of the enablers for this product
    private ArrayList<ActivationRestriction> product_activation_restrictions; //Cached copy of set of "product activation restriction" objects
    //V2 activation restrictions
    private ArrayList<? extends ActivationRestrictionV2> activation_restrictions;

    private ArrayList<Attribute> attributes;//List of key-value attributes
    private String inventory_item_status; //The status of the associated Pass Inventory Item.
    private OrderItem order_item; //The order item this pass came from (if any).
    private Customer issuer; //Cached copy of issuer last received for this pass.
    private Customer customer; //Cached copy of customer last received for this pass.
    private ArrayList<PassEvent> pass_events; //Cached set of pass_event objects used to populate the Pass
    private String encrypted_payload;
    private String iata_payload;

    private String frenchParentLabelName;

    private ArrayList<String> allowedPhotoStatuses = new ArrayList<>();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    private Pass(Parcel in)
    {
        this.uuid = in.readString();
        this.token = in.readString();
        this.serial = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        this.locked_to_device = in.readString();
        this.locked_to_device_model = in.readString();
        this.locked_to_device_nickname = in.readString();
        // Calendars travel through the parcel as strings. ApiUtility converts them both ways, so
        // the two format calls must stay paired.
        this.locked_to_device_expiration_time = ApiUtility.getCalendarFromS(in.readString());
        this.locked_to_device_app_installation_uuid = in.readString();
        // The boolean is stored as an int: 1 means true, and any other value reads as false.
        this.locked_for_status_using = in.readInt() == 1;
        this.label_id = in.readInt();
        this.label_short_name = in.readString();
        this.label_name = in.readString();
        this.parent_label_id = in.readString();
        this.parent_label_short_name = in.readString();
        this.parent_label_name = in.readString();
        this.uses_count = in.readInt();
        this.allowed_uses = in.readInt();
        this.first_use = ApiUtility.getCalendarFromS(in.readString());
        this.expiration = ApiUtility.getCalendarFromS(in.readString());
        this.time_modified = ApiUtility.getCalendarFromS(in.readString());
        this.expiration_rule = in.readParcelable(TimeBasedRule.class.getClassLoader());
        this.product_uuid = in.readString();
        this.product_label_name = in.readString();
        this.product_enablers = new ArrayList<>();
        in.readList(this.product_enablers, String.class.getClassLoader());
        this.product_activation_restrictions = new ArrayList<>();
        in.readList(this.product_activation_restrictions, ActivationRestriction.class.getClassLoader());
        this.activation_restrictions = new ArrayList<>();
        in.readList(this.activation_restrictions, ActivationRestrictionV2.class.getClassLoader());
        // Attribute count written by writeToParcel; not needed for reading the list
        in.readInt();
        this.attributes = new ArrayList<>();
        in.readList(this.attributes, Attribute.class.getClassLoader());
        this.inventory_item_status = in.readString();
        this.order_item = in.readParcelable(OrderItem.class.getClassLoader());
        this.issuer = in.readParcelable(Customer.class.getClassLoader());
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        this.pass_events = new ArrayList<>();
        in.readList(this.pass_events, PassEvent.class.getClassLoader());
        this.encrypted_payload = in.readString();
        this.iata_payload = in.readString();
        this.frenchParentLabelName = in.readString();
        // Replaces the list made by the field initializer with the one read from the parcel.
        this.allowedPhotoStatuses = new ArrayList<>();
        in.readList(this.allowedPhotoStatuses, String.class.getClassLoader());
    }

    public Pass(String uuid, String token, String serial, String status, String type, String locked_to_device,
                String locked_to_device_model, String locked_to_device_nickname,
                Calendar locked_to_device_expiration_time,
                String locked_to_device_app_installation_uuid, boolean locked_for_status_using, int label_id,
                String label_short_name, String label_name, String parent_label_id, String parent_label_short_name,
                String parent_label_name, int uses_count, int allowed_uses, Calendar first_use, Calendar expiration,
                Calendar time_modified, TimeBasedRule expiration_rule, String product_uuid, String product_label_name,
                ArrayList<String> product_enablers, ArrayList<ActivationRestriction> product_activation_restrictions,
                ArrayList<ActivationRestrictionV2> activation_restrictions,
                ArrayList<Attribute> attributes, String inventory_item_status, OrderItem order_item, Customer
                        issuer, Customer customer, ArrayList<PassEvent> pass_events,
                String encrypted_payload,
                String iata_payload, String french_parent_label_name,
                ArrayList<String> allowedPhotoStatuses)
    {
        this.uuid = uuid;
        this.token = token;
        this.serial = serial;
        this.status = status;
        this.type = type;
        this.locked_to_device = locked_to_device;
        this.locked_to_device_model = locked_to_device_model;
        this.locked_to_device_nickname = locked_to_device_nickname;
        this.locked_to_device_expiration_time = locked_to_device_expiration_time;
        this.locked_to_device_app_installation_uuid = locked_to_device_app_installation_uuid;
        this.locked_for_status_using = locked_for_status_using;
        this.label_id = label_id;
        this.label_short_name = label_short_name;
        this.label_name = label_name;
        this.parent_label_id = parent_label_id;
        this.parent_label_short_name = parent_label_short_name;
        this.parent_label_name = parent_label_name;
        this.uses_count = uses_count;
        this.allowed_uses = allowed_uses;
        this.first_use = first_use;
        this.expiration = expiration;
        this.time_modified = time_modified;
        this.expiration_rule = expiration_rule;
        this.product_uuid = product_uuid;
        this.product_label_name = product_label_name;
        this.product_enablers = product_enablers;
        this.product_activation_restrictions = product_activation_restrictions;
        this.activation_restrictions = activation_restrictions;
        this.attributes = attributes;
        this.inventory_item_status = inventory_item_status;
        this.order_item = order_item;
        this.issuer = issuer;
        this.customer = customer;
        this.pass_events = pass_events;
        this.encrypted_payload = encrypted_payload;
        this.iata_payload = iata_payload;
        this.frenchParentLabelName = french_parent_label_name;
        this.allowedPhotoStatuses = allowedPhotoStatuses;
    }

    /**
     * Builds a pass from one server JSON object. Every key read with getString, getInt,
     * getBoolean, getJSONObject or getJSONArray must be present, or a JSONException is thrown.
     * Only first_use, time_modified, iata_payload and product_requires_photo_status may be absent.
     */
    protected Pass(JSONObject json_pass_obj) throws JSONException, IOException
    {
        this.uuid = json_pass_obj.getString("uuid");
        this.token = json_pass_obj.getString("token");
        this.serial = json_pass_obj.getString("serial");
        this.status = json_pass_obj.getString("status");
        this.type = json_pass_obj.getString("type");
        this.locked_to_device = json_pass_obj.getString("locked_to_device");
        this.locked_to_device_model = json_pass_obj.getString("locked_to_device_model");
        this.locked_to_device_nickname = json_pass_obj.getString("locked_to_device_nickname");
        this.locked_to_device_expiration_time = ApiUtility.getCalendarFromS(json_pass_obj.getString("locked_to_device_expiration_time"));
        this.locked_to_device_app_installation_uuid = json_pass_obj.getString("locked_to_device_app_installation_uuid");
        this.locked_for_status_using = json_pass_obj.getBoolean("locked_for_status_using");
        this.label_id = json_pass_obj.getInt("label_id");
        this.label_short_name = json_pass_obj.getString("label_short_name");
        this.label_name = json_pass_obj.getString("label_name");
        this.parent_label_id = json_pass_obj.getString("parent_label_id");
        this.parent_label_short_name = json_pass_obj.getString("parent_label_short_name");
        this.parent_label_name = json_pass_obj.getString("parent_label_name");
        this.uses_count = json_pass_obj.getInt("uses_count");
        this.allowed_uses = json_pass_obj.getInt("allowed_uses");
        this.first_use = ApiUtility.getCalendarFromS(json_pass_obj.optString("first_use"));
        this.expiration = ApiUtility.getCalendarFromS(json_pass_obj.getString("expiration"));
        this.time_modified = ApiUtility.getCalendarFromS(json_pass_obj.optString("time_modified"));
        // An empty expiration_rule object, such as {}, leaves the rule null, and activate then
        // keeps the server expiration.
        this.expiration_rule = json_pass_obj.getJSONObject("expiration_rule").length() > 0 ? new
                TimeBasedRule(json_pass_obj.getJSONObject("expiration_rule")) : null;
        this.product_uuid = json_pass_obj.getString("product_uuid");
        this.product_label_name = json_pass_obj.getString("product_label_name");
        JSONArray json_product_enablers_arr = json_pass_obj.getJSONArray("product_enablers");
        this.product_enablers = new ArrayList<>();

        for (int i = 0; i < json_product_enablers_arr.length(); i++)
        {
            this.product_enablers.add(json_product_enablers_arr.getString(i));
        }

        this.product_activation_restrictions = ActivationRestriction.createListFromJson(json_pass_obj.getJSONArray("product_activation_restrictions"));
        this.activation_restrictions = ActivationRestrictionV2.createListFromJson(json_pass_obj.getJSONArray
                ("activation_restrictions"));

        this.attributes = new ArrayList<>();
        JSONArray json_attributes_arr = json_pass_obj.getJSONArray("attributes");
        // Replaces the empty list created just above with the Gson result.
        this.attributes = new Gson().fromJson(json_attributes_arr.toString(), new TypeToken<ArrayList<Attribute>>(){}.getType());

        this.inventory_item_status = json_pass_obj.getString("inventory_item_status");
        // The JSON form never carries an order item, so passes built here always have a null one.
        this.order_item = null;
        this.issuer = new Customer(json_pass_obj.getJSONObject("issuer"));
        this.customer = new Customer(json_pass_obj.getJSONObject("customer"));
        this.pass_events = PassEvent.createListFromJson(json_pass_obj.getJSONArray("pass_events"));
        this.encrypted_payload = json_pass_obj.getString("encrypted_payload");
        this.iata_payload = json_pass_obj.optString("iata_payload");

        JSONArray translatedLabelNames = json_pass_obj.getJSONArray("translated_label_names");

        // The "fr" entry fills frenchParentLabelName. Any other language overwrites label_name, so
        // with several non-French entries the last one in the array wins.
        for(int i = 0; i < translatedLabelNames.length(); i++) {
            JSONObject translatedLabel = translatedLabelNames.getJSONObject(i);
            String languageCode = translatedLabel.getString("language");
            switch (languageCode.toString()) {
                case "fr" :
                    this.frenchParentLabelName = translatedLabel.getString("name");
                    break;
                default : this.label_name = translatedLabel.getString("name");
            }
        }

        // Optional. When absent, allowedPhotoStatuses stays as the empty list from the field
        // initializer. The field initializer runs before this body, so the add below has a list to
        // append to.
        JSONArray photoStatusesArray = json_pass_obj.optJSONArray("product_requires_photo_status");

        if (photoStatusesArray != null) {
            for(int i = 0; i < photoStatusesArray.length(); i++) {
                Log.d(TAG, "Pass: Found photo status: " + photoStatusesArray.get(i));
                // Each entry must be a JSON string; any other type fails this cast with a
                // ClassCastException.
                String photoStatus = (String) photoStatusesArray.get(i);
                this.allowedPhotoStatuses.add(photoStatus);
            }
        }
    }

    //<editor-fold desc="Getters">
    /**
      * Gets uuid.
      *
      * @return the uuid
      */
    public final String getUuid()
    {
        return this.uuid;
    }

    /**
      * Gets token.
      *
      * @return the token
      */
    public final String getToken()
    {
        return this.token;
    }

    /**
      * Gets serial.
      *
      * @return the serial
      */
    public final String getSerial()
    {
        return this.serial;
    }

    /**
      * Gets status.
      *
      * @return the status
      */
    public final String getStaticStatus()
    {
        return this.status;
    }

    /**
      * Gets type.
      *
      * @return the type
      */
    public final String getType()
    {
        return this.type;
    }

    /**
      * Gets locked to device.
      *
      * @return the locked to device
      */
    public final String getLockedToDevice()
    {
        return this.locked_to_device;
    }

    /**
      * Gets locked to device model.
      *
      * @return the locked to device model
      */
    public final String getLockedToDeviceModel()
    {
        return this.locked_to_device_model;
    }

    /**
      * Gets locked to device nickname.
      *
      * @return the locked to device nickname
      */
    public final String getLockedToDeviceNickname()
    {
        return this.locked_to_device_nickname;
    }

    /**
      * Gets locked to device expiration time.
      *
      * @return the locked to device expiration time
      */
    public final Calendar getLockedToDeviceExpirationTime()
    {
        return this.locked_to_device_expiration_time;
    }

    /**
      * Gets locked to device app installation id.
      *
      * @return the locked to device app installation id
      */
    public final String getLockedToDeviceAppInstallationId()
    {
        return this.locked_to_device_app_installation_uuid;
    }

    /**
      * Gets locked for status using.
      *
      * @return the locked for status using
      */
    public final boolean getLockedForStatusUsing()
    {
        return this.locked_for_status_using;
    }

    /**
      * Gets label id.
      *
      * @return the label id
      */
    public final int getLabelId()
    {
        return this.label_id;
    }

    /**
      * Gets label short name.
      *
      * @return the label short name
      */
    public final String getLabelShortName()
    {
        return this.label_short_name;
    }

    /**
      * Gets label name.
      *
      * @return the label name
      */
    public final String getLabelName()
    {
        return this.label_name;
    }

    /**
      * Gets parent label id.
      *
      * @return the parent label id
      */
    public final String getParentLabelId()
    {
        return this.parent_label_id;
    }

    public final String getParentLabelShortName()
    {
        return this.parent_label_short_name;
    }

    /**
      * Gets parent label name.
      *
      * @return the parent label name
      */
    public final String getParentLabelName()
    {
        return this.parent_label_name;
    }

    /**
      * Gets uses count.
      *
      * @return the uses count
      */
    public final int getUsesCount()
    {
        return this.uses_count;
    }

    /**
      * Gets allowed uses.
      *
      * @return the allowed uses
      */
    public final int getAllowedUses()
    {
        return this.allowed_uses;
    }

    /**
      * Gets first use.
      *
      * @return the first use
      */
    public final Calendar getFirstUse()
    {
        return this.first_use;
    }

    /**
      * Gets expiration.
      *
      * @return the expiration
      */
    public final Calendar getExpiration()
    {
        return this.expiration;
    }

    /**
      * Gets time modified.
      *
      * @return the time modified
      */
    public final Calendar getTimeModified()
    {
        return this.time_modified;
    }

    /**
      * Gets expiration rule.
      *
      * @return the expiration rule
      */
    public final TimeBasedRule getExpirationRule()
    {
        return this.expiration_rule;
    }

    /**
      * Gets product uuid.
      *
      * @return the product uuid
      */
    public final String getProductUuid()
    {
        return this.product_uuid;
    }

    /**
      * Gets product label name.
      *
      * @return the product label name
      */
    public final String getProductLabelName()
    {
        return this.product_label_name;
    }

    /**
      * Gets product enablers.
      *
      * @return the product enablers
      */
    public final ArrayList<String> getProductEnablers()
    {
        return this.product_enablers;
    }

    /**
      * Gets product activation restrictions.
      *
      * @return the product activation restrictions
      */
    public final ArrayList<ActivationRestriction> getProductActivationRestrictions()
    {
        return this.product_activation_restrictions;
    }
    //V2 activation restrictions

    /**
      * Gets activation restrictions.
      *
      * @return the activation restrictions
      */
    public final ArrayList<? extends ActivationRestrictionV2> getActivationRestrictions()
    {
        return this.activation_restrictions;
    }

    public final ArrayList<Attribute> getAttributes()
    {
        return this.attributes;
    }

    /**
      * Gets inventory item status.
      *
      * @return the inventory item status
      */
    public final String getInventoryItemStatus()
    {
        return this.inventory_item_status;
    }

    /**
      * Gets order item.
      *
      * @return the order item
      */
    public final OrderItem getOrderItem()
    {
        return this.order_item;
    }

    /**
      * Gets issuer.
      *
      * @return the issuer
      */
    public final Customer getIssuer()
    {
        return this.issuer;
    }

    /**
      * Gets customer.
      *
      * @return the customer
      */
    public final Customer getCustomer()
    {
        return this.customer;
    }

    /**
      * Gets pass events.
      *
      * @return the pass events
      */
    public final ArrayList<PassEvent> getPassEvents()
    {
        return this.pass_events;
    }

    public final String getEncryptedPayload()
    {
        return this.encrypted_payload;
    }

    public final String getIataPayload()
    {
        return this.iata_payload;
    }


    public final String getFrenchParentLabelName() {
        return this.frenchParentLabelName;
    }

    public final  ArrayList<String> getAllowedPhotoStatuses() {
        return this.allowedPhotoStatuses;
    }
    //</editor-fold>

    /**
      * Gets attribute.
      *
      * @param key the key
      * @return the attribute
      */
    public final String getAttribute(String key)
    {
        // Returns the value of the first attribute whose key matches, or null if none does. A null
        // key never matches, because equals is called on the stored key.
        for (Attribute attr : this.attributes)
        {
            if (attr.getKey().equals(key))
                return attr.getValue();
        }
        return null;
    }

    /**
      * Gets parent label names.
      *
      * @return the parent label names
      */
    public final ArrayList<String> getParentLabelNames()
    {
        // Splits on bare commas without trimming, so "A, B" gives "A" and " B". An empty
        // parent_label_name gives an empty list.
        String[] parent_label_split = TextUtils.split(this.parent_label_name, ",");
        ArrayList<String> parent_label_names = new ArrayList<>();

        for (String parent_label : parent_label_split)
        {
            parent_label_names.add(parent_label);
        }

        return parent_label_names;
    }

    /**
      * Gets pass uses.
      *
      * @return the pass uses
      */
    public final ArrayList<PassUse> getPassUses()
    {
        // Flattens the pass uses of every event, in pass_events order, into one new list.
        ArrayList<PassUse> passUses = new ArrayList<>();

        for (PassEvent passEvent : this.pass_events)
        {
            Event event = passEvent.getEvent();
            ArrayList<PassUse> eventPassUses = event.getPassUses();

            for (PassUse passUse : eventPassUses)
            {
                passUses.add(passUse);
            }
        }

        return passUses;
    }

    /**
      * Create list from json array list.
      *
      * @param json_response the json response
      * @return the array list
      * @throws JSONException the json exception
      * @throws IOException   the io exception
      */
    protected static ArrayList<Pass> createListFromJson(JsonResponse json_response) throws JSONException, IOException
    {
        // Expects the passes array under data.passes in the response.
        JSONArray passes = json_response.getData().getJSONArray("passes");
        return Pass.createListFromJson(passes);
    }

    /**
      * Create list from json array list.
      *
      * @param json_arr the json arr
      * @return the array list
      * @throws JSONException the json exception
      * @throws IOException   the io exception
      */
    protected static ArrayList<Pass> createListFromJson(JSONArray json_arr) throws JSONException, IOException
    {
        ArrayList<Pass> passes = new ArrayList<>();

        // One malformed pass object aborts the whole list with an exception rather than skipping
        // that entry.
        for (int i = 0; i < json_arr.length(); i++)
        {
            Pass pass = new Pass(json_arr.getJSONObject(i));
            passes.add(pass);
        }

        return passes;
    }

    /**
      * Gets earliest pass use end.
      *
      * @return the earliest pass use end
      */
    public final Calendar getEarliestPassUseEnd()
    {
        return getEarliestPassUseEnd(new GregorianCalendar());
    }

    /**
      * Gets earliest pass use end.
      *
      * @param current_time the current time
      * @return the earliest pass use end
      */
    public final Calendar getEarliestPassUseEnd(Calendar current_time)
    {
        // Considers only duration expirations strictly after current_time. Returns null when none
        // are in the future. When two end at the same instant, the first one in pass_events is
        // kept.
        Calendar earliest_end = null;

        for (PassEvent passEvent : this.pass_events)
        {
            Calendar testTime = passEvent.getDurationExpiration();
            if ((testTime != null &&
                    testTime.getTime().after(current_time.getTime()) &&
                    (earliest_end == null ||
                            testTime.getTime().before(earliest_end.getTime()))))
            {

                earliest_end = testTime;
            }
        }

        return earliest_end;
    }

    /**
      * Gets latest pass use end.
      *
      * @return the latest pass use end
      */
    public final Calendar getLatestPassUseEnd()
    {
        return getLatestPassUseEnd(new GregorianCalendar());
    }

    /**
      * Gets latest pass use end.
      *
      * @param current_time the current time
      * @return the latest pass use end
      */
    public final Calendar getLatestPassUseEnd(Calendar current_time)
    {

        // Same filter as getEarliestPassUseEnd, but keeps the latest future end. Returns null when
        // no duration is still running.
        Calendar latest_end = null;

        for (PassEvent passEvent : this.pass_events)
        {
            Calendar testTime = passEvent.getDurationExpiration();

            if ((testTime != null &&
                    testTime.getTime().after(current_time.getTime()) &&
                    (latest_end == null ||
                            testTime.getTime().after(latest_end.getTime()))))
            {

                latest_end = testTime;
            }
        }

        return latest_end;
    }

    /**
      * Activate.
      *
      * @param current_time the current time
      * @param event        the event being used
      */
    protected final void activate(Calendar current_time, Event event)
    {
        // first_use is set only once, on the first activation. That is also the only time the
        // expiration is recalculated from expiration_rule, with its window starting at that
        // moment.
        if (this.first_use == null)
        {
            this.first_use = current_time;

            if (this.expiration_rule != null)
                this.expiration = this.expiration_rule.getWindowEnd(current_time);

            else if (this.expiration_rule == null)
            {
                //Else do nothing...
            }
        }

        // Activation does nothing more while any existing use still has an expiration after
        // current_time.
        ArrayList<PassUse> pass_uses = this.getPassUses();

        // An unexpired pass use means the pass is already active
        for (PassUse use : pass_uses)
        {
            if (use.getExpiration() != null &&
                    use.getExpiration().getTime().after(current_time.getTime()))
                return;
        }

        // Also stores the computed end on the matching PassEvent, and getStatus and the use-end
        // getters read it from there. The end is null when no PassEvent refers to this event.
        Calendar durationEnd = getDurationEndForPass(current_time, event);
        String passUseUuid = UUID.randomUUID().toString();

        if(pass_uses.isEmpty() && getStaticStatus().equals("USING")) {
            PassUse createPassUse = new PassUse(passUseUuid, current_time, durationEnd);
            event.addPassUse(createPassUse);
        }

        // uses_count is incremented only when the server status is not "USING".
        if(!getStaticStatus().equals("USING")) {
            Log.d(TAG, "Duration End : " + (durationEnd != null ? durationEnd.getTime() : null));

            PassUse passUse = new PassUse(passUseUuid, current_time, durationEnd);
            event.addPassUse(passUse);

            this.uses_count++;
            Log.d(TAG + ".activate()", "after use: allowed_uses == " + allowed_uses + ", uses_count " + uses_count);
        }
    }

    /**
     * Finds the PassEvent whose event uuid equals the given event's uuid. It computes that event's
     * duration window end from current_time and records it on the PassEvent. Only the first match
     * is used.
     */
    private Calendar getDurationEndForPass(Calendar current_time, Event event) {
        Calendar durationEnd = null;

        for (PassEvent pe : this.pass_events) {
            if (pe.getEvent().getUuid().equals(event.getUuid())) {
                TimeBasedRule duration_rule = pe.getDurationRule();
                durationEnd = duration_rule.getWindowEnd(current_time);
                pe.setDurationExpiration(durationEnd);
                break;
            }
        }
        return durationEnd;
    }


    /**
      * Gets uses remaining.
      *
      * @return the uses remaining
      */
    public final int getRemainingUses()
    {
        // Can be zero or negative. For example, allowed_uses 3 and uses_count 3 gives 0, and
        // allowed_uses 0 with uses_count 2 gives -2.
        return this.allowed_uses - this.uses_count;
    }

    /**
      * Is usable boolean.
      *
      * @return the boolean
      */
    public final boolean isUsable()
    {
        return isUsable(new GregorianCalendar());
    }

    /**
      * Is usable boolean.
      *
      * @param current_time the current time
      * @return the boolean
      */
    public final boolean isUsable(Calendar current_time)
    {
        // Relies only on the status string from the server; current_time is not used here. Compare
        // getStatus(Calendar), which derives the status from times and counts.
        String current_status = this.getStaticStatus();
        return current_status.equals("USING") || current_status.equals("USABLE");
    }

    /**
      * Is usable offline boolean.
      *
      * @return the boolean
      */
    public final boolean isUsableOffline()
    {
        return isUsableOffline(new GregorianCalendar());
    }

    /**
      * Is usable offline boolean.
      *
      * @param current_time the current time
      * @return the boolean
      */
    public final boolean isUsableOffline(Calendar current_time)
    {
        // Offline use additionally requires a non-empty locked_to_device value.
        return this.isUsable(current_time) && this.locked_to_device != null &&
                this.locked_to_device.length() != 0;
    }

    /**
      * Gets status.
      *
      * @return the status
      */
    public final String getStatus()
    {
        return getStatus(new GregorianCalendar());
    }

    /**
      * Gets status.
      *
      * @param current_time the current time
      * @return the status
      */
    public final String getStatus(Calendar current_time)
    {
        // The checks run in a fixed order. A running duration gives "USING" even when the pass is
        // past expiration or out of uses. Then expiration gives "EXPIRED", then exhausted uses
        // give "USES_GONE".
        for (PassEvent passEvent: this.pass_events) {
            Calendar testTime = passEvent.getDurationExpiration();
            Log.d(TAG, passEvent.getUuid());
            if (testTime != null &&
                    testTime.getTime().after(current_time.getTime())) {
                return "USING";
            }
        }

        if (this.expiration != null &&
                current_time.getTime().after(this.expiration.getTime()))
            return "EXPIRED";

        // allowed_uses of 0 or below never yields "USES_GONE". For example, allowed 5 and used 5
        // gives remaining 0, so the status is "USES_GONE".
        if (this.allowed_uses > 0 &&
                this.getRemainingUses() < 1)
            return "USES_GONE";

        Log.d(TAG + ".getStatus()", "Pass is Usable");
        return "USABLE";
    }

    /**
      * Gets latest v 3 expiration.
      *
      * @return the latest v 3 expiration
      */
    public final Calendar getLatestV3Expiration()
    {
        return this.getLatestV3Expiration(new GregorianCalendar());
    }

    /**
      * Gets latest v 3 expiration.
      *
      * @param current_time the current time
      * @return the latest v 3 expiration
      */
    public final Calendar getLatestV3Expiration(Calendar current_time)
    {
        // Takes the latest end time among V3 entries that started strictly before current_time.
        // V3s that have already ended are still counted. Returns null when no V3 has started.
        Calendar latest_v3_expiration = null;

        for (PassEvent passEvent : this.pass_events)
        {
            ArrayList<V3> v3s = passEvent.getEvent().getV3();

            if (v3s != null)
            {
                for (V3 v3 : v3s)
                {
                    // Only V3s that have already started are considered
                    if (v3 == null || !v3.getTimeStart().getTime().before(current_time.getTime()))
                        continue;

                    Calendar test_expiration = v3.getTimeEnd();

                    if (latest_v3_expiration == null || test_expiration.getTime().after(latest_v3_expiration
                            .getTime()))
                        latest_v3_expiration = test_expiration;
                }
            }
        }

        return latest_v3_expiration;
    }

    /**
      * Does it past activation restrictions?
      *
      * @param current_time the current time
      * @return the boolean
      */
    public final boolean passedActivationRestrictions(Calendar current_time)
    {
        // V2 restrictions take precedence. The product (V1) restrictions are checked only when the
        // V2 list is empty. With both lists empty the pass always passes.
        if (this.activation_restrictions.size() > 0)
        {
            for (ActivationRestrictionV2 activationRestrictionV2 : this.activation_restrictions)
            {
                if (activationRestrictionV2.getActivationRestrictionExceptions() != null)
                {
                    for (ActivationRestrictionException exceptions : activationRestrictionV2
                            .getActivationRestrictionExceptions())
                    {
                        // A passed exception allows activation outright
                        if (exceptions != null && (this.first_use == null || !exceptions.getFirstActivationOnly()) &&
                                exceptions.passedException(current_time))
                            return true;
                    }
                }

                // A restriction marked first-activation-only is enforced only while first_use is
                // null. Any exception that passes, checked before this, returns true and skips all
                // remaining restrictions, including later entries.
                if ((this.first_use == null || !activationRestrictionV2.getFirstActivationOnly()) &&
                        !activationRestrictionV2.passedRestriction(current_time))
                    return false;
            }
        }

        else
        {
            // Every V1 restriction must pass; the first failure returns false.
            for (ActivationRestriction activationRestriction : this.product_activation_restrictions)
            {
                if (!activationRestriction.passedRestriction(current_time))
                    return false;
            }
        }

        return true;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written to the parcel.
        return 0;
    }

    /**
     * The write order here defines the parcel layout that Pass(Parcel) reads back. Keep both in
     * step.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(this.uuid);
        out.writeString(this.token);
        out.writeString(this.serial);
        out.writeString(this.status);
        out.writeString(this.type);
        out.writeString(this.locked_to_device);
        out.writeString(this.locked_to_device_model);
        out.writeString(this.locked_to_device_nickname);
        out.writeString(ApiUtility.getSFromCalendar(this.locked_to_device_expiration_time));
        out.writeString(this.locked_to_device_app_installation_uuid);
        out.writeInt(this.locked_for_status_using ? 1 : 0);
        out.writeInt(this.label_id);
        out.writeString(this.label_short_name);
        out.writeString(this.label_name);
        out.writeString(this.parent_label_id);
        out.writeString(this.parent_label_short_name);
        out.writeString(this.parent_label_name);
        out.writeInt(this.uses_count);
        out.writeInt(this.allowed_uses);
        out.writeString(ApiUtility.getSFromCalendar(this.first_use));
        out.writeString(ApiUtility.getSFromCalendar(this.expiration));
        out.writeString(ApiUtility.getSFromCalendar(this.time_modified));
        out.writeParcelable(this.expiration_rule, flags);
        out.writeString(this.product_uuid);
        out.writeString(this.product_label_name);
        out.writeList(this.product_enablers);
        out.writeList(this.product_activation_restrictions);
        out.writeList(this.activation_restrictions);
        // The count is written only for layout; the reader discards it.
        out.writeInt(this.attributes.size());
        out.writeList(this.attributes);
        out.writeString(this.inventory_item_status);
        out.writeParcelable(this.order_item, flags);
        out.writeParcelable(this.issuer, flags);
        out.writeParcelable(this.customer, flags);
        out.writeList(this.pass_events);
        out.writeString(this.encrypted_payload);
        out.writeString(this.iata_payload);
        out.writeString(this.frenchParentLabelName);
        out.writeList(this.allowedPhotoStatuses);
    }

    /**
      * To string string.
      *
      * @return the string
      */
    @Override
    public String toString()
    {
        return "Pass:  label:" + this.label_name + "--type: " + this.type + "--status: " + this.status + "--lockedToDevice:" + this.locked_to_device;
    }

    /**
     * Returns the event with the greatest weight. When weights tie, the first one in pass_events
     * wins. Returns null when there are no events.
     */
    public PassEvent getHighestWeightedEvent() {
        PassEvent highestWeightedEvent = null;
        for(PassEvent event: pass_events) {
            if(highestWeightedEvent == null || highestWeightedEvent.getWeight() < event.getWeight()) {
                highestWeightedEvent = event;
            }
        }

        return highestWeightedEvent;
    }

    /**
     * Returns the last PassEvent whose weight equals the given value, or null when none match.
     */
    public PassEvent getHightestCommentPassEvent(int hightestWeight) {
        PassEvent highestWeightedCommonPassEvent = null;
        for(PassEvent passEvent: pass_events) {
            if(passEvent.getWeight() == hightestWeight) {
                highestWeightedCommonPassEvent = passEvent;
            }
        }

        return highestWeightedCommonPassEvent;
    }

    public void addPassUse(PassEvent passEvent, String eventUuidJs, Calendar time_used, Calendar time_expired) {
        // The use is created with the given event uuid as its own uuid. addPassUse(PassUse) relies
        // on that to find the matching event.
        PassUse passUse = new PassUse(eventUuidJs, time_used, time_expired);

        passEvent.getEvent().addPassUse(passUse);
    }

    /**
     * Matches the use's uuid against each event uuid, ignoring case. The use is appended only to a
     * matching event that has no uses yet. Otherwise it is logged and dropped.
     */
    public void addPassUse(PassUse passUse) {
        for (PassEvent passEvent : this.pass_events)
        {

            if(passEvent.getEvent().getUuid().equalsIgnoreCase(passUse.getUuid())) {
                Event event = passEvent.getEvent();
                if(event.getPassUses().size() == 0) {
                    event.getPassUses().add(passUse);
                } else {
                    Log.d(TAG, "Did not add pass use");
                }
            }
        }
    }
}
