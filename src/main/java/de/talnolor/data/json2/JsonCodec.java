/*
 * Builds and caches the single Gson instance that the JSON wrappers in this package use, with one
 * adapter registered per domain type and an ItemPropertyAdapter plus IndexedListAdapter pair for
 * each of the String, TripIdentity and Attribute list types. It also turns a Connection into a
 * JSON string and parses one back, in both directions through JsonConnection.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.Bounds;
import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.NameInfo;
import de.talnolor.data.Note;
import de.talnolor.data.TimeRange;
import de.talnolor.data.TripIdentity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Container class for a Gson Object
 *
 */
public class JsonCodec {

    /**
     * Null until the first getGson call builds it; every later call returns the same instance.
     */
    private static Gson cachedGson = null;

    /**
     * Provides a Gson object that is able to serialize/deserialize Gson of Journey and Connection objects from/to Json.
     *
     * @return a Gson object
     */
    public static Gson getGson() {
        if (cachedGson != null) {
            return cachedGson;
        }

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeAdapter());
        gsonBuilder.registerTypeAdapter(TripIdentity.class, new ValidityAdapter());
        gsonBuilder.registerTypeAdapter(TimeRange.class, new RestrictionAdapter());
        gsonBuilder.registerTypeAdapter(Location2.class, new LocationAdapter());

        gsonBuilder.registerTypeAdapter(Note.class, new MessageAdapter());
        gsonBuilder.registerTypeAdapter(Attribute.class, new AttributeAdapter());

        // These two registrations let frequencies nest journeys: JourneyFrequencyAdapter
        // serializes each journey as Connection3, which lands in JourneyAdapter.
        gsonBuilder.registerTypeAdapter(Connection3.class, new JourneyAdapter());
        gsonBuilder.registerTypeAdapter(JourneyFrequency.class, new JourneyFrequencyAdapter());

        gsonBuilder.registerTypeAdapter(Bounds.class, new StatisticsAdapter());
        // JsonUtil.getIcon relies on this registration to read NameInfo values.
        gsonBuilder.registerTypeAdapter(NameInfo.class, new IconAdapter());

        // Each item type gets an ItemPropertyAdapter for its element class, and the matching
        // IndexedList type gets an IndexedListAdapter built from that item type. itemType is reassigned
        // for each of the three pairs.
        Type itemType = new StringItemListTypeToken().getType();
        gsonBuilder.registerTypeAdapter(itemType, new ItemPropertyAdapter(String.class));
        gsonBuilder.registerTypeAdapter(new StringListTypeToken().getType(),
                new IndexedListAdapter(itemType));

        itemType = new DayItemListTypeToken().getType();
        gsonBuilder.registerTypeAdapter(itemType, new ItemPropertyAdapter(TripIdentity.class));
        gsonBuilder.registerTypeAdapter(new DayListTypeToken2().getType(), new IndexedListAdapter(itemType));

        itemType = new AttrItemListTypeToken().getType();
        gsonBuilder.registerTypeAdapter(itemType, new ItemPropertyAdapter(Attribute.class));
        gsonBuilder.registerTypeAdapter(new AttrListTypeToken().getType(), new IndexedListAdapter(itemType));

        // The built Gson does not see later builder changes, so every adapter must be registered
        // above this line.
        cachedGson = gsonBuilder.create();
        return cachedGson;
    }

    public static String toJson(Connection aConnection) {
        return new JsonConnection(aConnection).toString();
    }

    /**
     * The string must parse to a JSON object; getAsJsonObject throws IllegalStateException for
     * arrays or primitives.
     */
    public static Connection fromJson(String aJson) {
        JsonElement parsed = new JsonParser().parse(aJson);
        return new JsonConnection(parsed.getAsJsonObject());
    }

}
