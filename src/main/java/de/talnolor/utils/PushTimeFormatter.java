package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;

/**
 * Formatter class for Push ConnectionInfos.
 *
 */
public class PushTimeFormatter
{
	/**
	 * Returns a short descriptive string for a push connection, containing weekdays,
	 * time and either the time range or the destination name.
	 *
	 * @param context the context to load resources from
	 * @param ci the connection info to describe
	 * @return the description, or "" if there is no time to describe
	 */
	public static String format(Context context, ConnectionInfo ci)
	{
		DateTime firstDateTime;

		// If a specific date is set, the Time text is the respective DateTime
		if (ci.getReferenceTime() != null) {
			firstDateTime = ci.getReferenceTime();
		}
		else if (ci.getJourney() == null) {
			return "";
		}
		else {
			firstDateTime = new DateTime(ci.getJourney().getDate().getDaysSince1980(), ci.getJourney().getDeparture().getScheduledDepartureTime());
		}

		// now build the left side of the repeat string, that is build the weekdays
		// part
		boolean[] weekDaysSelected = ci.getWeekdays();
		String prefix = "";
		String[] weekdaysTextArray =
				context.getResources().getStringArray(R.array.haf_push_weekdays_text_short_array);
		// These arrays index days in the same order as weekdaysTextArray. getWeekdays() must hold
		// at least seven entries for the comparisons.
		boolean[] monToThu =
				new boolean[]{true, true, true, true, true, false, false};
		boolean[] everyDay =
				new boolean[]{true, true, true, true, true, true, true};

		// check for specific patterns, if no pattern matches use the basic
		// comma-separated list
		if (prefix.length() == 0) {
			prefix = keepIfSameDays(monToThu, weekDaysSelected,
					context.getResources().getString(R.string.haf_push_repeat_short_monday_to_friday));
		}
		if (prefix.length() == 0) {
			prefix = keepIfSameDays(everyDay, weekDaysSelected,
					context.getResources().getString(R.string.haf_push_repeat_short_every_day));
		}
		if (prefix.length() == 0) {
			// fallback
			for (int i = 0; i < weekDaysSelected.length; i++) {
				if (weekDaysSelected[i]) {
					prefix = prefix + (prefix.length() == 0 ? "" : ", ") + weekdaysTextArray[i];
				}
			}
		}

		String subject;

		// When no day is selected, the prefix falls back to the formatted date.
		if (prefix.length() == 0) {
			prefix = TalnolorTextFormat.formatDateStyled(context, firstDateTime, true, DescriptionLength.NORMAL);
		}

		subject = prefix + ", " + TalnolorTextFormat.formatTimeShort(context, firstDateTime);

		// The duration is added in minutes to the departure to get the end time. The destination
		// is shown only when there is no positive duration.
		if (ci.getJourney() != null && ci.getJourney().getDuration() > 0) {
			DateTime lastDateTime = new DateTime(firstDateTime.toMinutes() + ConnectionChecksum.hhmmToMinutes(ci.getJourney().getDuration()));
			subject += "-" + TalnolorTextFormat.formatTimeShort(context, lastDateTime);
		}
		else if (ci.getDestinationName() != null) {
			subject = subject + ", " + ci.getDestinationName();
		}

		return subject;
	}

	/**
	 * For the given weekDays, return the given string if the
	 * pattern matches and "" otherwise.
	 */
	private static String keepIfSameDays(boolean[] refArr2, boolean[] candArr, String str)
	{
		// Compares over refArr2's length, so candArr must be at least as long.
		for (int i = 0; i < refArr2.length; i++) {
			if (refArr2[i] != candArr[i]) {
				str = "";
				break;
			}
		}
		return str;
	}
}
