package de.talnolor.data.request;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.SearchMode;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.datetime.picker.DateTimeHolder;
import de.talnolor.interfaces.departure.DepartureHolder;
import de.talnolor.utils.TextCodec;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base request object defining basic connection attributes
 */
public abstract class SearchRequest implements DateTimeHolder, DepartureHolder {
	/**
	 * constant for baim, which is used if no other is set explicitly
	 * 
	 */
	private static final int defaultBaim = BaseAppConfig.getInstance().getInt(
			"BAIM_DEFAULT_INDEX", 2);

	/**
	 * indicating the mode used for this search
	 */
	private TalnolorDataTypes.SearchMode searchMode = TalnolorDataTypes.SearchMode.ONLINE_PREFERRED;

	/**
	 * indicating whether realtime data should be obtained and used for this
	 * search
	 */
	private TalnolorDataTypes.RealtimeMode realtimeMode = TalnolorDataTypes.RealtimeMode.DEFAULT;

	/**
	 * defines start point
	 */
	private Location2 startLocation;

	/**
	 * depart or arrive?
	 */
	private boolean departure;

	/**
	 * the time for which the search should be performed
	 */
	private DateTime requestTime = null;

	/**
	 * transport network id, -1 if not set
	 */
	private int verbundId = -1;

	/**
	 * indicating whether bike should be allowed
	 */
	private boolean bikeAllowed;
	
	/**
	 * indicating whether a wheelchair is needed for this
	 * tour.
	 */
	private boolean wheelchair;
	
	/**
	 * indicating whether only low-floor vehicles are allowed
	 */
	private boolean lowFloorOnly;

	/**
	 * indicates allowed transport classes
	 */
	private String productsField = "";

	private boolean enabled = true;

	/**
	 * arrival stations when searching for train departures
	 */
	private Location2[] trainArrivalStations;

	/**
	 * routing weight index (baim)
	 */
	private int baim = defaultBaim;
	
	/**
	 * cycle number of the train, -1 if not set
	 */
	private int cycleNr = -1;
	
	/**
	 * pool UIC of the train, -1 if not set
	 */
	private int poolUic = -1;
	
	/**
	 * train number, -1 if not set
	 */
	private int trainNr = -1;

	/**
	 * The name of the train searched for
	 */
	private String trainName;
	
	/**
	 * The departure station of the train.
	 */
	private Location2 trainDepartureLocation;

	/**
	 * The journey id of the train.
	 */
	private String trainJourneyId;
	
	/**
	 * The base time of the train search.
	 */
	private DateTime baseTime;
	
	/**
	 * The base arrival time of the train search.
	 */
	private DateTime baseTimeArrival;
    
	/**
	 * Wraps newTime in a new DateTime instead of keeping the caller's instance; a null time stays
	 * null.
	 */
	protected SearchRequest(Location2 newSource, DateTime newTime, boolean newDepart) {
		startLocation = newSource;
		if (newTime != null) {
			requestTime = new DateTime(newTime);
		}
		departure = newDepart;
	}

