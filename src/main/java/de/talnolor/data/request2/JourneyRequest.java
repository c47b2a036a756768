/*
 * Holds the options of a connection query beyond those SearchRequest keeps, such as target, via
 * and anti-via slots, change, car, foot and bike settings and filters, and converts them to and
 * from key=value text. The byte constructor parses that text with TextCodec.parseProperties and
 * applies each key through setters, while serializeWithFlags writes the fields back after the
 * parent's lines. The copy constructors chain these two steps, so a copy holds exactly what
 * survives that round trip. Flag bits passed to serializeWithFlags leave groups of keys out of the
 * text. The via, via-duration and anti-via arrays are sized once at construction, from
 * BaseAppConfig unless sizes are passed in, and every index accessor relies on those fixed
 * lengths.
 */
package de.talnolor.data.request2;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.utils.TextCodec;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Eine JourneyRequest wird genutzt, um den Server nach Verbindungen zu fragen.
 */
public class JourneyRequest extends SearchRequest {

	/**
	 * Written only when non-empty and flag 0x40 is clear; text without the key leaves DEFAULT in
	 * place.
	 */
	private String requestVariant = "DEFAULT";

	private int minChangeTime;
	private int supplChangeTime;
	private int changeSpeed = 100;
	/**
	 * -1 is the unset value: it is serialized as -1, and the parser applies only values of 0 or
	 * more, so it comes back as -1.
	 */
	private int maxChangeCount = -1;
	private boolean unsharpSearch = false;
	private boolean partialSearch = true;
	/**
	 * Kept only in memory: serializeWithFlags does not write it, so copies made through the text
	 * form start at true.
	 */
	private boolean allowTransfer = true;

	/**
	 * Not serialized, so copies made through the text form start with null.
	 */
	private LocationPosition startPosition;

	/** The target where the connection ends. */
	private Location2 target;

	private int carMaxCarPath = -1;
	private int carSpeed = -1;
	private boolean carUseMotorway = true;

	/**
	 * The parser takes values of 0 or more, so a serialized 0 survives a copy.
	 */
	private int maxFootPath = 1207;

	private int speed = -1;

	private int bikeSpeed = -1;
	private int maxBicyclePath = -1;
	private boolean bikeUseInfrastructure = true;

	private boolean directConnection;
	private boolean cheapConnection;

	/**
	 * Set by copyWithConfig, and any true value makes isDefaultSearch return false.
	 */
	private boolean sotRequest;

	/** Whether start and time were taken from the journey of the train the user is on. */
	private boolean fromJourney;

	private boolean disableElevator;
	private boolean disableEscalator;
	private boolean disableStairs;

	private boolean indoor;

	private int carMode;

	private boolean bikeDisableInclines;

	private boolean useElevator = false;
	private boolean bikeReplacesWalk = false;

	/**
	 * Kept as raw text and written only when non-null.
	 */
	private String checksum;
	private int period = 0;
	/**
	 * Neither delay is written by serializeWithFlags, so copies start both at -1.
	 */
	private int startDelay = -1;
	private int endDelay = -1;

	/**
	 * Omitted from the text when null; FavoriteLocationList sets it from the active profile before
	 * a search.
	 */
	private String searchGisProfile = null;

	/**
	 * There is no setter; it changes only through the walkAllowed key when parsing.
	 */
	private boolean walkAllowed = true;

	private String vnParameter;

	/**
	 * Stored as one comma-separated value in the text form; null leaves the key out.
	 */
	private String[] journeyFilterLines;
	private boolean journeyFilterLinesInclude = true;

	/**
	 * Written as definedFilter.0, definedFilter.1 and so on; parsing stops at the first missing
	 * index.
	 */
	private List<String> definedFilters = new ArrayList<>();

	/**
	 * Fixed-length slot arrays; viaDurations runs parallel to viaLocations, so index i of both
	 * belongs to the same via.
	 */
	private Location2[] viaLocations;
	private int[] viaDurations;
	private Location2[] antiViaLocations;

	private boolean preferKnownRoutes = false;

	/**
	 * Cleared when parsed text lacks bvnnachfahrplan or has it as 0. Serializing with flag 8 omits
	 * that key, so a copy made with that flag has it false.
	 */
	private boolean bvnFlag = true;

	private boolean allowPartialRefresh = false;

	/** Whether the offline search keeps connections that repeat one it found already. */
	private boolean allConnections = false;

	/**
	 * Null means not set; neither Boolean flag is serialized.
	 */
	private Boolean forwardFlag = null;

	private Boolean backwardFlag = null;

