/*
 * Static helpers that turn timetable data into localized display text, either as plain strings or
 * as HTML parsed into Spanned. They cover dates, times, durations, distances, platforms, leg and
 * journey summaries, product filters, remark ranges and legal notes. Values come from Android
 * resources and from the AppFeatureConfig singleton, which is read again on every call, so no
 * state lives in the class. Durations and clock times are ints in hhmm form, where 135 means 1 h
 * 35 min. The formatters build on one another: journey and leg summaries call the duration,
 * distance, stop-count and platform helpers, and every note builder wraps each fragment in
 * haf_note_content_format and then prepends one head.
 */
package de.talnolor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.ConnectionSubscriptionInfoMode;
import de.talnolor.data.Attribute;
import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Journey2;
import de.talnolor.data.Section;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.data.TimeRange;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.TypedValue2;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;

import java.math.RoundingMode;
import java.text.Collator;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance.
 */
public class TalnolorTextFormat {

    /*
     * Hilfsmethoden zum String-Ressource-Zugriff
     */

    public static String getStringResource(Context context, String resName, int fallbackResId) {
        Resources r = context.getResources();
        // getIdentifier resolves a string resource by name at runtime and returns 0 when no
        // resource has that name.
        int stringResId = r.getIdentifier(resName, "string", context.getPackageName());
        String result = null;
        if (stringResId != 0) {
            result = r.getString(stringResId);
        } else if (fallbackResId != -1) {
            result = r.getString(fallbackResId);
        }
        return result;
    }



    /*
     * Datum und Zeit
     */

    public static String formatDate(Context context, @NonNull DateTime dt) {
        // Uses the normal pattern and keeps the today, yesterday and tomorrow prefix.
        return formatDateStyled(context, dt, false, DescriptionLength.NORMAL);
    }

    @SuppressLint("StringFormatMatches")
    public static String formatDateStyled(Context context, @NonNull DateTime dt, boolean noRelative, DescriptionLength longForSimpleUsage) {
        final Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;

        // The DescriptionLength value only selects the pattern resource, and any value not checked
        // below, such as NORMAL, keeps haf_date_format.
        int pattern = R.string.haf_date_format;
        if (longForSimpleUsage.equals(DescriptionLength.DESCRIPTION)) {
            pattern = R.string.haf_descr_date_format;
        } else if (longForSimpleUsage.equals(DescriptionLength.SHORT)) {
            pattern = R.string.haf_date_format_short;
        } else if (longForSimpleUsage.equals(DescriptionLength.VERY_SHORT)) {
            pattern = R.string.haf_date_format_xshort;
        }
        final SimpleDateFormat df = new SimpleDateFormat(
                context.getString(pattern),
                locale);

        String result = df.format(new Date(dt.toLocalMillis()));

        if (!noRelative) {
            String relativeText = "";
            // "Heute", "Gestern", "Morgen" finden
            DateTime today = DateTime.fromDayAndHhmm(new DateTime().getDaysSince1980(), 0);
            // 86400000 ms is one day, so each window is half-open: a time exactly at midnight
            // counts as today, while midnight plus 24 h falls into tomorrow.
            if (today.toLocalMillis() <= dt.toLocalMillis() && dt.toLocalMillis() < today.toLocalMillis() + 86400000L) {
                relativeText = context.getString(R.string.haf_date_today);
            } else if (today.toLocalMillis() - 86400000L <= dt.toLocalMillis() && dt.toLocalMillis() < today.toLocalMillis()) {
                relativeText = context.getString(R.string.haf_date_yesterday);
            } else if (today.toLocalMillis() + 86400000L <= dt.toLocalMillis() && dt.toLocalMillis() < today.toLocalMillis() + 172800000L) {
                relativeText = context.getString(R.string.haf_date_tomorrow);
            }
            // The relative word is only added when a window matched, and haf_date_format_relative
            // then takes it as the first argument and the formatted date as the second.
            if (!(relativeText.length() == 0)) {
                result = context.getString(R.string.haf_date_format_relative, relativeText, result);
            }
        }

        return result;
    }

    public static String formatTime(Context context, @NonNull DateTime dt, boolean formatSeconds) {
        final Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;

        final int patternResId;
        // The 24-hour setting picks both the pattern and, further down, whether an am/pm suffix is
        // appended, so the two checks must stay in agreement.
        if (AppFeatureConfig.getInstance().use24HourTime()) {
            patternResId = formatSeconds ? R.string.haf_time_format_seconds_24 : R.string.haf_time_format_24;
        } else {
            patternResId = formatSeconds ? R.string.haf_time_format_seconds_12 : R.string.haf_time_format_12;
        }

        String result = new SimpleDateFormat(
                context.getString(patternResId),
                locale).format(new Date(dt.toLocalMillis()));

        if (!AppFeatureConfig.getInstance().use24HourTime()) {
            // Takes the hour from the hhmm value instead of the formatted text, for example 1430
            // gives 14 and therefore the pm string, while 930 gives 9 and am.
            int hoursh = (dt.getHhmm() / 100) % 100;
            result += context.getResources().getString(hoursh < 12 ? R.string.haf_time_am : R.string.haf_time_pm);
        }
        return result;
    }