	/**
	 * Rebuilds a request from the text written by serializeWithFlags. If decoding the bytes as
	 * UTF-8 throws, they are read as Latin-1 and re-encoded as UTF-8 before parsing.
	 */
	protected SearchRequest(byte[] serialized) {
		try {
			// check whether the data is valid UTF-8
			TextCodec.toUtf8String(serialized);
		} catch (Exception e) {
			// latin1 => utf-8 recoding
			serialized = TextCodec.toUtf8Bytes(
					TextCodec.toLatin1String(serialized));
		}
		// Absent keys keep the field defaults. A missing bdepart means departure, and any value
		// other than 1 means arrival. A number that does not parse makes Integer.parseInt or
		// Long.parseLong throw out of this constructor.
		Hashtable<String, String> prop = TextCodec.parseProperties(serialized);

		// start point
		if (prop.containsKey("startLocationName")
				&& !"".equals(prop.get("startLocationName"))) {
			// Restored only when the name is non-empty; otherwise startLocation stays null.
			startLocation = Location2.deserialize(prop.get("startLocationName"),
					prop.get("startLocation"));
		}
		// arrive or depart
		departure = !prop.containsKey("bdepart")
				|| Integer.parseInt(prop.get("bdepart")) == 1;
		// request time
		if (prop.containsKey("requestTime")) {
			requestTime = new DateTime();
			requestTime.setMillis(Long.parseLong(prop.get("requestTime")));
		}
		// allow bike
		if (prop.containsKey("bbike") && Integer.parseInt(prop.get("bbike")) == 1) {
			bikeAllowed = true;
		}
		// wheelchair
		if (prop.containsKey("wheelchair") && Integer.parseInt(prop.get("wheelchair")) == 1) {
			wheelchair = true;
		}
		// products filter
		if (prop.containsKey("productsField")) {
			try {
				// Kept only if Integer.parseInt reads it in base 2. For example, "0101" (5) is
				// kept, while "012", or 32 ones (beyond int range), leaves the previous value.
				Integer.parseInt(prop.get("productsField"), 2);
				productsField = prop.get("productsField");
			} catch (Throwable th) {
			}
		}
		// low-floor filter
		if (prop.containsKey("lowFloorVehicleOnly")) {
			// Only the exact text "1" enables the filter.
			lowFloorOnly = "1".equals(prop.get("lowFloorVehicleOnly"));
		}
		// baim parameter for trip optimization
		if (prop.containsKey("baim")) {
			baim = Integer.parseInt(prop.get("baim"));
		}

		// Two key layouts are read. This one requires cycleNr, poolUic, trainNr and both base
		// times, and any missing key throws. serializeWithFlags writes only the second layout.
		if (prop.containsKey("sTrain") && prop.containsKey("trainDepartureStationName")) {
			trainDepartureLocation = Location2.deserialize(prop.get("trainDepartureStationName"),
					prop.get("trainDepartureStation"));
			trainName = prop.get("sTrain");
			
			// journey id, if present
			if (prop.containsKey("sJID")) {
				trainJourneyId = prop.get("sJID");
			}
			
			cycleNr = Integer.parseInt(prop.get("cycleNr"));
			poolUic = Integer.parseInt(prop.get("poolUic"));
			trainNr = Integer.parseInt(prop.get("trainNr"));
			baseTime = new DateTime();
			baseTime.setMillis(Long.parseLong(prop.get("baseTimeTrainSearch")));
			baseTimeArrival = new DateTime();
			baseTimeArrival.setMillis(Long.parseLong(prop.get("baseTimeTrainSearchArrival")));
		} else if (prop.containsKey("sTrain") && prop.containsKey("trainDepLocationName")) {
			// This is the layout serializeWithFlags writes; the numbers and base times are
			// optional here.
			trainDepartureLocation = Location2.deserialize(prop.get("trainDepLocationName"),
					prop.get("trainDepLocation"));
			trainName = prop.get("sTrain");
			
			// journey id, if present
			if (prop.containsKey("sJID")) {
				trainJourneyId = prop.get("sJID");
			}
			
			// iPoolUic and iTrainNr are expected whenever iCycleNr is present.
			if (prop.containsKey("iCycleNr")) {
				cycleNr = Integer.parseInt(prop.get("iCycleNr"));
				poolUic = Integer.parseInt(prop.get("iPoolUic"));
				trainNr = Integer.parseInt(prop.get("iTrainNr"));
			}
			// Both base times are created even without their keys, because serializeWithFlags
			// dereferences them whenever trainName is set.
			baseTime = new DateTime();
			if (prop.containsKey("baseTimeTrainSearch")) {
				baseTime.setMillis(Long.parseLong(prop.get("baseTimeTrainSearch")));
			}
			baseTimeArrival = new DateTime();
			if (prop.containsKey("baseTimeTrainSearchArrival")) {
				baseTimeArrival.setMillis(Long.parseLong(prop.get("baseTimeTrainSearchArrival")));
			}
		}

		if (prop.containsKey("verbundId")) {
			verbundId = Integer.parseInt(prop.get("verbundId"));
		}
		if (prop.containsKey("realtimeMode")) {
			TalnolorDataTypes.RealtimeMode next = TalnolorDataTypes.RealtimeMode
					.valueOf(prop.get("realtimeMode"));
			if (next != null) {
				realtimeMode = next;
			}
		}
	}

	/**
	 * No start, no time, departure.
	 */
	protected SearchRequest() {
		this(null, null, true);
	}
	
	/**
	 * Returns 0 when the text has no version key; serializeWithFlags always writes 1.
	 */
	protected int parseVersion(Hashtable<String, String> prop) {
		if (prop.containsKey("version")) {
			return Integer.parseInt(prop.get("version"));
		}
		return 0;
	}

	/**
	 * converts this request into a string
	 */
	public final String serialize() {
		// Full form with no flags; equals and hashCode depend on it.
		return serializeWithFlags(0);
	}