	/**
	 * Parses the key=value text after the parent has read its part; a missing key leaves the field
	 * default, so the result depends on which keys the text carries.
	 */
	public JourneyRequest(byte[] jreq) {
		super(jreq);

		// Slots are sized before parsing, so keys whose index is at or beyond these lengths are
		// never read.
		viaLocations = new Location2[BaseAppConfig.getInstance().getPlatformId()];
		viaDurations = new int[BaseAppConfig.getInstance().getPlatformId()];

		antiViaLocations = new Location2[BaseAppConfig.getInstance()
				.getDisplayDensity()];

		// Numeric keys below go through Integer.parseInt or Integer.valueOf, which throw
		// NumberFormatException on text that is not a whole number.
		Hashtable<String, String> ht = TextCodec.parseProperties(jreq);

		// An empty target name is treated like a missing one and leaves target null.
		if (ht.containsKey("targetLocationName")
				&& !"".equals(ht.get("targetLocationName"))) {
			target = Location2.deserialize(ht.get("targetLocationName"),
					ht.get("targetLocation"));
		}

		// A viaLocation key without an index fills slot 0 only, and the indexed via and
		// viaDuration keys are then not read at all.
		if (ht.containsKey("viaLocation")) {
			viaLocations[0] = Location2.deserialize(ht.get("viaLocationName"),
					ht.get("viaLocation"));
		} else {
			for (int i = 0; i < viaLocations.length; i++) {
				// A via is read only when its name is non-empty, but its duration is read
				// separately, so a slot can get a duration while its location stays null.
				if (ht.containsKey("viaLocation." + i)
						&& !"".equals(ht.get("viaLocationName." + i))) {
					viaLocations[i] = Location2.deserialize(
							ht.get("viaLocationName." + i),
							ht.get("viaLocation." + i));
				}
				if (ht.containsKey("viaDuration." + i)) {
					viaDurations[i] = Integer.valueOf(ht.get("viaDuration." + i));
				}
			}
		}

		for (int i = 0; i < antiViaLocations.length; i++) {
			if (ht.containsKey("antiViaLocation." + i)
					&& !"".equals(ht.get("antiViaLocationName." + i))) {
				antiViaLocations[i] = Location2.deserialize(
						ht.get("antiViaLocationName." + i),
						ht.get("antiViaLocation." + i));
			}
		}

		// Reads consecutive indices from 0 and stops at the first gap; for example, keys .0, .1
		// and .3 yield two filters.
		for (int i = 0; ht.containsKey("definedFilter." + i); i++) {
			definedFilters.add(ht.get("definedFilter." + i));
		}

		if (ht.containsKey("requestVariant")) {
			requestVariant = ht.get("requestVariant");
		}

		// Only positive values are applied for minchangetime, supplchangetime and changespeed, so
		// zero or a negative value leaves the defaults 0, 0 and 100.
		if (ht.containsKey("minchangetime")
				&& Integer.parseInt(ht.get("minchangetime")) > 0) {
			setMinChangeTime(Integer.parseInt(ht.get("minchangetime")));
		}

		if (ht.containsKey("supplchangetime")
				&& Integer.parseInt(ht.get("supplchangetime")) > 0) {
			setSupplChangeTime(Integer.parseInt(ht.get("supplchangetime")));
		}

		if (ht.containsKey("changespeed")
				&& Integer.parseInt(ht.get("changespeed")) > 0) {
			setChangeSpeed(Integer.parseInt(ht.get("changespeed")));
		}

		// Flags stored as numbers count only when exactly 1; any other number leaves them false.
		if (ht.containsKey("directconnection")
				&& Integer.parseInt(ht.get("directconnection")) == 1) {
			setDirectConnection(true);
		}

		if (ht.containsKey("maxchangecount")
				&& Integer.parseInt(ht.get("maxchangecount")) >= 0) {
			setMaxChangeCount(Integer.parseInt(ht.get("maxchangecount")));
		}

		if (ht.containsKey("cheapconnection")
				&& Integer.parseInt(ht.get("cheapconnection")) == 1) {
			setCheapConnection(true);
		}

		if (ht.containsKey("sotrequest")
				&& Integer.parseInt(ht.get("sotrequest")) == 1) {
			setSotRequest(true);
		}

		// A missing key reads as null and so gives false.
		fromJourney = "1".equals(ht.get("fromJourney"));

		if (ht.containsKey("unsharpsearch")
				&& Integer.parseInt(ht.get("unsharpsearch")) == 1) {
			setUnsharpSearch(true);
		}

		// The car and bike settings below are applied without range checks, so -1 from the text is
		// kept as it is.
		if (ht.containsKey("carMode")) {
			setCarMode(Integer.parseInt(ht.get("carMode")));
		}

		if (ht.containsKey("carMaxCarPath")) {
			setCarMaxCarPath(Integer.parseInt(ht.get("carMaxCarPath")));
		}

		if (ht.containsKey("carSpeed")) {
			setCarSpeed(Integer.parseInt(ht.get("carSpeed")));
		}

		// Boolean keys are true only for the exact text 1, so a present key with any other value
		// sets false; a missing key keeps the field default, for example true for carUseMotorway.
		if (ht.containsKey("carUseMotorway")) {
			setCarUseMotorway("1".equals(ht.get("carUseMotorway")));
		}

		if (ht.containsKey("disableElevator")) {
			setDisableElevator("1".equals(ht.get("disableElevator")));
		}

		if (ht.containsKey("disableEscalator")) {
			setDisableEscalator("1".equals(ht.get("disableEscalator")));
		}

		if (ht.containsKey("disableStairs")) {
			setDisableStairs("1".equals(ht.get("disableStairs")));
		}
		
		if(ht.containsKey("useElevator")) {
			setUseElevator("1".equals(ht.get("useElevator")));
		}

		if (ht.containsKey("maxfootpath")
				&& Integer.parseInt(ht.get("maxfootpath")) >= 0) {
			setMaxFootPath(Integer.parseInt(ht.get("maxfootpath")));
		}

		if (ht.containsKey("speed")
				&& Integer.parseInt(ht.get("speed")) >= 0) {
			setSpeed(Integer.parseInt(ht.get("speed")));
		}

		if (ht.containsKey("bikeSpeed")) {
			setBikeSpeed(Integer.parseInt(ht.get("bikeSpeed")));
		}

		if (ht.containsKey("maxbicyclepath")
				&& Integer.parseInt(ht.get("maxbicyclepath")) >= 0) {
			setBikeMaxPath(Integer.parseInt(ht.get("maxbicyclepath")));
		}

		// Applied only when isCyclingAllowed accepts the version that parseVersion reads from the
		// same properties; otherwise the default true stays.
		if (ht.containsKey("bikeUseInfrastructure")
				&& isCyclingAllowed(parseVersion(ht))) {
			setBikeUseInfrastructure("1"
					.equals(ht.get("bikeUseInfrastructure")));
		}

		if (ht.containsKey("bikeDisableInclines")) {
			setBikeDisableInclines("1".equals(ht.get("bikeDisableInclines")));
		}

		if (ht.containsKey("checksum")) {
			checksum = ht.get("checksum");
		}

		if (ht.containsKey("period")
				&& Integer.parseInt(ht.get("period")) >= 0) {
			setPeriod(Integer.parseInt(ht.get("period")));
		}

		if (ht.containsKey("preferKnownRoutes")) {
			setPreferKnownRoutes("1".equals(ht.get("preferKnownRoutes")));
		}

		if (ht.containsKey("indoor")) {
			setIndoor("1".equals(ht.get("indoor")));
		}

		if (ht.containsKey("searchGisProfile")) {
			setSearchGisProfile(ht.get("searchGisProfile"));
		}

		vnParameter = ht.get("vnparameter");
		// A missing key and the value 0 both clear the flag, so true survives only when the text
		// holds a non-zero number.
		if (!ht.containsKey("bvnnachfahrplan")
				|| Integer.parseInt(ht.get("bvnnachfahrplan")) == 0) {
			bvnFlag = false;
		}

		if (ht.containsKey("walkAllowed")) {
			walkAllowed = "1".equals(ht.get("walkAllowed"));
		}

		if (ht.containsKey("bikeReplacesWalk")) {
			setBikeReplacesWalk("1".equals(ht.get("bikeReplacesWalk")));
		}

		if (ht.containsKey("allowPartialRefresh")) {
			allowPartialRefresh = "1".equals(ht.get("allowPartialRefresh"));
		}

		if (ht.containsKey("journeyFilterLinesInclude")) {
			setJourneyFilterLinesInclude("1".equals(ht
					.get("journeyFilterLinesInclude")));
		}

		// Split on commas, the same separator that serializeWithFlags joins with.
		if (ht.containsKey("journeyFilterLines")) {
			setJourneyFilterLines(TextCodec.split(ht.get("journeyFilterLines"),
					","));
		}
	}

