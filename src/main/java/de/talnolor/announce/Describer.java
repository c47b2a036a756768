/*
 * Builds spoken-style text for connections, stops, sections, lines and attributes from string
 * resources. Each method concatenates resource strings and formatted values, mostly as blocks
 * joined by spaces and closed with semicolons. Times, delays, durations, distances and prices are
 * formatted by TalnolorTextFormat, ConnectionTextBuilder and PriceTextFormatter.
 */
package de.talnolor.announce;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.android.R;
import de.talnolor.data.Attribute;
import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.data.TypedValue2;
import de.talnolor.utils.AttributeDisplay;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.PriceTextFormatter;
import de.talnolor.utils.TimeParser;

import java.util.List;

public class Describer {
    /**
     * A connection made of exactly one StopItem section becomes a single walk-only sentence. Any
     * other connection gets start and arrival times with delays, duration, change count, a price
     * when attributes exist, and the list of line names.
     */
    public static String describeConnection(Context context, Connection conn) {
        Resources res = context.getResources();
        ConnectionTextBuilder builder = new ConnectionTextBuilder(context);
        String output = res.getString(R.string.haf_descr_conn_prefix_block);
        Stop2 fromStop = conn.getDeparture();
        Stop2 toStop = conn.getArrival();
        if (conn.getSectionCount() == 1 && (conn.getSection(0) instanceof StopItem)) {
            StopItem walk = (StopItem) conn.getSection(0);
            output = res.getString(R.string.haf_descr_conn_walk_only, new Object[]{TimeParser.createTime(conn, walk, true), TalnolorTextFormat.formatDuration(context, walk.getDuration(), false), TalnolorTextFormat.formatDistance(context, walk.getDistance())});
        } else {
            boolean lastPrinted = false;
            // When a train range exists and starts after section 0, a walk block is added for the
            // first leg. The start time is then taken from the first train section's departure
            // instead of the connection's own.
            int[] trainRange = ConnectionChecksum.findTrainIndexRange(conn);
            if (!(trainRange == null || trainRange[0] == 0)) {
                output = (output + " " + res.getString(R.string.haf_descr_conn_walk_block, new Object[]{TalnolorTextFormat.formatTimeValue(context, fromStop.getScheduledDepartureTime(), false)})) + " " + conn.getSection(trainRange[0]).getDeparture().getLocation().getName() + ";";
                fromStop = conn.getSection(trainRange[0]).getDeparture();
            }
            // Each time block pairs the scheduled time with a delay text built from the scheduled
            // and actual times.
            output = output + " " + res.getString(R.string.haf_descr_conn_start_time_block, new Object[]{TalnolorTextFormat.formatTimeValue(context, fromStop.getScheduledDepartureTime(), false)}) + " " + builder.formatDelayBetween(fromStop.getScheduledDepartureTime(), fromStop.getDepartureTime(), false) + ";" + " " + res.getString(R.string.haf_descr_conn_arrival_time_block, new Object[]{TalnolorTextFormat.formatTimeValue(context, toStop.getScheduledArrivalTime(), false)}) + " " + builder.formatDelayBetween(toStop.getScheduledArrivalTime(), toStop.getArrivalTime(), false) + ";" + " " + res.getString(R.string.haf_descr_conn_duration_block_begin);
            // Duration is encoded as hours * 100 + minutes
            int hours = conn.getDuration() / 100;
            // A duration of 135 gives 1 hour and 35 minutes below. For 45, hours is 0, so only the
            // minutes phrase appears.
            if (hours > 0) {
                output = output + " " + res.getQuantityString(R.plurals.haf_plural_hours, hours, new Object[]{Integer.valueOf(hours)});
            }
            output = output + " " + res.getQuantityString(R.plurals.haf_plural_minutes, conn.getDuration() % 100, new Object[]{Integer.valueOf(conn.getDuration() % 100)}) + ";";
            if (conn.getChangeCount() > 0) {
                output = (output + " " + res.getQuantityString(R.plurals.haf_plural_changes, conn.getChangeCount(), new Object[]{Integer.valueOf(conn.getChangeCount())})) + ";";
            }
            if (conn.getAttributes() != null) {
                output = (output + " " + PriceTextFormatter.formatTicketPrice(context, conn.getAttributes())) + ";";
            }
            output = output + " " + res.getString(R.string.haf_descr_conn_product_prefix);
            // Lists the line names of EditableConnection sections in order, skips null or empty
            // names, and puts the divider string only between printed names.
            for (int i = 0; i < conn.getSectionCount(); i++) {
                if (conn.getSection(i) instanceof EditableConnection) {
                    String mot = ((EditableConnection) conn.getSection(i)).getLineName();
                    if (mot != null && !"".equals(mot)) {
                        if (lastPrinted) {
                            output = output + " " + res.getString(R.string.haf_descr_conn_product_divider);
                        }
                        output = output + " " + mot;
                        lastPrinted = true;
                    }
                }
            }
            output = output + ";";
        }
        return output;
    }