	/**
	 * Serializes request with variable optional flags
	 * 
	 * @param flags
	 *            1: keep only the time of day, 1 and 2: omit the time,
	 *            4: omit the direction, 0x20: omit the products
	 * @return the serialized request
	 */
	public String serializeWithFlags(int flags) {
		// Writes one key=value pair per line, and the key names must match what the byte[]
		// constructor reads. searchMode and trainArrivalStations are never written, so they play
		// no part in equals or hashCode.
		StringBuilder result = new StringBuilder();

		result.append("version=").append(1).append("\n");

		if (startLocation != null) {
			// origin
			result.append("startLocationName=").append(startLocation.getName())
					.append("\n");
			result.append("startLocation=").append(startLocation.serialize()).append("\n");
		}
		// time
		if ((flags & 3) != 3
				&& requestTime != null) {
			long now = requestTime.getMillis();
			if ((flags & 1) != 0) {
				// Flag 1 alone keeps only the minutes since the last multiple of 86,400,000 ms.
				// For example, 90,061,000 ms rounds down to 1501 minutes, 1501 % 1440 = 61, and
				// 3,660,000 is written. Seconds are dropped, and the day boundary follows the
				// millis value, not a time zone.
				long minutes = now - (now % 60000);
				minutes = minutes / 60000;
				minutes = minutes % (24 * 60);
				now = minutes * 60000;
			}
			result.append("requestTime=").append(now).append("\n");
		}
		if ((flags & 4) == 0) {
			result.append("bdepart=").append(departure ? "1" : "0").append("\n");
		}
		result.append("bbike=").append(bikeAllowed ? "1" : "0").append("\n");
		result.append("wheelchair=").append(wheelchair ? "1" : "0").append("\n"); // wheelchair
		if ((flags & 0x20) == 0 && productsField != null) {
			result.append("productsField=").append(productsField).append("\n");
		}
		result.append("lowFloorVehicleOnly=").append(lowFloorOnly ? "1" : "0").append("\n");
		result.append("baim=").append(baim).append("\n");

		// When trainName is set, trainDepartureLocation, baseTime and baseTimeArrival must be
		// non-null, since all three are dereferenced. The numbers use the i-prefixed keys that the
		// constructor's second layout reads.
		if (trainName != null) {
			result.append("trainDepLocationName=").append(trainDepartureLocation.getName()).append("\n");
			result.append("trainDepLocation=").append(trainDepartureLocation.serialize()).append("\n");
			result.append("sTrain=").append(trainName).append("\n");
			
			// journey id, if present
			if (trainJourneyId != null) {
				result.append("sJID=").append(trainJourneyId).append("\n");
			}
			
			result.append("iCycleNr=").append(cycleNr).append("\n");
			result.append("iPoolUic=").append(poolUic).append("\n");
			result.append("iTrainNr=").append(trainNr).append("\n");
			result.append("baseTimeTrainSearch=").append(baseTime.getMillis()).append("\n");
			result.append("baseTimeTrainSearchArrival=").append(baseTimeArrival.getMillis()).append("\n");
		}
		// Always written, also when unset (-1 or DEFAULT).
		result.append("verbundId=").append(verbundId).append("\n");
		result.append("realtimeMode=").append(realtimeMode).append("\n");
		return result.toString();
	}

	/**
	 * Hash of the request serialized with the given flags
	 * 
	 * @param flags
	 *            serialization flags
	 * @return the hash code
	 */
	public int hashWithFlags(int flags) {
		// Equal texts give equal hashes, so requests differing only in omitted parts collide. With
		// flag 4, for example, a departure and an arrival search hash alike.
		return serializeWithFlags(flags).hashCode();
	}

	@Override
	public int hashCode() {
		return hashWithFlags(0);
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the full serialized text, matching hashCode. Instances of different subclasses
		// are equal when their texts match.
		return obj instanceof SearchRequest
				&& serialize().equals(((SearchRequest) obj).serialize());
	}

	// --- Getter & Setter -----------------------------------------------

	@Override
	public boolean isDeparture() {
		return departure;
	}

	@Override
	public void setDeparture(boolean newState) {
		departure = newState;
	}

	public Location2 getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(Location2 lStart) {
		this.startLocation = lStart;
	}

	@Override
	public DateTime getDateTime() {
		return requestTime;
	}

	@Override
	public void setDateTime(DateTime newDateTime) {
		// without the now mode, "now" becomes the current time
		if (newDateTime == null && !BaseAppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
			newDateTime = new DateTime();
		}
		// With the setting at its default of true, null is stored as is.
		requestTime = newDateTime;
	}

	public boolean isDefaultBaim() {
		// defaultBaim is read once from BAIM_DEFAULT_INDEX (fallback 2) when the class loads.
		return baim == defaultBaim;
	}

