/*
 * Presents product data held in a Gson JsonObject through the Journey2 interface. One constructor
 * copies a Journey2 into a new object and the other wraps an existing one; the getters read the
 * keys back on each call. Optional strings are written only when non-null and read back as null
 * when absent, while the class and colours are always written and default to 0 on read.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Bounds;
import de.talnolor.data.Journey2;
import de.talnolor.data.Note;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Adapter class representing Gson data from a product.
 *
 */
public class ProductJson implements Journey2 {

    /**
     * The JsonCodec instance; its Bounds adapter converts "stats".
     */
    protected final Gson gson = JsonCodec.getGson();
    /**
     * Protected and final: subclasses see the same object, which either constructor sets once.
     */
    final protected JsonObject json;

    /**
     * Uses product object's data to build an underlying Json representation.
     *
     * @param aProduct the product
     */
    public ProductJson(Journey2 aProduct) {
        json = new JsonObject();

        JsonUtil.setString(json, "name", aProduct.getName());

        JsonUtil.setString(json, "id", aProduct.getId());

        JsonUtil.setString(json, "nameS", aProduct.getDisplayName());

        JsonUtil.setString(json, "cat", aProduct.getCat());
        JsonUtil.setString(json, "nr", aProduct.getNr());
        JsonUtil.setString(json, "lineId", aProduct.getLineId());
        JsonUtil.setString(json, "line", aProduct.getLineName());

        // These three int keys are written unconditionally, so the getInt default of 0 applies
        // only to objects passed to the wrapping constructor.
        json.addProperty("cls", aProduct.getProductClass());
        json.addProperty("cfg", aProduct.getForegroundColor());
        json.addProperty("cbg", aProduct.getBackgroundColor());

        JsonUtil.setString(json, "admin", aProduct.getAdmin());
        JsonUtil.setString(json, "op", aProduct.getOp());
        JsonUtil.setString(json, "icon", aProduct.getIconName());

        JsonUtil.setString(json, "itxt", aProduct.getItxt());
        JsonUtil.setString(json, "itxtS", aProduct.getItxtS());

        if ("NahreisezugASDF".equals(getOp())) {
            System.out.println();
        }

        // Only a non-null Bounds is written, so an absent "stats" key means the source had none.
        if (aProduct.getStats() != null) {
            json.add("stats", gson.toJsonTree(aProduct.getStats(), Bounds.class));
        }
    }

    /**
     * Wraps without copying, so later changes to the caller's object show up in every getter.
     */
    public ProductJson(JsonObject object) {
        this.json = object;
    }

    public JsonElement getJson() {
        return json;
    }

    @Override
    public String getName() {
        return JsonUtil.getString(json, "name");
    }

    @Override
    public String getId() {
        return JsonUtil.getString(json, "id");
    }

    @Override
    public String getDisplayName() {
        return JsonUtil.getString(json, "nameS");
    }

    @Override
    public String getCat() {
        return JsonUtil.getString(json, "cat");
    }

    @Override
    public String getNr() {
        return JsonUtil.getString(json, "nr");
    }

    @Override
    public String getLineName() {
        return JsonUtil.getString(json, "line");
    }

    @Override
    public int getForegroundColor() {
        // A stored 16711680 comes back unchanged as 16711680; a missing "cfg" key yields 0.
        return JsonUtil.getInt(json, "cfg", 0);
    }

    @Override
    public int getBackgroundColor() {
        return JsonUtil.getInt(json, "cbg", 0);
    }

    @Override
    public String getAdmin() {
        return JsonUtil.getString(json, "admin");
    }

    @Override
    public String getOp() {
        return JsonUtil.getString(json, "op");
    }

    @Override
    public int getProductClass() {
        return JsonUtil.getInt(json, "cls", 0);
    }

    @Override
    public String getIconName() {
        return JsonUtil.getString(json, "icon");
    }

    @Override
    public Bounds getStats() {
        // A missing "stats" key makes json.get return null, and Gson's fromJson returns null for a
        // null element.
        return gson.fromJson(json.get("stats"), Bounds.class);
    }

    @Override
    public String getItxt() {
        return JsonUtil.getString(json, "itxt");
    }

    @Override
    public String getItxtS() {
        return JsonUtil.getString(json, "itxtS");
    }

    /**
     * This form stores no notes, so getNoteCount always returns 0 and getNote always returns null.
     */
    @Override
    public int getNoteCount() {
        return 0;
    }

    @Override
    public Note getNote(int idx) {
        return null;
    }

    @Override
    public String getLineId() {
        return JsonUtil.getString(json, "lineId");
    }

}
