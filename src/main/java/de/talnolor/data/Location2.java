/*
 * Holds one location's naming, coordinates, type and attached data, and turns it into and back
 * from a '§'-joined text record. Only the name drives equals and hashCode, while getDisplayName
 * prefers the alias; serialize writes the display name and deserialize reads it back as the alias.
 * Products are a list guarded by its own lock, and getProducts hands out copies, while notes are
 * guarded by the instance lock. getNumber falls back on the coordinate string when no number was
 * set. clone and copy give a shallow copy whose lists and maps stay shared with the original.
 */
package de.talnolor.data;

import android.util.Log;

import de.talnolor.data.json2.ProductJson;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.model.Wrapped;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import de.talnolor.utils.TextCodec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is a container to store data about a location, normally a station.
 */
public class Location2
        implements NoteContainer, Serializable, Cloneable
{

    /**
     * getTypeName indexes this array by typeIndex, so only a typeIndex from 0 to 3 can be turned
     * into a name.
     */
    @Deprecated
    public static final String[] TYPE_NAMES = {"LOC_ALLTYPE",
            "LOC_STATION",
            "LOC_ADDRESS",
            "LOC_POI"
    };

    /**
     * Delegates to copy; because the class implements Cloneable, Object.clone does not raise the
     * declared CloneNotSupportedException here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    /**
     * Name of the location like "Frankfurt (Main)"
     */
    private String name = null;

    /**
     * Custom name of the location
     */
    private String alias = null;

    /**
     * name of the district
     */
    private String district = null;

    /**
     * the postal code of a location
     */
    private String postalCode = null;

    /**
     * Written and read only through setSelectable and isSelectable; false until set.
     */
    private boolean selectable = false;

    /**
     * coordinate string of the location
     */
    private String coordString = null;

    /**
     * type of the location (index into TYPE_NAMES)
     */
    private int typeIndex = 0;

    /**
     * Is location highlighted
     */
    private boolean highlighted = false;

    /**
     * Xcoord
     */
    private int xCoord = 0;

    /**
     * Ycoord
     */
    private int yCoord = 0;

    /**
     * weight of this location
     */
    private int weight = 0;

    /**
     * priority of this location
     */
    private int priority = 0;

    /**
     * detail url, if available
     */
    private String detailUrl = null;

    /**
     * optional extra info string
     */
    private String extraInfo;

    /**
     * Title of the location
     */
    private String title;

    /**
     * A second identifier for the location.
     */
    private String altId;

    /**
     * A short name of the location
     */
    private String shortName;

    /**
     * ID of the location's owner
     */
    private String ownerId;

    /**
     * misc flags
     */
    private int flags;

    /**
     * Written through setHidden; a new location is not hidden.
     */
    private boolean hidden = false;

    /**
     * notes of this location
     */
    private List<Note> notes;

    /**
     * view mode of the location
     */
    private TalnolorDataTypes.LocationViewMode viewMode = TalnolorDataTypes.LocationViewMode.NI;

    /**
     * Suffix of the location
     */
    private String suffix;

    /**
     * Set from outside with setParentLocation; nothing in this class keeps it in step with
     * childLocations.
     */
    private Location2 parentLocation;

    /**
     * location mode used for displaying location
     *
     * @deprecated use general viewMode instead!
     */
    @Deprecated
    private int legacyMode = -1;

    /*
     * number of the location
     */
    private int number = 0;

    private int validity;

    /**
     * area name
     */
    private String area = null;

    /**
     * lowest stop number of the area
     */
    private int areaMin = -1;

    /**
     * highest stop number of the area
     */
    private int areaMax = -1;

    /**
     * Holds attributes wrapped with an optional TimeRange by addCallbackWithMeta; addCallback
     * stores them with a null range.
     */
    private ObjectList<Attribute> callbacks = new ObjectList<>();

    /**
     * getAttributes returns this list itself, so callers' changes reach it; addAttribute appends
     * without a duplicate check.
     */
    private List<StringPair> attributes = new ArrayList<>();

    /**
     * Every access in getProducts, clearProducts and addProduct locks on this list object;
     * deserialize replaces it with the list built by parseProducts.
     */
    private List<Journey2> products = new LinkedList<>();

    /**
     * Returned as is and changed without a lock, unlike products; addExtraProduct skips an item
     * already present by equals.
     */
    private List<Journey2> extraProducts = new LinkedList<>();

    /**
     * addRelatedLocation keeps this free of duplicates by Location2.equals, so two locations with
     * the same name count as one.
     */
    private List<Location2> relatedLocations = new LinkedList<>();

    /**
     * contains all child locations
     */
    private List<Location2> childLocations = new ArrayList<>();

    /**
     * Only written, through setProvider.
     */
    private Taggable provider = null;

    /**
     * Groups ConnectionGrid items by their getName value; hasOpeningHours and hasServices look for
     * non-empty lists under the keys "OH" and "S".
     */
    private Map<String, List<ConnectionGrid>> keyedItems = new HashMap<>();

    /**
     * is the location complete
     */
    private boolean complete = true;

    /**
     * Leaves every field at its default: no name, type index 0 and no coordinate string.
     */
    public Location2()
    {
    }

    public Location2(String name)
    {
        this.name = name;
    }

    /**
     * Builds a coordinate string of '@'-separated key=value pairs from the name and both
     * coordinates, and typeIndex stays 0. For name "Hbf", x 8663 and y 50107 the string is
     * A=16@O=Hbf@X=8663@Y=50107.
     */
    public Location2(String name, int xCoord, int yCoord)
    {
        this.coordString =
                "A=16@O=" + name + "@X=" + xCoord + "@Y=" + yCoord;
        this.name = name;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

    /**
     * Works like the three-argument constructor but adds the number as L= and sets type index 1.
     * getNumber then returns the number field directly when it is not zero.
     */
    public Location2(String name, int number, int xCoord, int yCoord)
    {
        this.coordString =
                "A=1@O=" + name + "@L=" + number + "@X=" + xCoord + "@Y="
                        + yCoord;
        this.number = number;
        this.name = name;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        /*
         * type index of a station
         */
        this.typeIndex = 1;
    }

    /**
     * Stores the coordinate string as given and leaves number at 0, so getNumber later tries to
     * read the number from that string.
     */
    public Location2(String name, String coordString)
    {
        this.name = name;
        this.coordString = coordString;
    }

    /**
     * @return the coordinate string of the location
     */
    public String getCoordString()
    {
        return coordString;
    }

    public void setCoordString(String coordString)
    {
        this.coordString = coordString;
    }

    /**
     * @return the name of the location
     */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    /**
     * @return the alias of the location if set, else its name
     */
    public String getDisplayName()
    {
        return alias == null ? name : alias;
    }

    /**
     * Renames the location but keeps the first shown name as the alias. Example: with name "A" and
     * no alias, a call with "B" sets alias "A" and name "B", so getDisplayName still answers "A".
     * A later call with "C" keeps alias "A". With null, the name becomes the alias if one exists;
     * otherwise nothing changes.
     */
    public void setNameKeepAlias(String name)
    {
        if (null == name)
        {
            if (null != alias)
            {
                this.name = alias;
            }
        }
        else
        {
            if (null == alias)
            {
                alias = this.name;
            }
            this.name = name;
        }
    }

    /**
     * Returns the underlying name only when an alias is set and differs from it. For example,
     * alias "Home" over name "Main St 1" gives "Main St 1". In every other case, including no
     * alias, it returns null.
     */
    public String getAlternateName()
    {
        if (null != alias && !alias.equals(name))
        {
            return name;
        }
        else
        {
            return null;
        }
    }

    /**
     * @return the typeIndex
     */
    public int getTypeIndex()
    {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex)
    {
        this.typeIndex = typeIndex;
    }

    /**
     * @return if location should be highlighted in text
     */
    public boolean isHighlighted()
    {
        return highlighted;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public String getDistrict()
    {
        return district;
    }

    /**
     * @return misc flags
     */
    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }

    /**
     * setTypeIndex and deserialize accept any integer, but only 0 to 3 give a name here; other
     * values throw ArrayIndexOutOfBoundsException.
     */
    public String getTypeName()
    {
        return TYPE_NAMES[typeIndex];
    }

    /**
     * Compares names only, and two null names count as equal. Alias, coordinates and type are
     * ignored, which also decides the duplicate check in addRelatedLocation.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Location2)
        {
            return getName() == null ? ((Location2) o).getName() == null
                    : getName().equals(((Location2) o).getName());
        }
        return false;
    }

    /**
     * Hashes the name that equals compares, with 0 for a null name, so the two methods stay
     * consistent.
     */
    @Override
    public int hashCode()
    {
        return getName() != null ? getName().hashCode() : 0;
    }

    /**
     * Returns the raw name, not the alias, and null when no name is set.
     */
    @Override
    public String toString()
    {
        return name;
    }

    /**
     * @return the x coordinate
     */
    public int getXCoord()
    {
        return xCoord;
    }

    public void setXCoord(int xCoord)
    {
        this.xCoord = xCoord;
    }

    /**
     * @return the y coordinate
     */
    public int getYCoord()
    {
        return yCoord;
    }

    public void setYCoord(int yCoord)
    {
        this.yCoord = yCoord;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * Joins eleven fields with '§' in the order deserialize reads them: coordinate string, typeIndex,
     * x, y, display name, weight, highlight flag, extra info, district, detail URL and products
     * JSON. Absent strings are written as the text "null".
     */
    public String serialize()
    {
        // The display name is the only string field written without the "null" substitution.
        return TextCodec.join(new String[]{
                getCoordString() != null ? getCoordString() : "null",
                String.valueOf(getTypeIndex()),
                String.valueOf(getXCoord()), String.valueOf(getYCoord()),
                getDisplayName(), String.valueOf(getWeight()),
                highlighted ? "1" : "0",
                getExtraInfo() != null ? getExtraInfo() : "null",
                getDistrict() != null ? getDistrict() : "null",
                detailUrl != null ? detailUrl : "null", serializeProducts()},
                Character.toString('§'));
    }

    /**
     * Returns "[]" when there are no products. Otherwise it converts each product with ProductJson
     * and drops any whose getJson is null, so the array can hold fewer entries than the list.
     */
    private String serializeProducts()
    {
        if (products.isEmpty())
        {
            return "[]";
        }

        JsonArray jsonArray = new JsonArray();
        for (Journey2 product : products)
        {
            JsonElement json = new ProductJson(product)
                    .getJson();
            if (json != null)
            {
                jsonArray.add(json);
            }
        }

        return jsonArray.toString();
    }

    /**
     * Rebuilds a location from a serialize record and returns null for a null value. The name
     * argument becomes the name. Each later field is applied only when the record is long enough,
     * so a short record leaves the remaining fields at their defaults, and the text "null" in a
     * string field means absent.
     */
    public static Location2 deserialize(String name, String value)
    {
        Location2 loc = null;
        if (value != null)
        {
            String[] parts = TextCodec
                    .split(value, "\n" + Character.toString('§'));
            if (parts.length > 0)
            {
                loc = new Location2(name);
                if (parts[0] != null && !parts[0].equals("null"))
                {
                    loc.setCoordString(parts[0]);
                }
                if (parts.length > 1)
                {
                    // Fields 1, 2, 3 and 5 must be integers, or Integer.parseInt throws a
                    // NumberFormatException out of deserialize.
                    loc.setTypeIndex(Integer.parseInt(parts[1]));
                }
                // x and y are set together, and only when both fields 2 and 3 are present.
                if (parts.length > 3)
                {
                    loc.setXCoord(Integer.parseInt(parts[2]));
                    loc.setYCoord(Integer.parseInt(parts[3]));
                }
                // An empty display name leaves the alias unset.
                if (parts.length > 4 && parts[4] != null
                        && parts[4].length() != 0)
                {
                    loc.setAlias(parts[4]);
                }
                // With a null name argument, the name comes from the alias just set, or stays null
                // when field 4 was empty or missing.
                if (loc.getName() == null)
                {
                    loc.setName(loc.getDisplayName());
                }
                if (parts.length > 5)
                {
                    loc.setWeight(Integer.parseInt(parts[5]));
                }
                if (parts.length > 6)
                {
                    // Any text other than "1" reads as not highlighted.
                    loc.setHighlighted("1".equals(parts[6]));
                }
                if (parts.length > 7 && parts[7] != null
                        && !parts[7].equals("null"))
                {
                    loc.setExtraInfo(parts[7]);
                }
                if (parts.length > 8 && parts[8] != null
                        && !parts[8].equals("null"))
                {
                    loc.setDistrict(parts[8]);
                }
                if (parts.length > 9 && parts[9] != null
                        && !parts[9].equals("null"))
                {
                    loc.detailUrl = parts[9];
                }
                if (parts.length > 10)
                {
                    // Replaces the LinkedList from the field initializer with the ArrayList built
                    // by parseProducts.
                    loc.products = parseProducts(parts[10]);
                }
            }
        }
        return loc;
    }

    /**
     * Parses a JSON array and wraps each element in a ProductJson. A value that is not an array,
     * or an element that is not an object, raises IllegalStateException. That exception is logged
     * and yields an empty list, discarding any products already parsed.
     */
    private static List<Journey2> parseProducts(String value)
    {
        List<Journey2> products;
        try
        {
            JsonArray jsonArray = new JsonParser()
                    .parse(value)
                    .getAsJsonArray();

            products = new ArrayList<>(jsonArray.size());
            for (int i = 0; i < jsonArray.size(); i++)
            {
                ProductJson product = new ProductJson(jsonArray
                        .get(i)
                        .getAsJsonObject());
                if (product != null)
                {
                    products.add(product);
                }
            }
        }
        catch (IllegalStateException e)
        {
            Log.e("Location", "Error creating Products from JSON!", e);
            products = new ArrayList<>();
        }

        return products;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    public int getWeight()
    {
        return weight;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public boolean isSelectable()
    {
        return selectable;
    }

    /**
     * Returns the stored number when it is not zero. Otherwise it tries a coordinate string that
     * is itself an integer, and after that the digits following the first "L=". Example:
     * "A=1@O=X@L=8011160@X=1@Y=2" fails the whole-string parse, the text from "L=" is scanned up
     * to the '@', and 8011160 is returned.
     */
    public int getNumber()
    {
        if (number != 0)
        {
            return number;
        }
        else if (coordString != null)
        {
            try
            {
                return Integer.parseInt(coordString);
            }
            catch (NumberFormatException nfe)
            {
                // read the digits following L= in the coordinate string
                try
                {
                    // Without "L=", indexOf gives -1 and substring throws. With no digits after
                    // it, the empty text fails parseInt, and so do digits too many for an int.
                    // Each of these cases ends in the catch that returns 0.
                    String tmp = coordString.substring(coordString
                            .indexOf("L="));
                    // Starts just past the two characters of "L=".
                    int i = 2;
                    while (i < tmp.length()
                            && Character.isDigit(tmp.charAt(i)))
                    {
                        i++;
                    }
                    tmp = tmp.substring(2, i);
                    return Integer.parseInt(tmp);
                }
                catch (Exception e)
                {
                    return 0;
                }
            }
        }
        else
        {
            return 0;
        }
    }

    public int getValidity()
    {
        return validity;
    }

    /**
     * Sets the area name and its stop number range together; until this is called the name is null
     * and both bounds are -1.
     */
    public void setArea(String area, int minStation, int maxStation)
    {
        this.area = area;
        this.areaMin = minStation;
        this.areaMax = maxStation;
    }

    public String getAreaName()
    {
        return area;
    }

    public int getAreaMax()
    {
        return areaMax;
    }

    public int getAreaMin()
    {
        return areaMin;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Set the view mode that this location should use
     */
    public void setViewMode(TalnolorDataTypes.LocationViewMode viewMode)
    {
        this.viewMode = viewMode;
    }

    /**
     * @return the view mode that this location uses
     */
    public TalnolorDataTypes.LocationViewMode getViewMode()
    {
        return viewMode;
    }

    public void addCallback(Attribute attr)
    {
        addCallbackWithMeta(attr, null);
    }

    /**
     * Wraps the attribute and its optional time range in a Wrapped before adding it to callbacks.
     */
    public void addCallbackWithMeta(Attribute attr, TimeRange meta)
    {
        callbacks.addItem(new Wrapped(attr, meta));
    }

    /**
     * @return {@link GeoPoint} containing the coordinates of this
     * {@link Location2}.
     */
    public GeoPoint getCoordinates()
    {
        // Passes y first and x second to GeoPoint.
        return new GeoPoint(getYCoord(), getXCoord());
    }

    /**
     * @return copy of the {@link List} of {@link Journey2} objects of this
     * {@link Location2}.
     */
    public List<Journey2> getProducts()
    {
        // Copies the list under its lock, so callers can iterate the result while other threads
        // add or clear products.
        synchronized (products)
        {
            return new ArrayList<>(products);
        }
    }

    public void clearProducts()
    {
        synchronized (products)
        {
            products.clear();
        }
    }

    /**
     * Ignores null and any product already present by equals. The check and the add run under one
     * lock, so two concurrent calls cannot insert the same product twice.
     */
    public void addProduct(Journey2 product)
    {
        synchronized (products)
        {
            if (!products.contains(product) && product != null)
            {
                products.add(product);
            }
        }
    }

    /**
     * Returns the list itself, without the locking used for products.
     */
    public List<Journey2> getExtraProducts()
    {
        return extraProducts;
    }

    public void addExtraProduct(Journey2 product)
    {
        if (!extraProducts.contains(product))
        {
            extraProducts.add(product);
        }
    }

    public List<Location2> getRelatedLocations()
    {
        return relatedLocations;
    }

    public void addRelatedLocation(Location2 location)
    {
        if (!relatedLocations.contains(location))
        {
            relatedLocations.add(location);
        }
    }

    public void setProvider(Taggable provider)
    {
        this.provider = provider;
    }

    public List<StringPair> getAttributes()
    {
        return attributes;
    }

    public void addAttribute(StringPair attribute)
    {
        attributes.add(attribute);
    }

    public void setOwnerId(String ownerId)
    {
        this.ownerId = ownerId;
    }

    public String getOwnerId()
    {
        return ownerId;
    }

    public void setAltId(String altId)
    {
        this.altId = altId;
    }

    public void setShortName(String shortName)
    {
        this.shortName = shortName;
    }

    public String getDetailUrl()
    {
        return detailUrl;
    }

    public void setDetailUrl(String value)
    {
        detailUrl = value;
    }

    public String getExtraInfo()
    {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    /**
     * Ignores null items. The first item under a name creates that name's list, and later items
     * are appended in the order they arrive.
     */
    public void addKeyedItem(ConnectionGrid item)
    {
        if (item != null)
        {
            List<ConnectionGrid> items =
                    keyedItems.get(item.getName());
            if (items == null)
            {
                items = new LinkedList<>();
            }
            items.add(item);
            keyedItems.put(item.getName(), items);
        }
    }

    public Map<String, List<ConnectionGrid>> getKeyedItems()
    {
        return keyedItems;
    }

    /**
     * True only when the "OH" key maps to a non-null, non-empty list.
     */
    public boolean hasOpeningHours()
    {
        return keyedItems.containsKey("OH")
                && keyedItems.get("OH") != null
                && keyedItems.get("OH").size() > 0;
    }

    /**
     * True only when the "S" key maps to a non-null, non-empty list.
     */
    public boolean hasServices()
    {
        return keyedItems.containsKey("S")
                && keyedItems.get("S") != null
                && keyedItems.get("S").size() > 0;
    }

    /**
     * Stores the given list object itself in place of the initial empty list.
     */
    public void setChildLocations(List<Location2> childLocations)
    {
        this.childLocations = childLocations;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    /**
     * Notes are guarded by this instance's lock in setNotes, getNoteCount and getNote. The list is stored
     * as given.
     */
    public synchronized void setNotes(List<Note> notes)
    {
        this.notes = notes;
    }

    @Override
    public synchronized int getNoteCount()
    {
        return notes != null ? notes.size() : 0;
    }

    @Override
    public synchronized Note getNote(int i)
    {
        if (notes != null && i >= 0 && i < notes.size())
        {
            return notes.get(i);
        }
        return null;
    }

    public void setParentLocation(Location2 parentLocation)
    {
        this.parentLocation = parentLocation;
    }

    public Location2 getParentLocation()
    {
        return parentLocation;
    }

    /**
     * Object.clone copies the fields one by one, so the copy shares products, notes, attributes,
     * keyedItems and every other list with this location, and changes through either object are
     * seen by both.
     */
    public Location2 copy() throws CloneNotSupportedException
    {
        return (Location2) super.clone();
    }
}
