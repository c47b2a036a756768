/*
 * Turns a JourneyRequest into a one-line label of the settings that differ from the app's
 * defaults, or into the active request profile's name when a profile store exists and has one
 * active. buildSummary calls the append methods in a fixed order, and each append method feeds one
 * segment per option into appendSegment, which places the shared divider only between non-empty
 * segments. The per-option text methods return an empty string when their option is at its
 * resource default, switched off or empty, so untouched options leave no trace. Option labels go
 * through wrapBoldIfEnabled.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileStorage;

/**
 * getLabel is the only public entry point; buildSummary and the append methods are protected and
 * can be overridden.
 */
public class TripOptionsSummary implements Labeled {
	
	Context context;
	JourneyRequest options;
	/**
	 * Null when RequestProfileStorage is disabled; getLabel then always falls back to
	 * buildSummary.
	 */
	RequestProfileStorage profileStore;

	/**
	 * Read once from resources in the constructor and used between non-empty segments, via entries
	 * and defined filters.
	 */
	private final String divider;
	
	public TripOptionsSummary(Context context, JourneyRequest options) {
		this.context = context;
		this.options = options;
		if(RequestProfileStorage.isEnabled()) {
			profileStore = new RequestProfileStorage();
		}
		this.divider = context.getString(R.string.haf_options_divider);
	}

	@Override
	public String getLabel() {
		// An active profile replaces the whole option summary; the label then shows only its name
		// and an optional modified marker.
		return profileStore != null && profileStore.hasActive() ? getActiveProfileText() : buildSummary();
	}

	@NonNull
	private String getActiveProfileText() {
		// name of the active profile (or a placeholder if unnamed), marked if its parameters were modified
		String text = "";
		if (profileStore != null) {
			RequestProfile activeProfile = profileStore.getActive();
			if (activeProfile == null) {
				text = "";
			}
			else {
				// The modified marker appears when the profile's stored request params are not
				// equal to the current options by equals(), so an edit made after choosing the
				// profile shows up.
				String modified = activeProfile.getRequestParams().equals(options) ? "" : context.getString(R.string.haf_profiles_active_modified);
				String name = activeProfile.getName();
				// An empty profile name is replaced by the no-name placeholder; the format string
				// receives the name first, then the marker, which is empty when unmodified.
				text = context.getString(R.string.haf_option_active_profile_format, name.isEmpty() ? context.getString(R.string.haf_option_active_profile_noname) : name, modified);
			}
		}
		return text;
	}

	/**
	 * Build the text containing a short description of the current settings.
	 */
	@NonNull
	protected String buildSummary() {
		
		StringBuilder text = new StringBuilder();
		
		// With multimodal pages the via and anti-via stops are added here; otherwise appendOptions
		// adds them itself, so in both configurations they come first and appear once.
		if (AppConfig.getInstance().enablesMultimodalPages()) {
			appendViaStops(text);
			appendAntiViaStops(text);
		}
		appendOptions(text);
        appendWalkSpeed(text);
        appendBikeOptions(text);
        appendCarOptions(text);
		appendLineFilter(text);
		
		return text.toString();
	}

	protected void appendViaStops(StringBuilder text) {
		// viaText already joins its stops with the divider, so the whole via block enters as one
		// segment.
		appendSegment(text, divider, viaText(divider));
	}

	protected void appendAntiViaStops(StringBuilder text) {
		appendSegment(text, divider, antiViaText(divider));
	}
	
	protected void appendNetworkOptions(StringBuilder text) {
		// The product summary is formatted by TalnolorTextFormat from the whole request; if it is
		// empty, no divider is added for it.
		appendSegment(text, divider, TalnolorTextFormat.formatProductSummary(context, options));
	}

