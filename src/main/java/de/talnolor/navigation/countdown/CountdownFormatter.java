package de.talnolor.navigation.countdown;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.SectionDetail;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.TimeParser;

/**
 * Format a Countdown as a simple text describing how much time is left
 * until the given event. The countdown is displayed in one of the
 * following forms as a whole or with an appropriate prefix/affix:
 * "X min", "tomorrow", "in X days", formatted date.
 */
public class CountdownFormatter {

    private Context context;
    private Connection connection;

    public CountdownFormatter(Context context, Connection connection) {
        this.context = context;
        this.connection = connection;
    }

    /**
     * Get a simple countdown text describing the given event in context.
     * @param index The section index at which the event occurs
     * @param progressTime The current time used to compute the remaining time till the event
     * @return Formatted countdown as a whole
     */
    public String formatCountdown(int index, DateTime progressTime) {
        SectionDetail section = connection.getSection(index);
        // Get the section's departure time
        DateTime departure = TimeParser.createTime(connection, section, true);
        // Compute the days between progress time and departure time
        int diffDays = NavigationUtils.getDelayAtIndex(connection, index, progressTime);

        CharSequence countdown;
        // The branch order matters: 0 gives minutes, 1 gives "tomorrow", 2 to 7 give "in X days"
        // and anything larger gives a date. Any other value not above 7, including a negative one,
        // also takes the "in X days" branch.
        if (diffDays == 0) {
            // Get the difference in minutes
            int diffMinutes = NavigationUtils.getSectionDelay(section, progressTime);
            // The converted value, not the raw minutes, is what gets formatted and compared with
            // 60.
            diffMinutes = ConnectionChecksum.minutesToHhmm(diffMinutes);
            countdown = TalnolorTextFormat.formatDurationValue(context, diffMinutes, true,
                    diffMinutes > 60);

        } else if (diffDays == 1) {
            countdown = context.getString(R.string.haf_navigation_countdown_tomorrow);

        } else if (diffDays <= 7) {
            countdown = context.getString(R.string.haf_navigation_countdown_in_days, diffDays);

        } else {
            // Only the far-off case uses the departure time itself.
            countdown = TalnolorTextFormat.formatDate(context, departure);
        }

        return countdown.toString();
    }

    /**
     * Get a countdown text describing the given event being wrapped by additional text.
     * @param index The section index at which the event occurs
     * @param progressTime The current time used to compute the remaining time till the event
     * @return Formatted countdown wrapped by additional description text of the event
     */
    public CharSequence formatWrappedCountdown(int index, DateTime progressTime) {
        // The branch selection below must stay in step with formatCountdown. Otherwise a wrapper
        // text would be applied to the wrong inner form, for example the date wrapper around "X
        // min".
        CharSequence countdown = formatCountdown(index, progressTime);

        // Compute the days between progress time and departure time
        int diffDays = NavigationUtils.getDelayAtIndex(connection, index, progressTime);

        CharSequence formatted;
        if (diffDays == 0) {
            formatted = context.getString(R.string.haf_navigation_countdown_wrap_countdown,
                    countdown);

        } else if (diffDays == 1) {
            formatted = context.getString(R.string.haf_navigation_countdown_wrap_tomorrow,
                    countdown);

        } else if (diffDays <= 7) {
            formatted = context.getString(R.string.haf_navigation_countdown_wrap_countdown_days,
                    countdown);

        } else {
            formatted = context.getString(R.string.haf_navigation_countdown_wrap_date, countdown);
        }

        return formatted;
    }
}