	/**
	 * A departure-after-time search with slot counts taken from BaseAppConfig.
	 */
	public JourneyRequest(Location2 from, Location2 to, DateTime when) {
		this(from, to, when, true);
	}

	public JourneyRequest(Location2 from, Location2 to, DateTime when,
			boolean isDepartureAfterTime) {
		this(from, to, when, isDepartureAfterTime, BaseAppConfig.getInstance()
				.getPlatformId(), BaseAppConfig.getInstance().getDisplayDensity());
	}

	/**
	 * The slot arrays get exactly viaSize and antiviaSize entries, and the index accessors throw
	 * ArrayIndexOutOfBoundsException for indices past those lengths.
	 */
	public JourneyRequest(Location2 from, Location2 to, DateTime when,
			boolean isDepartureAfterTime, int viaSize, int antiviaSize) {
		super(from, when, isDepartureAfterTime);

		target = to;

		viaLocations = new Location2[viaSize];
		viaDurations = new int[viaLocations.length];

		antiViaLocations = new Location2[antiviaSize];

		// Only this constructor reads REQ_PARAM_UNSHARPSEARCH, with the field's false as the
		// default; the byte constructor sets the flag only from unsharpsearch=1.
		unsharpSearch = BaseAppConfig.getInstance().getBoolean(
				"REQ_PARAM_UNSHARPSEARCH", unsharpSearch);
	}