	protected void appendOptions(StringBuilder text) {
		if (!AppConfig.getInstance().enablesMultimodalPages()) {
			appendViaStops(text);
			appendAntiViaStops(text);
		}
		
		appendNetworkOptions(text);
		appendSegment(text, divider, baimText());
		appendSegment(text, divider, knownRoutesText());
		appendSegment(text, divider, bikeCarriageText());
		appendSegment(text, divider, unsharpSearchText());
		appendSegment(text, divider, directConnectionText());
		appendSegment(text, divider, cheapConnectionText());
		appendSegment(text, divider, wheelchairText());
		appendSegment(text, divider, lowFloorText());
		appendSegment(text, divider, noStairsText());
		appendSegment(text, divider, noEscalatorText());
		appendSegment(text, divider, noElevatorText());
		appendSegment(text, divider, changeTimeText());
		appendSegment(text, divider, changeSpeedText());
		appendSegment(text, divider, maxChangesText());
		// When AppConfig.usesBikeWhenBikeCarriage() is true, the walking limit is considered only
		// while bike carriage is off, and appendBikeOptions uses the opposite test, so only one of
		// the two distance limits is considered; when it is false, both are.
		if (!AppConfig.getInstance().usesBikeWhenBikeCarriage() || !options.isBikeAllowed()) {
			appendSegment(text, divider, maxWalkDistanceText());
		}
		appendSegment(text, divider, definedFiltersText());
	}

	protected void appendWalkSpeed(StringBuilder text) {
        appendSegment(text, divider, walkSpeedText());
	}

    protected void appendBikeOptions(StringBuilder text) {
        appendSegment(text, divider, bikeIgnoreInfrastructureText());
        appendSegment(text, divider, bikeAvoidInclinesText());
        appendSegment(text, divider, bikeSpeedText());
		// Mirror of the walking limit test in appendOptions: with that setting on, the bike limit
		// is considered only while bike carriage is allowed.
		if (!AppConfig.getInstance().usesBikeWhenBikeCarriage() || options.isBikeAllowed()) {
			appendSegment(text, divider, maxBikeDistanceText());
		}
    }

    protected void appendCarOptions(StringBuilder text) {
        appendSegment(text, divider, carRoutingModeText());
        appendSegment(text, divider, carAvoidMotorwaysText());
        appendSegment(text, divider, carSpeedText());
        appendSegment(text, divider, maxCarDistanceText());
    }

	protected void appendLineFilter(StringBuilder text) {
		appendSegment(text, divider, lineFilterText());
	}

	private void appendSegment(@NonNull StringBuilder text, @NonNull String separator, @NonNull String segment) {
		// The divider goes in only when text already exists and the new segment is non-empty. For
		// example, appending B to A gives A, divider, B; appending an empty segment leaves A; and
		// appending B to empty text gives B.
		if (text.length() > 0 && segment.length() > 0) {
			text.append(separator);
		}
		text.append(segment);
	}
	
	private String changeTimeText () {
		
		String text = "";
		Resources res = context.getResources();
		int defaultChangeTime = res.getInteger(R.integer.haf_default_change_time);
		// The config key decides which request field is summarized: the supplementary change time
		// when true, otherwise the minimum change time, and both are compared with the same
		// resource default.
		int changeTime = AppConfig.getInstance().getBoolean("CONN_OPTIONS_USE_ADDITIONAL_CHANGE_TIME", false) ? options.getSupplChangeTime() : options.getMinChangeTime();
		
		if (changeTime != defaultChangeTime) {
			// Only the label is bold here; the value text comes from lookupTextForValue with the
			// change time names and values arrays.
			text = text + wrapBoldIfEnabled(res.getString(R.string.haf_option_min_changetime) + ": ") +
					TalnolorTextFormat.lookupTextForValue(changeTime,
							res.getStringArray(R.array.haf_names_change_time),
							res.getIntArray(R.array.haf_values_change_time));
		}
		
		return text;
	}
	
	private String changeSpeedText () {
		
		String text = "";
		Resources res = context.getResources();
		int defaultChangeSpeed = res.getInteger(R.integer.haf_default_change_speed);
		int changeSpeed = options.getChangeSpeed();
		
		if (changeSpeed != defaultChangeSpeed) {
			text = text + wrapBoldIfEnabled(res.getString(R.string.haf_option_change_speed) + ": ") +
					TalnolorTextFormat.lookupTextForValue(options.getChangeSpeed(),
							res.getStringArray(R.array.haf_names_change_speed),
							res.getIntArray(R.array.haf_values_change_speed));
		}
		
		return text;
	}
	
