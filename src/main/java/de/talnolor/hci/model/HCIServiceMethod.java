/*
 * Names the service methods used by this model, each constant in upper snake case carrying a
 * CamelCase code string such as "TripSearch". Gson reads and writes constants through
 * @SerializedName, toString gives back the code string, and fromValue maps a code to its constant
 * through a static map filled once when the enum class initializes. Constant order affects only
 * ordinal() and the order of values(), not any lookup here.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIServiceMethod {

    /**
     * Java names and codes differ in form: LOC_MATCH is written as "LocMatch", so
     * Enum.valueOf("LocMatch") throws while fromValue("LocMatch") returns LOC_MATCH, and name()
     * yields "LOC_MATCH" where the code expected is "LocMatch".
     */
    @SerializedName("LocMatch")
    LOC_MATCH("LocMatch"),
    @SerializedName("LocGeoPos")
    LOC_GEO_POS("LocGeoPos"),
    @SerializedName("LocGeoReach")
    LOC_GEO_REACH("LocGeoReach"),
    @SerializedName("LocSearch")
    LOC_SEARCH("LocSearch"),
    @SerializedName("LocDetails")
    LOC_DETAILS("LocDetails"),
    @SerializedName("LocGraph")
    LOC_GRAPH("LocGraph"),
    @SerializedName("TripSearch")
    TRIP_SEARCH("TripSearch"),
    @SerializedName("Reconstruction")
    RECONSTRUCTION("Reconstruction"),
    @SerializedName("PartialSearch")
    PARTIAL_SEARCH("PartialSearch"),
    @SerializedName("StationBoard")
    STATION_BOARD("StationBoard"),
    @SerializedName("StationDetails")
    STATION_DETAILS("StationDetails"),
    @SerializedName("JourneyMatch")
    JOURNEY_MATCH("JourneyMatch"),
    @SerializedName("JourneyGeoPos")
    JOURNEY_GEO_POS("JourneyGeoPos"),
    @SerializedName("JourneyDetails")
    JOURNEY_DETAILS("JourneyDetails"),
    @SerializedName("JourneyTree")
    JOURNEY_TREE("JourneyTree"),
    @SerializedName("JourneyGraph")
    JOURNEY_GRAPH("JourneyGraph"),
    @SerializedName("JourneyCourse")
    JOURNEY_COURSE("JourneyCourse"),
    /**
     * Capitalisation in the code string is significant; only "GisRoute" in exactly this form
     * matches, so fromValue rejects "GISRoute" or "gisroute".
     */
    @SerializedName("GisRoute")
    GIS_ROUTE("GisRoute"),
    @SerializedName("HimSearch")
    HIM_SEARCH("HimSearch"),
    @SerializedName("BookingData")
    BOOKING_DATA("BookingData"),
    @SerializedName("BookingAssortment")
    BOOKING_ASSORTMENT("BookingAssortment"),
    @SerializedName("BookingValidation")
    BOOKING_VALIDATION("BookingValidation"),
    @SerializedName("ServerInfo")
    SERVER_INFO("ServerInfo"),
    @SerializedName("SubscriptionCreate")
    SUBSCRIPTION_CREATE("SubscriptionCreate"),
    @SerializedName("SubscriptionUpdate")
    SUBSCRIPTION_UPDATE("SubscriptionUpdate"),
    @SerializedName("SubscriptionDelete")
    SUBSCRIPTION_DELETE("SubscriptionDelete"),
    @SerializedName("SubscriptionSearch")
    SUBSCRIPTION_SEARCH("SubscriptionSearch"),
    @SerializedName("SubscriptionDetails")
    SUBSCRIPTION_DETAILS("SubscriptionDetails"),
    @SerializedName("SubscriptionValidate")
    SUBSCRIPTION_VALIDATE("SubscriptionValidate"),
    @SerializedName("SubscriptionStatus")
    SUBSCRIPTION_STATUS("SubscriptionStatus"),
    @SerializedName("SubscriptionNotification")
    SUBSCRIPTION_NOTIFICATION("SubscriptionNotification"),
    @SerializedName("SubscriptionUserCreate")
    SUBSCRIPTION_USER_CREATE("SubscriptionUserCreate"),
    @SerializedName("SubscriptionUserUpdate")
    SUBSCRIPTION_USER_UPDATE("SubscriptionUserUpdate"),
    @SerializedName("SubscriptionUserDelete")
    SUBSCRIPTION_USER_DELETE("SubscriptionUserDelete"),
    @SerializedName("MatchMe")
    MATCH_ME("MatchMe"),
    @SerializedName("SearchOnTrip")
    SEARCH_ON_TRIP("SearchOnTrip"),
    @SerializedName("HimMatch")
    HIM_MATCH("HimMatch"),
    @SerializedName("OneFieldSearch")
    ONE_FIELD_SEARCH("OneFieldSearch"),
    @SerializedName("LineMatch")
    LINE_MATCH("LineMatch"),
    @SerializedName("LineSearch")
    LINE_SEARCH("LineSearch"),
    @SerializedName("LineGeoPos")
    LINE_GEO_POS("LineGeoPos"),
    @SerializedName("LineDetails")
    LINE_DETAILS("LineDetails"),
    @SerializedName("TariffSearch")
    TARIFF_SEARCH("TariffSearch"),
    @SerializedName("FeederBoard")
    FEEDER_BOARD("FeederBoard"),
    @SerializedName("FetcherBoard")
    FETCHER_BOARD("FetcherBoard"),
    @SerializedName("HimGeoPos")
    HIM_GEO_POS("HimGeoPos"),
    @SerializedName("HimDetails")
    HIM_DETAILS("HimDetails"),
    @SerializedName("UserStore")
    USER_STORE("UserStore"),
    @SerializedName("UserLogin")
    USER_LOGIN("UserLogin"),
    @SerializedName("UserSearch")
    USER_SEARCH("UserSearch"),
    @SerializedName("CheckInTripStore")
    CHECK_IN_TRIP_STORE("CheckInTripStore"),
    @SerializedName("CheckInTripSearch")
    CHECK_IN_TRIP_SEARCH("CheckInTripSearch"),
    @SerializedName("CheckInJourneyStore")
    CHECK_IN_JOURNEY_STORE("CheckInJourneyStore"),
    @SerializedName("CheckInJourneySearch")
    CHECK_IN_JOURNEY_SEARCH("CheckInJourneySearch"),
    @SerializedName("CheckInLocationStore")
    CHECK_IN_LOCATION_STORE("CheckInLocationStore"),
    @SerializedName("CheckInLocationSearch")
    CHECK_IN_LOCATION_SEARCH("CheckInLocationSearch"),
    @SerializedName("NotificationStore")
    NOTIFICATION_STORE("NotificationStore"),
    @SerializedName("NotificationSearch")
    NOTIFICATION_SEARCH("NotificationSearch"),
    @SerializedName("FeedbackStore")
    FEEDBACK_STORE("FeedbackStore"),
    @SerializedName("FeedbackSearch")
    FEEDBACK_SEARCH("FeedbackSearch"),
    @SerializedName("RatingStore")
    RATING_STORE("RatingStore"),
    @SerializedName("RatingSearch")
    RATING_SEARCH("RatingSearch"),
    @SerializedName("ChatMessageStore")
    CHAT_MESSAGE_STORE("ChatMessageStore"),
    @SerializedName("ChatMessageSearch")
    CHAT_MESSAGE_SEARCH("ChatMessageSearch");
    /**
     * The code string passed to the constructor; toString returns it, so string concatenation or
     * logging of a constant prints "SearchOnTrip", not "SEARCH_ON_TRIP".
     */
    private final String value;
    /**
     * Maps code string to constant; filled by the static block below and read only by fromValue.
     */
    private static Map<String, HCIServiceMethod> constants = new HashMap<String, HCIServiceMethod>();

    static {
        // Runs once during class initialization, after every constant has been built, so the map
        // holds one entry per constant as long as codes are distinct.
        for (HCIServiceMethod c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIServiceMethod(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Returns the constant whose code matches exactly: fromValue("StationBoard") gives
     * STATION_BOARD, while fromValue("stationboard"), fromValue("STATION_BOARD") or
     * fromValue(null) throw IllegalArgumentException, unlike Gson's enum adapter, which reads an
     * unknown code as null.
     */
    public static HCIServiceMethod fromValue(String value) {
        HCIServiceMethod constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