    public static String formatTimeShort(Context context, DateTime dt) {
        return formatTime(context, dt, false);
    }

    /**
     * Formattiert einen Zeitwert. Negative Werte ergeben den Platzhalter oder einen Leerstring.
     */
    public static String formatTimeValue(Context context, int hhmm, boolean placeholder) {
        // A negative hhmm marks a missing time, so the caller chooses between the placeholder
        // resource and an empty string.
        if (hhmm < 0) {
            return placeholder ? context.getString(R.string.haf_stop_time_placeholder) : "";
        } else {
            // Wraps the hhmm in a DateTime on day 0, which only matters for the clock part that
            // the time pattern prints.
            return formatTimeShort(context, new DateTime(0, hhmm));
        }
    }

    public static String formatDurationOrPlaceholder(Context context, int hhmm, boolean placeholder) {
        if (hhmm < 0) {
            return placeholder ? context.getString(R.string.haf_stop_time_placeholder) : "";
        } else {
            // Always uses short units, so 135 becomes the short hours and minutes form.
            return formatDuration(context, hhmm, true);
        }
    }

    /*
     * Text-Formatierung
     */

    public static Spanned buildTicketHtml(final Context context, final Connection 
    		conn) {
    	String s = "<b>ich</b> bin ein <img src='haf_ic_ticket' align='top' />text";

        return Html.fromHtml(s, new HtmlImageGetter(context), null);
    }

    public static String formatJourneySummary(Context context, Connection conn, boolean shortUnits, boolean withPrice, boolean durationAsColonNotation) {
        Resources r = context.getResources();
        StringBuilder result = new StringBuilder();

        // Always starts with the duration followed by a comma, and the distance or change count
        // comes second.
        result.append(formatDurationValue(context, conn.getDuration(), shortUnits, durationAsColonNotation)).append(", ");

        // Reiner Fußweg? Dann interessiert nicht die Zahl der Umstiege, sondern nur die Distanz
        int distance = 0;
        boolean walkOnly = true;
        // walkOnly starts true and is AND-ed with every section, so one non-StopItem section
        // clears it, and a connection with no sections still counts as walk-only with distance 0.
        for (int i = 0; i < conn.getSectionCount(); i++) {
            SectionDetail sect = conn.getSection(i);
            walkOnly &= sect instanceof StopItem;
            // Negative distances are skipped, because -1 marks a change at the same platform or
            // inside the vehicle, so they would otherwise reduce the sum.
            if (sect.getDistance() > 0) {
                distance += sect.getDistance();
            }
        }

        if (walkOnly) {
            result.append(formatDistance(context, distance));
        } else {
            int countExchanges = conn.getChangeCount();
            // The change count is passed both as the plural selector and as the format argument,
            // for example 2 gives the "2 changes" form.
            result.append(r.getQuantityString(R.plurals.haf_changes, countExchanges, countExchanges));
        }

        if (withPrice) {
            String price = PriceTextFormatter.formatTicketPrice(context, conn.getAttributes());
            // An empty price string adds nothing, so no trailing comma appears when no price can
            // be formatted.
            if (price.length() > 0) {
                result.append(", ").append(price);
            }
        }
        return result.toString();
    }

    public static String formatLegSummary(Context context, SectionDetail sd, boolean outPlatform, boolean withStops, boolean withPlatform, boolean durationAsColonNotation) {
        StringBuilder result = new StringBuilder();

        result.append(formatDuration(context, sd.getDuration(), durationAsColonNotation));

        // Only sections that are EditableConnection have a stop list, so other sections get no
        // stop count even when withStops is set.
        if (withStops && sd instanceof EditableConnection) {
            result.append(", ").append(formatIntermediateStops(context, (EditableConnection) sd));
        }

        if (withPlatform) {
            String plat = formatPlatform(context, sd, outPlatform);
            // formatPlatform returns null when there is no real platform, and then the separator
            // is left out as well.
            if (plat != null) {
                result.append(", ").append(plat);
            }
        }

        return result.toString();
    }

    @NonNull
    public static String formatIntermediateStops(Context context, EditableConnection sec) {
        // A day of -1 is passed but not read, because futureOnly is false and so every counted
        // stop is included.
        return formatIntermediateStopCount(context, sec, false, -1);
    }

    @NonNull
    public static String formatIntermediateStopCount(Context context, EditableConnection sec, boolean futureOnly, int day) {
        // Without detailed data the stops are unknown, so a fixed text is returned instead of a
        // count of 0.
        if (!sec.isDetailed()) {
            // Zwischenhalte nicht verfügbar
            return context.getResources().getString(R.string.haf_intermediate_stops_not_available);
        } else {
            DateTime currentTime = new DateTime();
            int stopCount = 0;
            // Starts at 1 and stops before the last index, so the first and last stops are not
            // counted: a section with 7 stops can give at most 5.
            for (int i = 1; i < sec.getStopCount() - 1; i++) {
                Stop2 stp = sec.getStop(i);
                // When the config hides stops without times, a stop whose scheduled departure and
                // arrival are both 0 or below is skipped entirely.
                if (!(AppFeatureConfig.getInstance().hidesStopsWithNoTimes() && stp.getScheduledDepartureTime() <= 0 && stp.getScheduledArrivalTime() <= 0)) {
                    if (futureOnly) {
                        // The stop's time is placed on the given day and compared in minutes, and
                        // only stops strictly later than now are counted, so a stop at the current
                        // minute is left out.
                        DateTime stpTime = new DateTime(day, ConnectionChecksum.resolveTime(stp, false));
                        if (currentTime.toMinutes() < stpTime.toMinutes()) {
                            stopCount++;
                        }
                    } else {
                        stopCount++;
                    }
                }
            }
            // es sind 5 Zwischenhalte
            return context.getResources().getQuantityString(R.plurals.haf_stopcount_format, stopCount, stopCount);
        }
    }