	private String knownRoutesText() {
		
		String text = "";
		
		if (options.isPreferKnownRoutes()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_prefer_known_routes));
		}
		
		return text;
	}
	
	private String walkSpeedText () {
		
		String text = "";
		Resources res = context.getResources();
		int defaultWalkSpeed = res.getInteger(R.integer.haf_default_walk_speed);
		int walkSpeed = options.getSpeed();
		
		if (walkSpeed != defaultWalkSpeed) {
			String walkSpeedString = TalnolorTextFormat.lookupTextForValue(walkSpeed,
					res.getStringArray(R.array.haf_names_walk_speed),
					res.getIntArray(R.array.haf_values_walk_speed));
			// When lookupTextForValue returns null, the segment stays empty; here bold covers both
			// the label and the value, unlike the change time segment.
			if (walkSpeedString != null) {
				text = wrapBoldIfEnabled(res.getString(R.string.haf_option_walk_speed) + ": " + walkSpeedString);
			}
		}
		
		return text;
	}	
	
	private String maxChangesText () {
		
		String text = "";
		
		Resources res = context.getResources();
		
		int defaultChangeCount = res.getInteger(R.integer.haf_default_change_count);
		
		if (options.getMaxChangeCount() != defaultChangeCount) {
			text = wrapBoldIfEnabled(res.getString(R.string.haf_option_max_changes) + ": ") +
					TalnolorTextFormat.lookupTextForValue(options.getMaxChangeCount(),
							res.getStringArray(R.array.haf_names_change_count),
							res.getIntArray(R.array.haf_values_change_count));
		}
		
		return text;
	}
	
	private String baimText () {
		
		String text = "";
		
		Resources res = context.getResources();
		
		// Shown when isDefaultBaim reports a non-default setting, with the value text looked up
		// from the baim names and values arrays.
		if (!options.isDefaultBaim()) {
			text = wrapBoldIfEnabled(res.getString(R.string.haf_option_baim) + ": ") +
					TalnolorTextFormat.lookupTextForValue(options.getBaim(),
							res.getStringArray(R.array.haf_baim_names),
							res.getIntArray(R.array.haf_baim_values));
		}
		
		return text;
	}
	
	private String maxWalkDistanceText () {
		
		String text = "";
		
		Resources res = context.getResources();
		
		int defaultWalkDistance = res.getInteger(R.integer.haf_default_max_distance_walk);
		int maxWalkDistance = options.getMaxFootPath();
		// A value of -1 or the resource default produces no segment.
		if (maxWalkDistance == -1 || maxWalkDistance == defaultWalkDistance) {
			return text;
		}
		
		String walkDistanceString;
		
		// Values above haf_max_distance_walk_max read as the unlimited text; for example, with a
		// maximum of 2000, a stored 2001 shows as unlimited while 2000 is formatted as a distance.
		if (maxWalkDistance > res.getInteger(R.integer.haf_max_distance_walk_max)) {
			walkDistanceString = context.getString(R.string.haf_option_max_distance_walk_unlimited);
		}
		else {
			walkDistanceString = TalnolorTextFormat.formatDistance(context, maxWalkDistance);
		}
		
		text = wrapBoldIfEnabled(res.getString(R.string.haf_option_max_footpath) + ": ") + walkDistanceString;
		
		return text;
	}

	private String maxBikeDistanceText () {
		
		String text = "";
		
		Resources res = context.getResources();
		
		int defaultBikeDistance = res.getInteger(R.integer.haf_default_max_distance_bike);
		int maxBikeDistance = options.getBikeMaxPath();
		// Same rules as the walking limit, using the bike default and the
		// haf_max_distance_bike_max bound.
		if (maxBikeDistance == -1 || maxBikeDistance == defaultBikeDistance) {
			return text;
		}
		
		String bikeDistanceString;
		
		if (maxBikeDistance > res.getInteger(R.integer.haf_max_distance_bike_max)) {
			bikeDistanceString = context.getString(R.string.haf_option_max_distance_bike_unlimited);
		}
		else {
			bikeDistanceString = TalnolorTextFormat.formatDistance(context, maxBikeDistance);
		}
		
		text = wrapBoldIfEnabled(res.getString(R.string.haf_option_max_bikepath) + ": ") + bikeDistanceString;
		
		return text;
	}

	private String bikeCarriageText() {
		return options.isBikeAllowed() ? wrapBoldIfEnabled(context.getString(R.string.haf_option_bike_carriage)) : "";
	}
	
	private String directConnectionText () {
		
		String text = "";
		
		if (options.isDirectConnection()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_direct_connection));
		}
		
		return text;
	}

	private String unsharpSearchText () {
		
		String text = "";

		if (this.options.isUnsharpSearch()) {
			text = wrapBoldIfEnabled(this.context.getString(R.string.haf_option_unsharp_search));
		}
		
		return text;
	}

	private String cheapConnectionText () {
		
		String text = "";
		
		if (options.isCheapConnection()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_cheap_connection));
		}
		
		return text;
	}

	private String wheelchairText () {
		
		String text = "";
		
		if (options.isWheelchair()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_wheelchair));
		}
		
		return text;
	}

	private String lowFloorText () {
		
		String text = "";
		
		if (options.isLowFloorOnly()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_lowfloor));
		}
		
		return text;
	}

	private String noStairsText () {
		
		String text = "";
		
		if (options.isDisableStairs()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_no_stairs));
		}
		
		return text;
	}

	private String noEscalatorText () {
		
		String text = "";
		
		if (options.isDisableEscalator()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_no_escalator));
		}
		
		return text;
	}
 	
	private String noElevatorText () {
		
		String text = "";
		
		if (options.isDisableElevator()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_no_elevator));
		}
		
		return text;
	}
	
	private String lineFilterText() {
		// A null or empty line list gives no segment; otherwise the result is the inclusive or
		// exclusive word, a space, the label, a space, and the lines joined by TextCodec.join with
		// a comma. None of it goes through wrapBoldIfEnabled.
		return options.getJourneyFilterLines() != null && options.getJourneyFilterLines().length > 0 ?
				((options.isJourneyFilterLinesInclude() ? context.getString(R.string.haf_option_line_filter_inclusive) : context.getString(R.string.haf_option_line_filter_exclusive)) + " " +
						context.getString(R.string.haf_option_line_filter_label) + " " + TextCodec.join(options.getJourneyFilterLines(), ","))
				: "";
	}

	
	private String viaText(String divider) {
		
		String viaText = "";
		
		// Checks via slots from 0 up to AppConfig.getPlatformId() minus one and skips empty slots,
		// so the divider separates only found stops: with slots 0 and 2 set, the result is via 0,
		// divider, via 2.
		for (int i=0; i<AppConfig.getInstance().getPlatformId(); i++) {
			Location2 loc = options.getViaLocation(i);
			if (loc != null) {
				if (viaText.length() > 0) {
					viaText = viaText + divider;
				}
				viaText = viaText + context.getString(R.string.haf_via_description, loc.getName());
			}
		}
		
		return viaText;
	}

	private String antiViaText(String divider) {
		
		String antiViaText = "";
		
		// Same as viaText for anti-via slots, bounded by AppConfig.getDisplayDensity().
		for (int i=0; i<AppConfig.getInstance().getDisplayDensity(); i++) {
			Location2 loc = options.getAntiViaLocation(i);
			if (loc != null) {
				if (antiViaText.length() > 0) {
					antiViaText = antiViaText + divider;
				}
				antiViaText = antiViaText + context.getString(R.string.haf_anti_via_description, loc.getName());
			}
		}
		
		return antiViaText;
	}

	private String carSpeedText () {
		String text = "";
		Resources res = context.getResources();
		int defaultCarSpeed = res.getInteger(R.integer.haf_default_car_speed);
		int carSpeed = options.getCarSpeed();
		
		if (carSpeed != defaultCarSpeed) {
			String walkSpeedString = TalnolorTextFormat.lookupTextForValue(carSpeed,
					res.getStringArray(R.array.haf_names_car_speed),
					res.getIntArray(R.array.haf_values_car_speed));
			// As with walk speed, a null lookup result leaves the segment empty.
			if (walkSpeedString != null) {
				text = wrapBoldIfEnabled(res.getString(R.string.haf_option_car_speed) + ": " + walkSpeedString);
			}
		}
		
		return text;
	}
	
	private String carRoutingModeText () {
		String text = "";
		Resources res = context.getResources();
		int defaultBikeRoutingMode = res.getInteger(R.integer.haf_default_car_routing_mode);
	
		// Compared with haf_default_car_routing_mode; the bold label is followed by the looked-up
		// mode text.
		if (options.getCarMode() != defaultBikeRoutingMode) {
			text = wrapBoldIfEnabled(res.getString(R.string.haf_option_car_routing_mode) + ": ") +
					TalnolorTextFormat.lookupTextForValue(options.getCarMode(),
							res.getStringArray(R.array.haf_names_car_routing_mode),
							res.getIntArray(R.array.haf_values_car_routing_mode));
		}
		
		return text;
	}
	
	private String carAvoidMotorwaysText () {
		String text = "";
		// Shown when motorway use is off, the inverse of the request flag.
		if (!options.isCarUseMotorway()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_car_avoid_motorways));
		}
		
		return text;
	}
	
	private String maxCarDistanceText () {
		String text = "";
		Resources res = context.getResources();
		int defaultCarDistance = res.getInteger(R.integer.haf_default_max_distance_car);
		int maxCarDistance = options.getCarMaxCarPath();
		
		if (maxCarDistance != -1 && maxCarDistance != defaultCarDistance) {
			String carDistanceString;
			
			if (maxCarDistance > res.getInteger(R.integer.haf_max_distance_car_max)) {
				carDistanceString = context.getString(R.string.haf_option_max_distance_car_unlimited);
			}
			else {
				carDistanceString = TalnolorTextFormat.formatDistance(context, maxCarDistance);
			}
			
			text = wrapBoldIfEnabled(res.getString(R.string.haf_option_max_distance_car) + ": ") + carDistanceString;
		}
		
		return text;
	}
	
	private String bikeSpeedText() {
		String text = "";
		Resources res = context.getResources();
		int defaultBikeSpeed = res.getInteger(R.integer.haf_default_bike_speed);
		int bikeSpeed = options.getBikeSpeed();
		
		if (bikeSpeed != defaultBikeSpeed) {
			String bikeSpeedString = TalnolorTextFormat.lookupTextForValue(bikeSpeed,
					res.getStringArray(R.array.haf_names_bike_speed),
					res.getIntArray(R.array.haf_values_bike_speed));
			if (bikeSpeedString != null) {
				text = wrapBoldIfEnabled(res.getString(R.string.haf_option_bike_speed) + ": " + bikeSpeedString);
			}
		}
		
		return text;
	}
	
	private String bikeIgnoreInfrastructureText() {
		String text = "";
		if (!options.isBikeUseInfrastructure()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_bike_ignore_infrastructure));
		}
		
		return text;
	}
	
	private String bikeAvoidInclinesText() {
		String text = "";
		if (options.isBikeDisableInclines()) {
			text = wrapBoldIfEnabled(context.getString(R.string.haf_option_bike_avoid_inclines));
		}
		
		return text;
	}
	
	private String definedFiltersText () {
		
		// Keys and names are paired by index, and the loop stops at the shorter array, so a length
		// mismatch cannot overrun either.
		String[] filterKeys = context.getResources().getStringArray(R.array.haf_values_defined_filters);
		String[] filterNames = context.getResources().getStringArray(R.array.haf_names_defined_filters);
		
		String text = "";
		String sep = "";
		
		for (int i=0; i<filterKeys.length && i < filterNames.length; i++) {
			if (options.hasDefinedFilter(filterKeys[i])) {
				// sep is empty for the first match and the divider afterwards; for example, with
				// only keys 0 and 2 set, the result is name 0, divider, name 2.
				text = text + sep + filterNames[i];
				sep = divider;
			}
		}
		
		return text;
	}

	/**
	 * Wrap the given text in &lt;b&gt; tags if {@link de.talnolor.app.AppConfig#enablesBoldRequestDescription()} returns {@code true}.
	 * @param text the text to wrap if bold text is enabled. must not be {@code null}.
	 * @return a (wrapped) string.
     */
	private String wrapBoldIfEnabled(String text) {
		// Enabled gives 1, so "<b>".substring(0,3) is "<b>" and "</b>".substring(0) is "</b>";
		// disabled gives 0, so substring(0,0) and substring(4) are both empty and the text comes
		// back unchanged.
		int boldEnabled = AppConfig.getInstance().enablesBoldRequestDescription() ? 1 : 0;
		return "<b>".substring(0, 3 * boldEnabled) + text + "</b>".substring(4 * (1 - boldEnabled));
	}

}