	public JourneyRequest(JourneyRequest cloneFrom) {
		this(cloneFrom, 0);
	}

	/**
	 * Copies by serializing with flags and parsing the UTF-8 bytes, so the copy holds only what
	 * the text carries. With flag 0x10 it has no vias or anti-vias. Fields that are never written,
	 * such as allowTransfer, startPosition, the delays and the forward and backward flags, take
	 * their defaults.
	 */
	public JourneyRequest(JourneyRequest cloneFrom, int flags) {
		this(TextCodec.toUtf8Bytes(cloneFrom.serializeWithFlags(flags)));
	}

	/*
	 * Versions below 1 only accept the bike infrastructure flag for the VAO
	 * client.
	 */
	private boolean isCyclingAllowed(int version) {
		// Version 1 or later always passes; below 1 the check passes only when HCI_CLIENT_ID is
		// exactly VAO, and an unset ID reads as empty.
		if (version < 1
				&& !BaseAppConfig.getInstance().getString("HCI_CLIENT_ID", "")
						.equals("VAO")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Writes one key=value pair per line, starting with type=0 and then the parent's lines. Flag
	 * 0x10 drops vias and anti-vias, 0x40 drops requestVariant, and 8 drops vnparameter and
	 * bvnnachfahrplan; booleans are written as 1 or 0.
	 */
	@Override
	public String serializeWithFlags(int flags) {

		StringBuilder result = new StringBuilder(2048);
		result.append("type=").append(0).append("\n");
		result.append(super.serializeWithFlags(flags));

		if (target != null) {
			result.append("targetLocationName=").append(target.getName())
					.append("\n");
			result.append("targetLocation=").append(target.serialize())
					.append("\n");
		}

		if ((flags & 0x10) == 0) {

			// Only filled slots are written, and each keeps its index, so an empty slot 0 with a
			// via in slot 1 parses back into slot 1.
			for (int i = 0; i < viaLocations.length; ++i) {
				if (viaLocations != null && viaLocations[i] != null) {
					result.append("viaLocationName.").append(i).append("=")
							.append(viaLocations[i].getName()).append("\n");
					result.append("viaLocation.").append(i).append("=")
							.append(viaLocations[i].serialize()).append("\n");
					result.append("viaDuration.").append(i).append("=")
							.append(viaDurations[i]).append("\n");
				}

			}

			for (int i = 0; i < antiViaLocations.length; ++i) {
				if (antiViaLocations != null && antiViaLocations[i] != null) {
					result.append("antiViaLocationName.").append(i).append("=")
							.append(antiViaLocations[i].getName()).append("\n");
					result.append("antiViaLocation.").append(i).append("=")
							.append(antiViaLocations[i].serialize())
							.append("\n");
				}
			}
		}

		for (int i = 0; i < definedFilters.size(); ++i) {
			if (definedFilters.get(i) != null) {
				result.append("definedFilter.").append(i).append("=")
						.append(definedFilters.get(i)).append("\n");
			}
		}

		if ((flags & 0x40) == 0
				&& requestVariant != null
				&& !requestVariant.equals("")) {
			result.append("requestVariant=").append(requestVariant)
					.append("\n");
		}

		result.append("minchangetime=").append(minChangeTime).append("\n");
		result.append("supplchangetime=").append(supplChangeTime).append("\n");
		result.append("changespeed=").append(changeSpeed).append("\n");

		result.append("directconnection=").append(directConnection ? "1" : "0")
				.append("\n");
		result.append("maxchangecount=").append(maxChangeCount).append("\n");
		result.append("cheapconnection=").append(cheapConnection ? "1" : "0")
				.append("\n");
		result.append("sotrequest=").append(sotRequest ? "1" : "0")
				.append("\n");

		// Written only when set, so the text of other requests stays as it was.
		if (fromJourney) {
			result.append("fromJourney=1").append("\n");
		}

		result.append("unsharpsearch=").append(unsharpSearch ? "1" : "0")
				.append("\n");

		result.append("carMode=").append(carMode).append("\n");
		result.append("carMaxCarPath=").append(carMaxCarPath).append("\n");
		result.append("carSpeed=").append(carSpeed).append("\n");

		result.append("carUseMotorway=").append(carUseMotorway ? "1" : "0")
				.append("\n");
		result.append("disableElevator=").append(disableElevator ? "1" : "0")
				.append("\n");
		result.append("disableEscalator=").append(disableEscalator ? "1" : "0")
				.append("\n");
		result.append("disableStairs=").append(disableStairs ? "1" : "0")
				.append("\n");
		result.append("useElevator=").append(useElevator ? "1" : "0")
				.append("\n");

		result.append("maxfootpath=").append(maxFootPath).append("\n");

		result.append("speed=").append(speed).append("\n");

		result.append("bikeSpeed=").append(bikeSpeed).append("\n");
		result.append("maxbicyclepath=").append(maxBicyclePath).append("\n");
		result.append("bikeUseInfrastructure=")
				.append(bikeUseInfrastructure ? "1" : "0").append("\n");

		result.append("bikeDisableInclines=")
				.append(bikeDisableInclines ? "1" : "0").append("\n");
		
		result.append("indoor=").append(indoor ? "1" : "0").append("\n");

		if (searchGisProfile != null) {
			result.append("searchGisProfile=").append(searchGisProfile)
					.append("\n");
		}

		result.append("preferKnownRoutes=").append(
				preferKnownRoutes ? "1" : "0").append("\n");

		if (checksum != null) {
			result.append("checksum=").append(checksum).append("\n");
		}

		result.append("period=").append(period).append("\n");

		if ((flags & 8) == 0) {
			if (vnParameter != null) {
				result.append("vnparameter=").append(getVnParameter())
						.append("\n");
			}
			result.append("bvnnachfahrplan=").append(bvnFlag ? "1" : "0")
					.append("\n");
		}

		result.append("walkAllowed=").append(walkAllowed ? "1" : "0")
				.append("\n");

		result.append("bikeReplacesWalk=").append(bikeReplacesWalk ? "1" : "0")
				.append("\n");

		result.append("allowPartialRefresh=")
				.append(allowPartialRefresh ? "1" : "0").append("\n");

		result.append("journeyFilterLinesInclude=")
				.append(journeyFilterLinesInclude ? "1" : "0").append("\n");

		if (journeyFilterLines != null) {
			result.append("journeyFilterLines=")
					.append(TextCodec.join(journeyFilterLines, ",")).append("\n");
		}

		return result.toString();
	}

	/**
	 * i must be below getViaCount(), because the arrays are never resized.
	 */
	public Location2 getViaLocation(int i) {
		return viaLocations[i];
	}

	public void setViaLocation(int i, Location2 loc) {
		viaLocations[i] = loc;
	}

	public int getViaDuration(int i) {
		return viaDurations[i];
	}

	/**
	 * A value above 0 makes this slot's via count as mandatory in getMandatoryVias.
	 */
	public void setViaDuration(int i, int durationSeconds) {
		viaDurations[i] = durationSeconds;
	}

	/**
	 * Counts slots, not filled vias.
	 */
	public int getViaCount() {
		return viaLocations.length;
	}

	/**
	 * The vias the journey must stop at, i.e. those with a stay duration, in slot order; null
	 * when no via has a stay.
	 */
	public Location2[] getMandatoryVias() {
		List<Location2> vias = new ArrayList<>();
		for (int i = 0; i < viaLocations.length; i++) {
			// For example, slots holding A with 0 and B with 600 give just B, and a duration on an
			// empty slot is ignored.
			if (viaLocations[i] != null && viaDurations[i] > 0) {
				vias.add(viaLocations[i]);
			}
		}
		return vias.isEmpty() ? null : vias.toArray(new Location2[vias.size()]);
	}

	public Location2 getAntiViaLocation(int i) {
		return antiViaLocations[i];
	}

	public void setAntiViaLocation(int i, Location2 loc) {
		antiViaLocations[i] = loc;
	}

	public int getAntiViaCount() {
		return antiViaLocations.length;
	}

	public boolean isAllowTransfer() {
		return allowTransfer;
	}

	public void setAllowTransfer(boolean allowTransfer) {
		this.allowTransfer = allowTransfer;
	}

	public boolean isDirectConnection() {
		return directConnection;
	}

	/**
	 * Set whether the request is asking for a direct connection.
	 * 
	 * @see #setMaxChangeCount(int)
	 */
	public void setDirectConnection(boolean directConnection) {
		this.directConnection = directConnection;
	}

	public boolean isBikeDisableInclines() {
		return bikeDisableInclines;
	}

	public void setBikeDisableInclines(boolean bikeDisableInclines) {
		this.bikeDisableInclines = bikeDisableInclines;
	}

	public LocationPosition getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(LocationPosition startPosition) {
		this.startPosition = startPosition;
	}

	public int getBikeSpeed() {
		return bikeSpeed;
	}

	public void setBikeSpeed(int bikeSpeed) {
		this.bikeSpeed = bikeSpeed;
	}

	public boolean isBikeUseInfrastructure() {
		return bikeUseInfrastructure;
	}

	public void setBikeUseInfrastructure(boolean bikeUseInfrastructure) {
		this.bikeUseInfrastructure = bikeUseInfrastructure;
	}

	public boolean isPartialSearch() {
		return partialSearch;
	}

	public int getCarMaxCarPath() {
		return carMaxCarPath;
	}

	public void setCarMaxCarPath(int carMaxCarPath) {
		this.carMaxCarPath = carMaxCarPath;
	}

	public int getCarMode() {
		return carMode;
	}

	public void setCarMode(int carMode) {
		this.carMode = carMode;
	}

	public int getCarSpeed() {
		return carSpeed;
	}

	public void setCarSpeed(int carSpeed) {
		this.carSpeed = carSpeed;
	}

	public boolean isCarUseMotorway() {
		return carUseMotorway;
	}

	public void setCarUseMotorway(boolean carUseMotorway) {
		this.carUseMotorway = carUseMotorway;
	}

	public boolean isCheapConnection() {
		return cheapConnection;
	}

	public void setCheapConnection(boolean cheapConnection) {
		this.cheapConnection = cheapConnection;
	}

	public boolean isDisableElevator() {
		return disableElevator;
	}

	public void setDisableElevator(boolean disableElevator) {
		this.disableElevator = disableElevator;
	}

	public boolean isDisableEscalator() {
		return disableEscalator;
	}

	public void setDisableEscalator(boolean disableEscalator) {
		this.disableEscalator = disableEscalator;
	}

	public boolean isDisableStairs() {
		return this.disableStairs;
	}

	public void setDisableStairs(boolean disableStairs) {
		this.disableStairs = disableStairs;
	}
	
	public boolean isUseElevator() {
		return useElevator;
	}

	public void setUseElevator(boolean useElevator) {
		this.useElevator = useElevator;
	}

	public int getBikeMaxPath() {
		return maxBicyclePath;
	}

	public void setBikeMaxPath(int m) {
		maxBicyclePath = m;
	}

	/**
	 * Sets the maximum number of changes desired.
	 */
	public void setMaxChangeCount(int maxChangeCount) {
		this.maxChangeCount = maxChangeCount;
	}

	public int getMaxChangeCount() {
		return this.maxChangeCount;
	}

	public int getMaxFootPath() {
		return maxFootPath;
	}

	public void setMaxFootPath(int maxpath) {
		maxFootPath = maxpath;
	}

	public int getMinChangeTime() {
		return minChangeTime;
	}

	public void setMinChangeTime(int minChangeTime) {
		this.minChangeTime = minChangeTime;
	}

	public int getSupplChangeTime() {
		return supplChangeTime;
	}

	/**
	 * @param supplChangeTime the new supplChangeTime
	 */
	public void setSupplChangeTime(int supplChangeTime) {
		this.supplChangeTime = supplChangeTime;
	}

	public int getChangeSpeed() {
		return changeSpeed;
	}

	public void setChangeSpeed(int changeSpeed) {
		this.changeSpeed = changeSpeed;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getRequestVariant() {
		return requestVariant;
	}

	/**
	 * Null is rejected with IllegalArgumentException, while an empty string is accepted and then
	 * left out of the serialized text.
	 */
	public void setRequestVariant(String requestVariant) {
		if (requestVariant == null) {
			throw new IllegalArgumentException(
					"request must not be null. Try DEFAULT_REQUEST");
		}
		this.requestVariant = requestVariant;
	}

	/**
	 * @return the startDelay
	 */
	public int getStartDelay() {
		return this.startDelay;
	}

	public void setStartDelay(int startDelay) {
		this.startDelay = startDelay;
	}

	/**
	 * @return the endDelay
	 */
	public int getEndDelay() {
		return endDelay;
	}

	/**
	 * @param endDelay
	 *            the endDelay to set
	 */
	public void setEndDelay(int endDelay) {
		this.endDelay = endDelay;
	}

	public boolean isSotRequest() {
		return sotRequest;
	}

	public void setSotRequest(boolean sotRequest) {
		this.sotRequest = sotRequest;
	}

	/**
	 * Also decides whether getOnTrainJourney returns a name, and the flag is written to the text
	 * only when true.
	 */
	public void setFromJourney(boolean fromJourney) {
		this.fromJourney = fromJourney;
	}

	/**
	 * The name of the train the search starts on, while start and time were taken from that
	 * train's journey; null otherwise. Views show it in place of the start location.
	 */
	public String getOnTrainJourney() {
		// Returns null whenever fromJourney is false, whatever the train name is.
		return fromJourney ? getTrainName() : null;
	}

	/**
	 * P2W data is fetched for the start and target of the request, so both must be set.
	 */
	public boolean supportsP2w() {
		return getStartLocation() != null && target != null;
	}

	public Location2 getTarget() {
		return target;
	}

	public void setTarget(Location2 target) {
		this.target = target;
	}

	public boolean isUnsharpSearch() {
		return unsharpSearch;
	}

	public void setUnsharpSearch(boolean unsharpSearch) {
		this.unsharpSearch = unsharpSearch;
	}

	public boolean isIndoor() {
		return indoor;
	}

	public void setIndoor(boolean indoor) {
		this.indoor = indoor;
	}

	public String getSearchGisProfile() {
		return searchGisProfile;
	}

	public void setSearchGisProfile(String searchGisProfile) {
		this.searchGisProfile = searchGisProfile;
	}

	public boolean isWalkAllowed() {
		return walkAllowed;
	}

	public boolean isBikeReplacesWalk() {
		return bikeReplacesWalk;
	}

	public void setBikeReplacesWalk(boolean bikeReplacesWalk) {
		this.bikeReplacesWalk = bikeReplacesWalk;
	}

	public boolean isJourneyFilterLinesInclude() {
		return journeyFilterLinesInclude;
	}

	public void setJourneyFilterLinesInclude(boolean journeyFilterLinesInclude) {
		this.journeyFilterLinesInclude = journeyFilterLinesInclude;
	}

	public String[] getJourneyFilterLines() {
		return journeyFilterLines;
	}

	public void setJourneyFilterLines(String[] journeyFilterLines) {
		this.journeyFilterLines = journeyFilterLines;
	}

	/**
	 * Sets both parts together, whereas setJourneyReference changes only the vn parameter.
	 */
	public void setVnParameters(String vnParameters, boolean bvnBool) {
		bvnFlag = bvnBool;
		vnParameter = vnParameters;
	}

	/**
	 * Sets the reconstruction reference of a journey (the vn parameter) alone; the bvn flag stays.
	 */
	public void setJourneyReference(String reference) {
		vnParameter = reference;
	}

	public String getVnParameter() {
		return vnParameter;
	}

	/**
	 * True only when none of the checks below holds and the parent also reports a default search.
	 */
	@Override
	public boolean isDefaultSearch() {
		// Via slots 0 and 1 are checked, so a via in either slot makes it a non-default search.
		return (getMinChangeTime() > 0 || isDirectConnection()
				|| isCheapConnection()
				|| (viaLocations.length > 0 && getViaLocation(0) != null)
				|| (viaLocations.length > 1 && getViaLocation(1) != null)
				|| (antiViaLocations.length > 0 && getAntiViaLocation(0) != null)
				|| isSotRequest() || !super.isDefaultSearch()) ? false : true;
	}

	@Override
	public Map<String, Location2> toLocationMap() {
		
		// Starts from the parent's map and adds the target and each filled slot under via.i and
		// antiVia.i, the keys that applyLocationMap reads back.
		Map<String, Location2> hash = super.toLocationMap();
		
		if (getTarget() != null)
			hash.put("target", getTarget());
		
		for (int i = 0; i < viaLocations.length; ++i) {
			if (viaLocations[i] != null)
				hash.put("via." + i, viaLocations[i]);
		}
		for (int i = 0; i < antiViaLocations.length; ++i) {
			if (antiViaLocations[i] != null)
				hash.put("antiVia." + i, antiViaLocations[i]);
		}
		
		return hash;
		
	}

	@Override
	public void applyLocationMap(Map<String, Location2> hash) {
		
		// Only keys that are present are applied: absent slots keep their location, and keys with
		// an index at or past the slot counts are ignored.
		super.applyLocationMap(hash);
		
		if (hash.containsKey("target"))
			setTarget(hash.get("target"));
		
		for (int i = 0; i < viaLocations.length; ++i)
			if (hash.containsKey("via." + i))
				setViaLocation(i, hash.get("via." + i));
		
		for (int i = 0; i < antiViaLocations.length; ++i)
			if (hash.containsKey("antiVia." + i))
				setAntiViaLocation(i, hash.get("antiVia." + i));
	}

	/**
	 * Builds a request that carries only a reconstruction string. The parts separated by § become
	 * the vn parameter with the bvn flag set, the time comes from the first part, and start and
	 * target stay null.
	 */
	public static JourneyRequest fromString(String str) {
		
		String[] reqs = TextCodec.split(str, Character.toString('§'));
		StringBuilder bvnInternString = new StringBuilder(str.length() * 2);
		
		DateTime refDate = null;
		for (String s : reqs) {
			if (refDate == null) {
				refDate = new DateTime();

				// The fourth $-separated field of the first part holds the time as digits:
				// characters 0-3 are the year, 4-5 the month, 6-7 the day, 8-9 the hour and 10-11
				// the minute. The month is reduced by one because Calendar counts months from 0.
				String time = TextCodec.split(s, "$")[3];
				refDate.setField(Calendar.YEAR,
						Integer.parseInt(time.substring(0, 4)));
				refDate.setField(Calendar.MONTH,
						Integer.parseInt(time.substring(4, 6)) - 1);
				refDate.setField(Calendar.DAY_OF_MONTH,
						Integer.parseInt(time.substring(6, 8)));
				refDate.setField(Calendar.HOUR_OF_DAY,
						Integer.parseInt(time.substring(8, 10)));
				refDate.setField(Calendar.MINUTE,
						Integer.parseInt(time.substring(10, 12)));

			}
			// Each part is appended with a trailing §, and the last one is cut off below.
			bvnInternString.append(s).append(Character.toString('§'));
		}

		if (bvnInternString.length() > 0) {
			bvnInternString
					.setLength(bvnInternString.length() - 1);
		}

		// refDate is still null here when split returned no parts, since the loop never ran.
		JourneyRequest jq = new JourneyRequest(null, null, refDate);
		jq.setVnParameters(bvnInternString.toString(), true);

		return jq;
	}


	public static JourneyRequest copyWithConfig(JourneyRequest req,
			Connection conn) {
		// Copies req through its serialized text and then marks the copy as an SOT request.
		JourneyRequest reuseRequest = new JourneyRequest(
				TextCodec.toUtf8Bytes(req.serialize()));
		reuseRequest.setSotRequest(true);

		// Because setSotRequest(true) runs just before, the first branch is always taken, so the
		// flag is true only for a connection whose id is MASTERCON-0.
		boolean isBVNConnection = reuseRequest.isSotRequest() ? 
				"MASTERCON-0".equals(conn.getId()) : true;

		// The connection's reconstruction key replaces any vn parameter the copy carried.
		reuseRequest.setVnParameters(conn.getReconstructionKey(), isBVNConnection);

		return reuseRequest;
	}

	public boolean isPreferKnownRoutes() {
		return preferKnownRoutes;
	}

	public void setPreferKnownRoutes(boolean preferKnownRoutes) {
		this.preferKnownRoutes = preferKnownRoutes;
	}

	public void addDefinedFilter(String filter) {
		// Duplicates, compared with equals, are not added again.
		if (!definedFilters.contains(filter)) {
			definedFilters.add(filter);
		}
	}

	public boolean removeDefinedFilter(String filter) {
		// Removes only the first equal entry and returns whether one was found.
		return definedFilters.remove(filter);
	}

	public List<String> getDefinedFilters() {
		// Returns a copy, so changes made by the caller do not reach this request.
		return new ArrayList<String>(definedFilters);
	}

	public boolean hasDefinedFilter(String filter) {
		return definedFilters.contains(filter);
	}

	/**
	 * True when a defined filter includes journey attributes (J:ATTRJ:INC:...).
	 */
	public boolean hasTalnolorAttrInc() {
		for (String filter : definedFilters) {
			if (filter != null && filter.startsWith("J:ATTRJ:INC:")) {
				return true;
			}
		}
		return false;
	}

	public boolean isAllConnections() {
		return allConnections;
	}

	@Override
	public String getProductsField() {
		String productsField = super.getProductsField();
		// A null or empty field from the parent falls back to TextCodec.toReversedBinary of the
		// build number.
		if (productsField == null || productsField.isEmpty()) {
			productsField = TextCodec.toReversedBinary(BaseAppConfig.getInstance().getBuildNumber());
		}
		return productsField;
	}
	
	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}
	
	public Boolean getForwardFlag() {
		return forwardFlag;
	}

	public void setForwardFlag(Boolean forwardFlag) {
		this.forwardFlag = forwardFlag;
	}

	public Boolean getBackwardFlag() {
		return backwardFlag;
	}

	public void setBackwardFlag(Boolean backwardFlag) {
		this.backwardFlag = backwardFlag;
	}

	public boolean isAllowPartialRefresh() {
		return allowPartialRefresh;
	}

	/**
	 * Moves via and anti-via entries one slot forward wherever the slot
	 * before them is empty, walking from the end of each list.
	 */
	public void compactLists() {
		// Durations move with their locations, and the vacated slot's duration becomes 0. Walking
		// from the end lets one entry move several slots in one pass: null, null, C becomes null,
		// C, null and then C, null, null.
		for (int i = getViaCount() - 1; i > 0; --i) {
			if (viaLocations[i] != null && viaLocations[i - 1] == null) {
				viaLocations[i - 1] = viaLocations[i];
				viaLocations[i] = null;
				viaDurations[i - 1] = viaDurations[i];
				viaDurations[i] = 0;
			}
		}
		for (int i = getAntiViaCount() - 1; i > 0; --i) {
			if (antiViaLocations[i] != null && antiViaLocations[i - 1] == null) {
				antiViaLocations[i - 1] = antiViaLocations[i];
				antiViaLocations[i] = null;
			}
		}
	}
}