    public static String formatPlatform(Context context, SectionDetail sec, boolean outPlatform) {
        Resources res = context.getResources();
        // outPlatform selects the departure platform of the section's departure stop, otherwise
        // the arrival platform of its arrival stop.
        String plat = outPlatform ? sec.getDeparture().getDeparturePlatform() : sec.getArrival().getArrivalPlatform();
        // "---" is treated as a marker for no platform, just like null.
        if (plat == null || "---".equals(plat)) {
            // Keine echte Gleisangabe
            return null;
        } else {
            // Unlike the string overload below, this variant returns null rather than "" when
            // there is no platform, and formatLegSummary relies on that.
            return res.getString(R.string.haf_platform_format, plat);
        }
    }

    /**
     * The platform text of a stop's platform, or "" without a real platform (the stop line hides
     * an empty platform).
     */
    public static String formatPlatform(Context context, String plat) {
        if (plat == null || "---".equals(plat)) {
            return "";
        }
        return context.getResources().getString(R.string.haf_platform_format, plat);
    }

    public static String formatPlatformDescription(Context context, String plat) {
        // Also treats an empty string as no platform, which the formatPlatform overloads do not.
        if (plat == null || "---".equals(plat) || plat.length() == 0) {
            // Keine echte Gleisangabe
            return "";
        } else {
            return context.getResources().getString(R.string.haf_descr_platform, plat);
        }
    }

    public static String formatDurationValue(Context context, int durationHhmm, boolean shortUnits, boolean colons) {
        Resources r = context.getResources();
        String result = "";

        if (colons) {
            // Colon form: 135 becomes "1:35" and 5 becomes "0:05", and Locale.US keeps ASCII
            // digits whatever the device locale is.
            result = r.getString(R.string.haf_duration_short, String.format(Locale.US, "%d:%02d", durationHhmm / 100, durationHhmm % 100));
        } else {
            // Splits hhmm by decimal digits, so 135 gives h=1 and m=35.
            int h = durationHhmm / 100;
            int m = durationHhmm % 100;

            // Hours only appear when at least one is present, so 45 gives only the minutes part.
            if (h > 0) {
                if (shortUnits) {
                    result += r.getString(R.string.haf_duration_hours, h);
                } else {
                    result += r.getQuantityString(R.plurals.haf_plural_hours, h, h);
                }
            }

            // Minutes are shown when non-zero, or when there are no hours, so 200 gives only "2 h"
            // and 0 still gives "0 min".
            if (m > 0 || h == 0) {
                if (h > 0) {
                    // The space is only needed between an hours part and a minutes part.
                    result += " ";
                }
                if (shortUnits) {
                    result += r.getString(R.string.haf_duration_minutes, m);
                } else {
                    result += r.getQuantityString(R.plurals.haf_plural_minutes, m, m);
                }
            }
        }
        return result;
    }

    public static String formatDuration(Context context, int durationHhmm, boolean shortUnits) {
        return formatDurationValue(context, durationHhmm, shortUnits, false);
    }

    public static String getLegDescription(Context context, SectionDetail sec) {
        String result = "";

        // Vehicle legs show their line name, walking or transfer legs get a built text, and any
        // other SectionDetail type gives "".
        if (sec instanceof Journey2) {
            return ((Journey2) sec).getLineName();

        } else if (sec instanceof StopItem) {
            TalnolorDataTypes.IVGisType type = ((StopItem) sec).getGisType();

            // A deviation section gets its own label only when the config enables it, otherwise it
            // is described like any other change.
            if (AppFeatureConfig.getInstance().showsDeviationSection() && type == TalnolorDataTypes.IVGisType.DEVIATION ) {
                result = context.getString(R.string.haf_deviation);
            } else {
               result = formatChangeDescription(context, (StopItem) sec);
            }
        }

        return result;
    }



private static String formatChangeDescription(Context context, StopItem sec) {
	
    	// The transfer format comes from the DETAILS_TRANSFER_LENGTH_FORMAT config key, defaulting
    	// to DURATION_DISTANCE, and any unknown value also falls into the default branch.
    	String lengthFormat = AppFeatureConfig.getInstance().getString("DETAILS_TRANSFER_LENGTH_FORMAT", "DURATION_DISTANCE");
    	int descrResId;
    	switch(lengthFormat) {
    	case "DURATION":
    		descrResId = R.string.haf_change_format_duration;
    		break;
    	case "DISTANCE":
    		descrResId = R.string.haf_change_format_distance;
    		break;
    	case "DURATION_DISTANCE":
    	default:
    		descrResId = R.string.haf_change_format_duration_distance;
    		break;
    	}
    	// der Wert -1 bei der Entfernung wird für Umstieg am gleichen Steig / im Zug verwendet
    	// fehlende Werte für Entfernung ebenso abfangen
    	if( sec.getDistance() < 0 
    			|| sec.getGisType()==TalnolorDataTypes.IVGisType.CHECKIN 
    			|| sec.getGisType()==TalnolorDataTypes.IVGisType.CHECKOUT ) {
    		// A negative distance, or a check-in or check-out step, forces the duration-only
    		// format regardless of the config, because there is no distance to show.
    		descrResId = R.string.haf_change_format_duration;
    	}

        String dvtm = formatDuration(context, sec.getDuration(), false);
        // When duration-only is chosen the distance argument is "", so the format call below can
        // always pass three arguments.
        String dist = descrResId==R.string.haf_change_format_duration ? "" : formatDistance(context, sec.getDistance());

        // "Umstieg zu Bus 232, 5 min, 67 m"
        return context.getString(descrResId, getLegTypeName(context, sec), dvtm, dist);
    }