	public int getBaim() {
		return baim;
	}

	public void setBaim(int baim) {
		this.baim = baim;
	}

	/**
	 * Whether bikes are allowed
	 */
	public boolean isBikeAllowed() {
		return bikeAllowed;
	}

	public void setBikeAllowed(boolean allowed) {
		bikeAllowed = allowed;
	}
	
	/**
	 * Whether a wheelchair is needed
	 */
	public boolean isWheelchair() {
		return wheelchair;
	}

	public void setWheelchair(boolean needed) {
		wheelchair = needed;
	}
	
	/**
	 * Whether to allow low-floor vehicles only
	 */
	public boolean isLowFloorOnly() {
		return lowFloorOnly;
	}

	public void setLowFloorOnly(boolean lowFloor) {
		this.lowFloorOnly = lowFloor;
	}
	
	/**
	 * Returns the product bit field
	 * 
	 * @return a string containing "0" and "1" for every bit
	 */
	public String getProductsField() {
		return productsField;
	}
	
	/**
	 * Sets the product filter pattern; null or empty values are ignored.
	 * @param productField a string containing "0" and "1" for every bit
	 */
	public void setProductsField(String productField) {
		// The field therefore cannot be reset to empty through this setter.
		if (productField != null && !productField.isEmpty()) {
			this.productsField = productField;
		}
	}

	/**
	 * @return the cycleNr
	 */
	public int getCycleNr() {
		return cycleNr;
	}

	/**
	 * @param cycleNr the cycleNr to set
	 */
	public void setCycleNr(int cycleNr) {
		this.cycleNr = cycleNr;
	}

	/**
	 * @return the poolUic
	 */
	public int getPoolUic() {
		return poolUic;
	}

	/**
	 * @param poolUic the poolUic to set
	 */
	public void setPoolUic(int poolUic) {
		this.poolUic = poolUic;
	}

	/**
	 * @return the trainNr
	 */
	public int getTrainNr() {
		return trainNr;
	}

	/**
	 * @param trainNr the trainNr to set
	 */
	public void setTrainNr(int trainNr) {
		this.trainNr = trainNr;
	}

	/**
	 * @return the trainName
	 */
	public String getTrainName() {
		return trainName;
	}

	/**
	 * @param trainName the trainName to set
	 */
	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	/**
	 * @return the trainDepartureLocation
	 */
	public Location2 getTrainDepartureLocation() {
		return trainDepartureLocation;
	}

	/**
	 * @param trainDepartureLocation the trainDepartureLocation to set
	 */
	public void setTrainDepartureLocation(Location2 trainDepartureLocation) {
		this.trainDepartureLocation = trainDepartureLocation;
	}

	/**
	 * @return the trainJourneyId
	 */
	public String getTrainJourneyId() {
		return trainJourneyId;
	}
	
	/**
	 * @param trainJourneyId trainJourneyId to set
	 */
	public void setTrainJourneyId(String trainJourneyId) {
		this.trainJourneyId = trainJourneyId;
	}
	
	/**
	 * @return the baseTime
	 */
	public DateTime getBaseTime() {
		return baseTime;
	}
	
	public DateTime getBaseTimeArrival() {
		return baseTimeArrival;
	}
	
	/**
	 * @param baseTime the baseTime to set
	 */
	public void setBaseTime(DateTime baseTime) {
		this.baseTime = baseTime;
	}
	
	/**
	 * @param baseTimeArrival the baseTimeArrival to set
	 */
	public void setBaseTimeArrival(DateTime baseTimeArrival) {
		this.baseTimeArrival = baseTimeArrival;
	}
	
	/**
	 * @return the arrival stations when searching for train departures
	 */
	public Location2[] getTrainArrivalStations() {
		return trainArrivalStations;
	}

	public void setFields(int trainNr, int cycleNr, int poolUic, String trainJourneyId, String trainName, Location2 trainDepartureLocation, DateTime baseTime, DateTime baseTimeArrival) {
		setTrainNr(trainNr);
		setCycleNr(cycleNr);
		setPoolUic(poolUic);
		setTrainName(trainName);
		setTrainJourneyId(trainJourneyId);
		setTrainDepartureLocation(trainDepartureLocation);
		setBaseTime(baseTime);
		setBaseTimeArrival(baseTimeArrival);
	}
	
