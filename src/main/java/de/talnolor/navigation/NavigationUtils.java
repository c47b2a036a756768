package de.talnolor.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.utils.TimeParser;

/**
 * Some util methods for navigating.
 *
 */
public class NavigationUtils {

    /**
     * Show a dialog to stop navigation.
     *
     * @param context  the context
     * @param replace  if replacing the active connection, e.g. by alternatives, else closing it
     * @param callback a callback that reacts to confirmation
     */
    public static void showStopDialog(Context context, boolean replace,
                                      final NavigationActionListener callback) {

        // The message depends on replace. Both buttons dismiss the dialog and then forward to the
        // callback's onConfirm or onCancel.
        new AlertDialog.Builder(context)
                .setTitle(R.string.haf_navigation_stop_title)
                .setMessage(replace ? R.string.haf_navigation_replace_message : R.string.haf_navigation_stop_message)
                .setPositiveButton(android.R.string.yes, new StopDialogConfirmListener(callback))
                .setNegativeButton(android.R.string.no, new StopDialogCancelListener(callback))
                .show();
    }

    /**
     * Returns a text describing the current trip to be shown in a (notification) banner.
     *
     * @param index   the index of the trip part to be described
     * @return the description
     */
    public static String getBannerText(@NonNull Context context, @NonNull Connection conn, int index, int delay) {

        // index must be a valid section index of conn.
        SectionDetail conSection = conn.getSection(index);
        Resources r = context.getResources();

        String destName = conSection.getArrival().getLocation().getName();

        String bannerText;
        // For a journey section the banner counts the remaining stops as stop count minus delay;
        // e.g. 8 stops with delay 3 gives 5. The same number selects the plural form.
        if (conSection instanceof EditableConnection) {
            int remainingStops = ((EditableConnection) conSection).getStopCount() - delay;
            bannerText = r.getQuantityString(R.plurals.haf_naivgation_banner_notification_journey,
                    remainingStops, remainingStops, destName);
        } else {
            // Any section that is not an EditableConnection is cast to StopItem; another type
            // throws ClassCastException here.
            TalnolorDataTypes.IVGisType type = ((StopItem) conSection).getGisType();
            switch (type) {
                case CAR:
                case TAXI:
                case PARKRIDE:
                case KISSRIDE:
                case BIKE:
                    bannerText = r.getString(R.string.haf_navigation_banner_notification_drive, destName);
                    break;

                case TRANSFER:
                case WALK:
                case DEVIATION:
                    // A transfer target is read only when a next section exists and it is a
                    // Journey2.
                    String transferTarget = null;
                    if (index < conn.getSectionCount() - 1
                            && conn.getSection(index + 1) instanceof Journey2) {
                        transferTarget = ((Journey2) conn.getSection(index + 1)).getName();
                    }

                    // The first and last sections, or an empty target, fall back to the walk text
                    // naming the arrival location.
                    if (index == 0 || index == conn.getSectionCount() - 1 || TextUtils.isEmpty(transferTarget)) {
                        bannerText = r.getString(R.string.haf_navigation_banner_notification_walk, destName);
                    } else {
                        bannerText = r.getString(R.string.haf_navigation_banner_notification_transfer, transferTarget);
                    }
                    break;

                default:
                    bannerText = r.getString(R.string.haf_navigation_banner_notification_walk, destName);
            }
        }
        return bannerText;
    }

    /**
     * Returns the index of the next stop after the given timestamp, or -1.
     *
     * @param connOrJourney connection or journey
     * @param journey       journey
     * @param start         start index
     * @param now           current time
     * @return index
     */
    public static int findNextStopIndex(@NonNull Connection connOrJourney, @NonNull EditableConnection journey, int start, @NonNull DateTime now) {
        // Each stop time is combined with the connection's start date and compared in minutes. The
        // first stop strictly later than now wins; a negative start counts as 0, and -1 means none
        // is left.
        int minutes = now.toMinutes();

        for (int i = Math.max(0, start); i < journey.getStopCount(); i++) {
            DateTime time = new DateTime(connOrJourney.getDate().getDaysSince1980(),
                    ConnectionChecksum.resolveTime(journey.getStop(i), false));

            if (minutes < time.toMinutes()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Get the current delay for a given con section.
     *
     * @return the delay in minutes, or -1 if no section is given
     */
    public static int getDelayInMinutes(SectionDetail section, DateTime now, boolean calculate) {
        if (section == null) {
            return -1;
        }

        // With calculate set, the result is the minute difference between the section arrival and
        // now; otherwise it is the whole duration of the section.
        if (calculate) {

            int delta =
                    TimeParser.compareMinutes(
                            ConnectionChecksum.resolveTime(
                                    section.getArrival(), false), now.getHhmm());

            return delta;
        } else {
            return ConnectionChecksum.hhmmToMinutes(section.getDuration());
        }
    }

    /**
     * Like the calculated branch of getDelayInMinutes, but against the departure time resolved
     * with the true flag; -1 for a null section.
     */
    public static int getSectionDelay(SectionDetail section, DateTime now) {
        if (section == null) {
            return -1;
        }

        return TimeParser.compareMinutes(ConnectionChecksum.resolveTime(section.getDeparture(), true), now.getHhmm());
    }

    /**
     * Returns the difference between the departure time of the section at the given index
     * and the given time.
     * @param journey the journey
     * @param index the index of the section
     * @param stop the time to subtract
     * @return the calculated difference
     */
    public static int getDelayAtIndex(Connection journey, int index, DateTime stop) {
        // The result is the difference of the two getDate values, departure minus the given time.
        final DateTime depTime = TimeParser.createTime(journey, journey.getSection(index), true);

        return depTime.getDaysSince1980() - stop.getDaysSince1980();
    }
}