    @NonNull
    public static String getLegTypeName(Context context, @Nullable SectionDetail sec) {
        // A null or non-matching sec fails both instanceof checks and returns "".
        String result = "";

        if (sec instanceof Journey2) {
            return ((Journey2) sec).getLineName(); // "Bus 232"
        } else if (sec instanceof StopItem) {
            // WALK and UNKNOWN share the walk label, and every GIS type not listed gets the
            // driving-route label.
            switch (((StopItem) sec).getGisType()) {  
            case TRANSFER:
                result = context.getString(R.string.haf_transfer); // "Umstieg"
                break;
            case WALK:
            case UNKNOWN:
                result = context.getString(R.string.haf_walk); // "Fußweg"
                break;
            case BIKE:
                result = context.getString(R.string.haf_bike); // "Fahrrad"
                break;
            case CHECKIN:
                result = context.getString(R.string.haf_checkin); // "Checkin"
                break;
            case CHECKOUT:
                result = context.getString(R.string.haf_checkout); // "Checkout"
                break;
            case TETA:
                result = context.getString(R.string.haf_teletaxi); // "Teletaxi"
                break;
            default:
                result = context.getString(R.string.haf_driving_route); // "Fahrweg"
                break;
            }
        }
        return result;
    }
    
    public static String formatDirection(Context context, EditableConnection conn) {
        String result = getDirectionText(conn);
        if (result == null) {
            result = "";
        } else {
            // Prefixes the arrow resource, while a missing direction stays empty with no arrow.
            result = context.getResources().getString(R.string.haf_arrow_right) + " " + result;
        }
        // trim removes stray spaces when the direction text or arrow resource has leading or
        // trailing blanks.
        return result.trim();
    }

    public static String getDirectionText(EditableConnection conn) {
        String result = conn.getDirection();

        // es gibt Richtungsfelder mit 3 Strichen, wo's dann aber auch Text in Station8 gibt
        if (result == null || result.trim().length() == 0 || result.trim().equals("---")) {
            result = null;

            IndexedList<String> directions = conn.getDirections();
            // Takes the list's key only when the list exists, is not empty and its key is neither
            // null nor "---", so the result can still be null.
            if (directions != null && directions.size() > 0 && directions.getKey() != null && !directions.getKey().trim().equals("---")) {
                result = directions.getKey();
            }
        }
        return result;
    }

    public static String formatProductSummary(Context context, SearchRequest req) {
        // Builds the "only these" and "without these" versions of the same selection.
        String ahead = formatProductList(context, req, true);
        String perhaps = formatProductList(context, req, false);

        // kürzere Strings werden bevorzugt, sofern nicht leer
        if (perhaps.length() < ahead.length() && perhaps.length() > 0) {
            ahead = perhaps;
        }

        return ahead;
    }

    private static String formatProductList(Context context, SearchRequest req, boolean positive) {
        Resources r = context.getResources();

        ProductGroups pg = new ProductGroups(context, R.array.haf_prodgroups_default);
        String[] groupNames = pg.getNames();

        // The product selection is held as a reversed-binary string, and null or empty means the
        // user made no choice.
        String binText = req.getProductsField();
        StringBuilder text = new StringBuilder();

        if (binText == null) { // keine Vorauswahl des Nutzers -> nix zu tun
            return "";
        } else if (binText.equals("")) {// keine Vorauswahl des Nutzers -> nix zu tun
            return "";
        } else if (req instanceof JourneyRequest && binText.equals(TextCodec.toReversedBinary(AppFeatureConfig.getInstance().getBuildNumber())) && !AppFeatureConfig.getInstance().hasKey("VERB_DEF_RESET")) { // Vorauswahl des Kunden/App -> nix zu tun
            return "";
        } else if ((req instanceof JourneyRequest && binText.equals(AppFeatureConfig.getInstance().getString("VERB_DEF_RESET", null)))) { // Vorauswahl des Kunden/App -> nix zu tun
            return "";
        } else if ((req instanceof DestinationSearchParams && binText.equals(TextCodec.toReversedBinary(AppFeatureConfig.getInstance().getFeatureLevel())))) { // Vorauswahl des Kunden/App -> nix zu tun
            return "";
        }

        // Produktauswahl ist gesetzt -> Text aufbauen

        int bitfield = TextCodec.parseReversedBinary(binText);

        int groupsUsed = 0;
        for (int i = 0; i < groupNames.length; i++) {
            // A group counts as selected only when all of its bits are set, for example a group
            // with bits 0110 and a selection of 0100 does not match, and the negative mode flips
            // that result.
            boolean order = ((pg.getBitfield(i) & bitfield) == pg.getBitfield(i));
            if (!positive) {
                order = !order;
            }

            if (order) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(groupNames[i]);
                groupsUsed++;
            }
        }