    /**
     * arrival and departure decide which time and platform blocks are added; with both false, only
     * the stop name block is returned.
     */
    public static String describeStop(Context context, Stop2 stop, boolean arrival, boolean departure) {
        Resources res = context.getResources();
        ConnectionTextBuilder builder = new ConnectionTextBuilder(context);
        // Location type index 1 selects the stop wording, and every other type uses the
        // point-of-interest wording.
        String output = res.getString(stop.getLocation().getTypeIndex() == 1 ? R.string.haf_descr_stop_prefix_block : R.string.haf_descr_stop_prefix_block_poi, new Object[]{stop.getLocation().getName()}) + ";";
        if (arrival) {
            output = (output + " " + res.getString(R.string.haf_descr_stop_arrival_time_block, new Object[]{TalnolorTextFormat.formatTimeValue(context, stop.getScheduledArrivalTime(), false)})) + " " + builder.formatDelayBetween(stop.getScheduledArrivalTime(), stop.getArrivalTime(), false) + ";";
            String at = stop.getArrivalPlatform();
            // A null, empty or "---" platform is left out of the text.
            if (!(at == null || at.length() <= 0 || at.equals("---"))) {
                output = (output + " " + res.getString(R.string.haf_descr_stop_arrival_platform_block, new Object[]{at})) + ";";
            }
        }
        if (departure) {
            output = (output + " " + res.getString(R.string.haf_descr_conn_start_time_block, new Object[]{TalnolorTextFormat.formatTimeValue(context, stop.getScheduledDepartureTime(), false)})) + " " + builder.formatDelayBetween(stop.getScheduledDepartureTime(), stop.getDepartureTime(), false) + ";";
            String at = stop.getDeparturePlatform();
            if (!(at == null || at.length() <= 0 || at.equals("---"))) {
                output = (output + " " + res.getString(R.string.haf_descr_stop_departure_platform_block, new Object[]{at})) + ";";
            }
        }
        return output;
    }

    public static String describeSection(Context context, SectionDetail sd) {
        Resources res = context.getResources();
        StringBuilder builder = new StringBuilder();
        // Only EditableConnection sections get the section prefix; any other section starts with a
        // single space before the leg description.
        builder.append(sd instanceof EditableConnection ? res.getString(R.string.haf_descr_section_prefix_block) : "").append(" ").append(TalnolorTextFormat.getLegDescription(context, sd));
        if (sd instanceof EditableConnection) {
            EditableConnection ec = (EditableConnection) sd;
            String dir = TalnolorTextFormat.formatDirection(context, ec);
            String rightArrow = res.getString(R.string.haf_arrow_right);
            String verbalRightArrow = " " + res.getString(R.string.haf_descr_arrow_right) + " ";
            if (!(dir == null || dir.length() <= 0)) {
                // The arrow symbol inside the direction text is replaced by its spoken word,
                // padded with spaces.
                builder.append("; ").append(dir.replace(rightArrow, verbalRightArrow));
            }
        }
        return builder.toString();
    }

    public static String describeSectionBrief(Context context, SectionDetail sd) {
        return TalnolorTextFormat.formatLegSummary(context, sd, true, true, false, false);
    }

    /**
     * withPlan selects both the arrow word and the trailing text: the right arrow with the
     * direction, or the left arrow with the departure text.
     */
    public static String describeLine(Context context, Connection3 sd, boolean withPlan) {
        return sd.getLineName() + " " + context.getString(withPlan ? R.string.haf_descr_arrow_right : R.string.haf_descr_arrow_left) + " " + (withPlan ? sd.getDirection() : sd.getDepartureText());
    }

    public static String describeLineHeader(Context context, Connection3 sd) {
        return context.getString(R.string.haf_descr_section_prefix_block) + " " + sd.getLineName() + " " + context.getString(R.string.haf_descr_arrow_right) + " " + sd.getDirection();
    }

    public static CharSequence joinAttributeNames(Context context, Location2 row, int filter) {
        String result = "";
        for (Journey2 prod : row.getProducts()) {
            // Keeps a product only when all its class bits lie within filter. Class 3 with filter
            // 1 gives 1, so it is dropped; with filter 7 it gives 3, so it is kept. A product with
            // class 0 always passes.
            if ((prod.getProductClass() & filter) == prod.getProductClass()) {
                if (!(prod.getDisplayName() == null || prod.getDisplayName().length() <= 0)) {
                    if (result.length() > 0) {
                        result = result + ", ";
                    }
                    result = result + prod.getDisplayName();
                }
            }
        }
        return result;
    }

    /**
     * An empty list yields an empty string. Otherwise the prefix is followed by each attribute
     * text, the first after a space and the rest after commas.
     */
    public static String describeAttributes(Context context, List<TypedValue2<Attribute>> stateless) {
        Resources res = context.getResources();
        String output = "";
        if (stateless.size() > 0) {
            output = output + res.getString(R.string.haf_descr_section_prefix_attribute);
        }
        boolean first = true;
        for (TypedValue2<Attribute> stateless2 : stateless) {
            AttributeDisplay attr = new AttributeDisplay(context, stateless2.getValue());
            output = output + (first ? " " : ", ") + attr.getText();
            first = false;
        }
        return output;
    }
}