	/**
	 * Restores the unset values; with trainName null, serializeWithFlags omits the whole train
	 * block.
	 */
	public void clearFields(){
		setTrainNr(-1);
		setCycleNr(-1);
		setPoolUic(-1);
		setTrainName((String)null);
		setTrainJourneyId((String)null);
		setTrainDepartureLocation((Location2)null);
		setBaseTime((DateTime)null);
		setBaseTimeArrival((DateTime)null);
	}
	// --- Utils ----------------------------------------
	
	/**
	 * @return the current search mode
	 */
	public TalnolorDataTypes.SearchMode getSearchMode() {
		return searchMode;
	}

	/**
	 * @param searchMode the searchMode to set
	 */
	public void setSearchMode(TalnolorDataTypes.SearchMode searchMode) {
		this.searchMode = searchMode;
	}

	/**
	 * @return the realtimeMode
	 */
	public TalnolorDataTypes.RealtimeMode getRealtimeMode() {
		return realtimeMode;
	}

	/**
	 * 
	 * @return true, if the default baim is used and bikes are not allowed
	 */
	public boolean isDefaultSearch() {
		// Only baim and the bike flag are checked; other filters do not matter.
		return getBaim() == defaultBaim
				&& !isBikeAllowed();  
	}

	/**
	 * Collects all locations of this request that need to be resolved
	 */
	public Map<String, Location2> toLocationMap() {
		// Insertion order is kept, so start comes before the arrival stations. The start is
		// skipped for train searches. Null stations are left out, and the others keep their array
		// index in the key.
		Map<String, Location2> result = new LinkedHashMap<String, Location2>();
		if (getStartLocation() != null) {
			if (getTrainName() == null) {
				result.put("start", getStartLocation());
			}
		}
		if (trainArrivalStations != null) {
			for (int i = 0; i < trainArrivalStations.length; i++) {
				if (trainArrivalStations[i] != null) {
					result.put("trainArrivalStations." + i, trainArrivalStations[i]);
				}
			}
		}

		return result;
	}

	/**
	 * Applies resolved locations to this request
	 */
	public void applyLocationMap(Map<String, Location2> newResult) {
		// Only keys present in the map overwrite fields. Station keys are matched by index, so the
		// array must keep its length between toLocationMap and this call.
		if (newResult.containsKey("start")) {
			setStartLocation(newResult.get("start"));
		}
		if (trainArrivalStations != null) {
			for (int i = 0; i < trainArrivalStations.length; i++) {
				if (newResult.containsKey("trainArrivalStations." + i)) {
					trainArrivalStations[i] = newResult
							.get("trainArrivalStations." + i);
				}
			}
		}
	}

	/**
	 * Resolves a serialized request and returns a class instance corresponding
	 * to the old request type.
	 * 
	 * @param oldbytes
	 *            the serialized request
	 * @return the request, or null if it could not be restored
	 */
	@SuppressWarnings("unchecked")
	public static SearchRequest fromBytes(byte[] oldbytes) {
		// Returns null for null input and for any failure while resolving or constructing,
		// including unparsable numbers. The target class needs a public constructor taking byte[].
		SearchRequest result = null;
		if (oldbytes != null) {
			try {
				// check whether the data is valid UTF-8
				TextCodec.toUtf8String(oldbytes);
			} catch (Exception e) {
				// latin1 => utf-8 recoding
				oldbytes = TextCodec.toUtf8Bytes(
						TextCodec.toLatin1String(oldbytes));
			}
			Hashtable<String, String> prop = TextCodec.parseProperties(oldbytes);
			try {
				Class<SearchRequest> requestClass = (Class<SearchRequest>) (resolveRequestClass(prop));
				if (requestClass != null) {
					Constructor<SearchRequest> c = requestClass.getConstructor(byte[].class);
					result = c.newInstance(oldbytes);
				}
			} catch (Exception ex) {
			}
		}
		return result;
	}

	private static Class<?> resolveRequestClass(Hashtable<String, String> prop)
			throws ClassNotFoundException {
		// A numeric type of 0 or 1 wins over requestParamClass; other type values fall through to
		// it.
		if (prop.containsKey("type")) {
			switch (Integer.parseInt(prop.get("type"))) {
			case 0:
				return JourneyRequest.class;

			case 1:
				return DestinationSearchParams.class;
			}
		}
		String string = prop.get("requestParamClass");
		if (string == null) {
			return null;
		}
		// Loaded without initialization; a class that is not a SearchRequest subtype yields null.
		Class<?> requestClass = Class.forName(string, false, SearchRequest.class.getClassLoader());
		return SearchRequest.class.isAssignableFrom(requestClass) ? requestClass : null;
	}

	public void setVerbundId(int verbundId) {
		this.verbundId = verbundId;
	}

}