        // "Nur Züge und Busse", oder "Ohne Züge und Busse"
        if (groupsUsed == 0) {
            // With nothing listed, positive mode means no group is selected, and negative mode
            // means every group is selected.
            return r.getString(positive ? R.string.haf_products_none : R.string.haf_products_all);
        } else {
            return r.getString(positive ? R.string.haf_products_positive : R.string.haf_products_negative, text.toString());
        }
    }

    public static String formatRelationAvailability(Context ctx, DateTime now, DateTime availFrom, boolean noPrefix) {
        Resources r = ctx.getResources();
        // The difference in whole minutes is converted to hhmm so it can reuse formatDuration, for
        // example 135 minutes gives 2*100 + 15 = 215.
        long dur = availFrom.toMinutes() - now.toMinutes();
        int dvtm = (int) (dur / 60 * 100 + dur % 60);
        // A zero or negative difference means the relation is already due, so the "soon" text is
        // used instead of a duration.
        if (dur > 0) {
            return r.getString(noPrefix ? R.string.haf_p2w_relation_available_in_short : R.string.haf_p2w_relation_available_in, formatDuration(ctx, dvtm, noPrefix));
        } else {
            return r.getString(noPrefix ? R.string.haf_p2w_relation_available_soon_short : R.string.haf_p2w_relation_available_soon);
        }
    }

    // ------------------------------------------------------------------------
    //
    // Hinweistexte
    //
    // ------------------------------------------------------------------------

    @SuppressLint("StringFormatInvalid")
    public static Spanned buildRemarksNote(Context ctx, ConnectionList reply) {
        final Resources r = ctx.getResources();
        String msg = "";
        // The missing-realtime note is shown only when the reply has no realtime data and the
        // config enables the hint.
        if (!reply.hasRealtimeData() && AppFeatureConfig.getInstance().showsNoRealtimeHint()) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_no_realtime));
        }
        
        // Each legal note is included only when its resource string is non-empty, so a build can
        // switch a note off by leaving the resource empty.
        if (r.getString(R.string.haf_note_without_liability).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_without_liability));
        }
        if (r.getString(R.string.haf_note_no_guarantee).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_no_guarantee));
        }
        if (r.getString(R.string.haf_note_copyright).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_copyright, AppUtils.getBuildYear()));
        }
        // The head is prepended only when at least one note was collected, so with no notes the
        // result is an empty Spanned.
        if (msg.length() > 0) {
            msg = r.getString(R.string.haf_note_head_format, r.getString(R.string.haf_note_head)) + msg;
        }
        return Html.fromHtml(msg);
    }

    @SuppressLint("StringFormatInvalid")
    public static Spanned buildJourneyNoteHtml(final Context ctx, Connection conn, ConnectionList reply, boolean noTariff) {
        final Resources r = ctx.getResources();
        String msg = "";

        // Hinweis, dass für die Verbindung kein Tarif vorliegt
        if (noTariff) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_no_tariff));
        }

        // A null reply is treated like a reply without realtime data.
        if ((reply == null || !reply.hasRealtimeData()) && AppFeatureConfig.getInstance().showsNoRealtimeHint()) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_no_realtime));
        }
        if (r.getString(R.string.haf_note_without_liability).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_without_liability));
        }
        if (r.getString(R.string.haf_note_no_guarantee).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_no_guarantee));
        }
        if (r.getString(R.string.haf_note_copyright).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_copyright, AppUtils.getBuildYear()));
        }

        // Checks only EditableConnection sections and stops at the first one with a cancelled
        // stop, so the cancellation note appears at most once.
        for (int i = 0; i < conn.getSectionCount(); i++) {
            if (conn.getSection(i) instanceof EditableConnection && (hasCancelledStop((EditableConnection) conn.getSection(i)))) {
                msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_stop_cancelled_html));
                break;
            }
        }

        if (msg.length() > 0) {
            msg = r.getString(R.string.haf_note_head_format, r.getString(R.string.haf_note_head)) + msg;
        }
        // The image getter resolves img tags that the note resources may contain, unlike the plain
        // fromHtml used for the remarks and general notes.
        return Html.fromHtml(msg, new HtmlImageGetter(ctx), null);
    }

    private static boolean hasCancelledStop(Section sec) {
        boolean r = false;
        // Scans every stop, first and last included, and returns true for either a cancelled
        // departure or a cancelled arrival.
        for (int i = 0; i < sec.getStopCount(); i++) {
            if (sec.getStop(i).isDepartureCancelled() || sec.getStop(i).isArrivalCancelled()) {
                r = true;
                break;
            }
        }
        return r;
    }

    @SuppressLint("StringFormatInvalid")
    public static Spanned buildAlternativeNoteHtml(final Context ctx, Connection3 connection) {
        final Resources r = ctx.getResources();
        String msg = "";

        if (r.getString(R.string.haf_note_without_liability).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_without_liability));
        }
        if (r.getString(R.string.haf_note_no_guarantee).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_no_guarantee));
        }
        if (r.getString(R.string.haf_note_copyright).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_copyright, AppUtils.getBuildYear()));
        }
        // The route is only checked when the connection is detailed.
        if (connection.isDetailed() && hasCancelledStop(connection.getRoute())) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_stop_cancelled_html));
        }
        if (msg.length() > 0) {
            msg = r.getString(R.string.haf_note_head_format, r.getString(R.string.haf_note_head)) + msg;
        }
        return Html.fromHtml(msg, new HtmlImageGetter(ctx), null);

    }

    @SuppressLint("StringFormatInvalid")
    public static Spanned buildGeneralNoteHtml(final Context ctx) {
        final Resources r = ctx.getResources();
        String msg = "";
        if (r.getString(R.string.haf_note_without_liability).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_without_liability));
        }
        if (r.getString(R.string.haf_note_no_guarantee).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_no_guarantee));
        }
        if (r.getString(R.string.haf_note_copyright).length() > 0) {
            msg += r.getString(R.string.haf_note_content_format, r.getString(R.string.haf_note_copyright, AppUtils.getBuildYear()));
        }
        if (msg.length() > 0) {
            msg = r.getString(R.string.haf_note_head_format, r.getString(R.string.haf_note_head)) + msg;
        }
        return Html.fromHtml(msg);
    }

    public static Spanned formatOfflineHint(Context context, DateTime minimumAge) {
        Spanned hint;
        // A null minimumAge means no offline data, so the text without a date is used.
        if (minimumAge == null) {
            // No offline data available.
            hint = Html.fromHtml(context.getString(R.string.haf_offline_hint));
        } else {
            String date = formatDate(context, minimumAge);

            // Suppress the time if it is midnight on a full minute.
            if (minimumAge.getHhmm() != 0 || minimumAge.getMillis() % 60000 != 0) {
                date += ", " + formatTimeShort(context, minimumAge);
            }
            hint = Html.fromHtml(context.getString(R.string.haf_offline_hint_with_time, date));
        }
        return hint;
    }

    public static String formatDistance(Context context, int min) {
        StringBuilder result = new StringBuilder();
        // A negative input yields an empty string, which matches the -1 distance used for changes.
        if (min >= 0) {
            Resources r = context.getResources();

            if (AppFeatureConfig.getInstance().usesMileDistance()) {
                // Converts with 3.281 per unit and truncates to whole feet, so 200 gives 656 feet.
                int feet = (int) (min * 3.281); // in feet
                if (feet < 500) {
                    result.append(r.getString(R.string.haf_distance_feet, feet));
                } else {
                    // 1 foot = 0,000189393 mile => 1599 feet = 0,3 mile
                    double miles = feet * 0.000189393;
                    NumberFormat nf = NumberFormat.getInstance();
                    int digits = 0;
                    // Miles get 2 decimals below 10, 1 below 100 and none above, for example 656
                    // feet gives 656 * 0.000189393 = 0.124 and so "0.12".
                    if (miles < 10) {
                        digits = 2;
                    } else if (miles < 100) {
                        digits = 1;
                    }
                    nf.setMinimumFractionDigits(digits);
                    nf.setMaximumFractionDigits(digits);
                    nf.setRoundingMode(RoundingMode.HALF_UP);
                    result.append(r.getString(R.string.haf_distance_mile, nf.format(miles)));
                }
            } else if (min < 1000) {
                result.append(r.getString(R.string.haf_distance_meter, min));
            } else {
                NumberFormat nf = NumberFormat.getInstance();
                // From 1000 to 9999 one decimal is shown, for example 2345 gives about "2.3" in
                // the locale's decimal format, while 10000 and above are shown without decimals.
                nf.setMinimumFractionDigits((min < 10000) ? 1 : 0);
                nf.setMaximumFractionDigits((min < 10000) ? 1 : 0);
                result.append(r.getString(R.string.haf_distance_kilometer, nf.format(min / 1000.0)));
            }
        }
        return result.toString();
    }

    public static String formatAltitude(Context context, int dm) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        // Divides the input by 100 and prints it without decimals in the default locale's number
        // format.
        return context.getResources().getString(R.string.haf_altitude_meter, nf.format(dm / 100.0));
    }

    public static String lookupTextForValue(int value, String[] strings, int[] values) {
        // The two arrays are parallel, so the text at index i belongs to the value at index i, and
        // differing lengths are rejected up front.
        if (strings.length != values.length) {
            throw new IllegalArgumentException("Texte und Werte müssen gleich lang sein!");
        }
        String result = null;
        // The first matching value wins, and when nothing matches the result is null.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                result = strings[i];
                break;
            }
        }
        return result;
    }

    public static String formatStopRange(Context context, TimeRange range, Section sec) {
        if (range == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        int from = range.getMinValue();
        int to = range.getMaxValue();

        if (from >= 0 && sec != null) {
            // A range that spans the whole section, from the first stop to the last, says nothing
            // specific and gives "".
            if (from == 0 && to == sec.getStopCount() - 1) {
                return "";
            }

            // With to equal to or below from, only the single stop name at from is shown.
            result.append(sec.getStop(from).getLocation().getName());
            if (to > from) {
                result.append(" ").append(context.getString(R.string.haf_arrow_right)).append(" ");
                result.append(sec.getStop(to).getLocation().getName());
            }
        }

        return result.toString();
    }

    public static String getRemarkText(TimeRange range) {
        // Uses the period's text, or "" when the range or its period is null.
        String text = range != null && range.getPeriod() != null ? range.getPeriod().toString() : "";
        return text != null ? text : "";
    }

    public static String formatRangeWithText(Context context, TimeRange range, Section sec, String prefix, String lineBreak, String postfix) {
        String partName = formatStopRange(context, range, sec);
        String remarkText = getRemarkText(range);

        // When both parts are empty, prefix and postfix are left out as well, so the caller gets
        // "".
        if (partName.isEmpty() && remarkText.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(prefix);

        builder.append(partName);

        // The line break only goes between two non-empty parts, never at the start or end.
        if (!partName.isEmpty() && !remarkText.isEmpty()) {
            builder.append(lineBreak);
        }

        builder.append(remarkText);
        builder.append(postfix);

        return builder.toString();
    }

    public static String lookupProductGroup(Context context, int prodCode, String defaultValue) {
        ProductGroups pg = new ProductGroups(context, R.array.haf_prodgroups_default);
        int[] pgValues = pg.getBitfields();

        // Linearsuche ist ok, da die paar Produkte in der Liste keine Rolle spielen
        for (int i = 0; i < pgValues.length; i++) {
            // The first group whose bitfield contains every bit of prodCode wins, so order in the
            // resource array matters, and a prodCode of 0 always matches the first group.
            if ((pgValues[i] & prodCode) == prodCode) {
                return pg.getName(i);
            }
        }

        return defaultValue;
    }

    public static String formatRemarks(Context context, Connection3 connection) {
        if (connection.getRoute() == null)
            return null;

        // Each trip identity holds a value text and, as its meta, a TimeRange naming the stops it
        // applies to.
        IndexedList<TripIdentity> list = connection.getRoute().getTripIdentities();
        if (list == null || list.size() == 0)
            return null;

        String remarks = "";
        // Entries are joined with newlines, and each line is prefixed with its stop range and ": "
        // only when that range is not the whole route.
        for (int i = 0; i < list.size(); i++) {
            if (list.getItem(i).getValue().toString() == null) {
                return null;
            }
            if (i > 0) {
                remarks += "\n";
            }

            String s = formatStopRange(context, list.getItem(i).getMeta(), connection.getRoute());
            if (!s.isEmpty()) {
                remarks += s + ": " + list.getItem(i).getValue().toString();
            } else {
                remarks += list.getItem(i).getValue().toString();
            }
        }
        if (remarks.isEmpty()) {
            return null;
        }

        return remarks;
    }

    public static String formatCoordinate(Context context, GeoPoint p) {

        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(5);

        // The hemisphere comes from the sign of the E6 values, while the number is the absolute
        // latitude or longitude shown with up to 5 decimals.
        String lat = context.getResources().getString(p.getLatitudeE6() < 0 ? R.string.haf_geo_degree_south : R.string.haf_geo_degree_north);
        String lon = context.getResources().getString(p.getLongitudeE6() < 0 ? R.string.haf_geo_degree_west : R.string.haf_geo_degree_east);

        return format.format(Math.abs(p.getLatitude())) + lat + " " + format.format(Math.abs(p.getLongitude())) + lon;
    }

	
	public static boolean isDigit(char c) {
		return c>='0' && c<='9';
	}
	
	/**
	 * Returns the run that starts at pos and contains only digits or only non-digits, for example
	 * "B12a" gives "B" at pos 0 and "12" at pos 1; pos must be below textLen.
	 */
	public static String nextToken(String text, int textLen, int pos) {
		StringBuilder buffer= new StringBuilder();
		char ch= text.charAt(pos);
		buffer.append(ch);
		int p= pos+1;
        // The kind of the first character decides which kind of run is collected, and the loop
        // stops at the first character of the other kind or at textLen.
        if (isDigit(ch)) {
        	for(; p<textLen; p++) {
    			ch= text.charAt(p);
    			if (!isDigit(ch))
        			break;
    			buffer.append(ch);
    		}
        } else {
        	for(; p<textLen; p++) {
    			ch= text.charAt(p);
    			if (isDigit(ch))
    				break;
    			buffer.append(ch);
    		}
        }
		return buffer.toString();
	}

	
    public static int compareNames(String a, String b) {
		// Null names are compared as "---", so null never causes an exception and sorts like that
		// marker.
		if (a==null)
			a= "---";
		if (b==null)
			b= "---";
		
		Collator cmp= Collator.getInstance();
    	// SECONDARY strength in the default locale's collator makes the comparison ignore case but
    	// still tell accented letters apart.
    	cmp.setStrength(Collator.SECONDARY);
        return cmp.compare(a, b);
    }


    public static void appendSpanned(SpannableStringBuilder buffer, CharSequence section, Object markup, int options) {
        // SpannableStringBuilder.append with a span object exists only from API 21, so older
        // versions append first and then set the span over the added range.
        if (AppUtils.getSdkVersion() < 21) {
            int start = buffer.length();
            buffer.append(section);
        	buffer.setSpan(markup, start, buffer.length(), options);
        } else {
        	buffer.append(section, markup, options);
        }
    }
	
    public static Spanned buildProductLineHtml(Context ctx, SectionDetail sec, List<TypedValue2<Attribute>> attrs) {
    	final Resources r = ctx.getResources();
        // The layout comes from a template resource whose placeholder keys, which are also
        // resources, are replaced with the product name, attribute icons and direction.
        String result = r.getString(R.string.haf_productline_format); 

        // A Journey2 uses its own name, and any other section uses the leg description.
        result= result.replace(r.getString(R.string.haf_productline_product_key), sec instanceof Journey2 ? ((Journey2) sec).getName() : getLegDescription(ctx, sec));

        StringBuilder h= new StringBuilder();
        for(TypedValue2<Attribute> attr: attrs) {
        	// Each attribute becomes an img tag whose src is the attribute title, which
        	// AttributeImageGetter turns into a drawable.
        	h.append("<img src='").append(attr.getValue().getTitle()).append("' /> ");
        }
        result= result.replace(r.getString(R.string.haf_productline_attribute_icon_key), h.toString());
        
        // A section without a direction, or one that is not an EditableConnection, replaces the
        // direction key with "", which can leave a trailing line break.
        String dir= sec instanceof EditableConnection ? formatDirection(ctx, (EditableConnection) sec) : "";
        result= result.replace(r.getString(R.string.haf_productline_direction_key), dir);

        // Removes one trailing line break in each of the three spellings, checked in this order
        // and case-insensitive, so empty trailing placeholders do not leave a blank line.
        if (result.toUpperCase().endsWith("<BR />"))
        	result= result.substring(0, result.length()-6);
        if (result.toUpperCase().endsWith("<BR/>"))
        	result= result.substring(0, result.length()-5);
        if (result.toUpperCase().endsWith("<BR>"))
        	result= result.substring(0, result.length()-4);

        final Resources res = ctx.getResources();
        final ProductStyle pstyle = new ProductStyle(ctx, sec);

        Html.ImageGetter imgGet = new AttributeImageGetter(ctx);
        return Html.fromHtml(result, imgGet, null);
    }

    public static CharSequence formatFrequency(Context context, SectionDetail sec) {
    	CharSequence text= null;
        // Returns null for sections that are not EditableConnection or that have no frequency
        // data.
        if (sec instanceof EditableConnection && ((EditableConnection) sec ).getStops() != null) {
            JourneyFrequency al = ((EditableConnection) sec).getStops();
            int intv1 = al.getShortWaitingTime();
            int intv2 = al.getLongWaitingTime();

            // Alternatives are listed only when the short waiting time exceeds the
            // DETAILS_JOURNEY_ALTERNATIVES_MIN_CYCLE config value, default 60, and alternative
            // connections exist.
            int minAltCycle= AppFeatureConfig.getInstance().getInt("DETAILS_JOURNEY_ALTERNATIVES_MIN_CYCLE", 60);
            if (al.getConnections() != null && al.getConnections().size() > 0 && intv1 > minAltCycle) {

            	StringBuilder times= new StringBuilder();
            	for(Connection3 c3 : al.getConnections()) {
            		Section s3 = c3.getRoute();
            		// Each alternative adds the scheduled departure time at its first stop, and
            		// routes that are null or without stops are skipped.
            		if (s3 != null && s3.getStopCount() != 0) {
            			if (times.length() > 0) {
                			times.append(context.getString(R.string.haf_frequency_alternative_divider));
            			}
                    	times.append(formatTimeValue(context, s3.getStop(0).getScheduledDepartureTime(), false));
            		}
            	}
            	
            	// If every alternative was skipped the result is null rather than an empty
            	// sentence.
            	if (times.length() == 0) {
            		text= null;
            	} else {
            		text= context.getString(R.string.haf_frequency_alternatives, times.toString());
            	}
            } else {
	            // When the short interval is equal to or larger than the long one, a single value
	            // is shown, for example 10 and 10 give the exact form with 10; otherwise 5 and 10
	            // give the span form.
	            if (intv1 == intv2 || intv1 > intv2) {
	                // 5 Min.
	            	text = context.getString(R.string.haf_frequency_exact, intv1);
	            } else {
	                // 5 - 10 Min.
	            	text = context.getString(R.string.haf_frequency_span, intv1, intv2);
	            }
            }
        }
        return text;
    }

    public static String formatSubscription(Context context, String info) {
        // Only the POSITIVE mode uses the positive subscription text, and every other mode gets
        // the negative variant.
        boolean posInfo = AppFeatureConfig.getInstance().getConsectionSubscriptionInfo().equals(ConnectionSubscriptionInfoMode.POSITIVE);
        int res = posInfo ? R.string.haf_connection_subscription_sub : R.string.haf_connection_subscription_sub_negative;
        return context.getResources().getString(res, info);
    }

	
}
