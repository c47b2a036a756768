/*
 * Converts text and connection data into DateTime values. parseRelativeTime shifts a new DateTime
 * by a unit-suffixed minute count, and parseHttpDate fills date fields one token at a time.
 * createTime joins a connection's day count with a resolved stop time, and compareMinutes orders
 * hhmm values.
 */
package de.talnolor.utils;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import java.util.Calendar;

public class TimeParser {

	/**
	 * With no unit the shift is 5 minutes; otherwise the digits before m, h or d set it, checked
	 * in that order with each match replacing the last. So "2h" adds 120 minutes and "3d" adds
	 * 4320; a unit at position 0 is ignored, and a non-numeric prefix throws
	 * NumberFormatException.
	 */
	public static DateTime parseRelativeTime(String query) {

		DateTime date = new DateTime();

		int multiplicator, pos;

		multiplicator = 5;
		if ((pos = query.indexOf("m")) > 0)
			multiplicator = Integer.parseInt(query.substring(0, pos));

		if ((pos = query.indexOf("h")) > 0)
			multiplicator = 60 * (Integer.parseInt(query.substring(0, pos)));

		if ((pos = query.indexOf("d")) > 0)
			multiplicator = 60 * 24 * (Integer.parseInt(query.substring(0, pos)));

		date.setMillis(date.getMillis() + multiplicator * 60 * 1000);

		return date;

	}

	/**
	 * Creates a DateTime from an HTTP date string in RFC 1123 date
	 * format.
	 */
	public static DateTime parseHttpDate(String s) {

		int i1, i2;
		int day, month, year, hour, minute, second;
		DateTime result;

		// Any exception, such as a non-numeric field, is caught and yields null.
		try {

			if (null == s) {
				return null;
			}
			if (s.length() == 0) {
				return null;
			}

			result = new DateTime();

			// After a comma the day follows it: "Sun, 06 Nov 1994 08:49:37 GMT" gives day 6, month
			// 10 since Calendar months start at 0, year 1994 and 08:49:37.
			i1 = s.indexOf(',');
			if (i1 != -1) {
				// we have rfc1123-date or rfc850-date (e.g.
				// "Sun, 06 Nov 1994 08:49:37 GMT")
				i1 += 1;
			} else {
				// assume we have asctime-date (e.g.
				// "Sun Nov 6 08:49:37 1994")
				i1 = 0;
			}
			// skip ignorables (spaces)
			while (((i1 + 1) < s.length()) && (s.charAt(i1) == ' ')) {
				i1 += 1;
			}
			// parse from pos. i1 to next + one skipped
			i2 = s.indexOf(' ', i1);
			// Each field ends at the next space, or at a colon for hour and minute; a missing
			// separator leaves the chain and returns null.
			if (i2 != -1) {
				// this is day
				day = Integer.parseInt(s.substring(i1, i2));
				result.setField(Calendar.DAY_OF_MONTH, day);
				i1 = i2 + 1;
				i2 = s.indexOf(' ', i1);
				if (i2 != -1) {
					// this is month
					String m = s.substring(i1, i2);
					// Month names must be exact three-letter English abbreviations, and case
					// matters.
					if (m.equals("Jan")) {
						month = 0;
					} else {
						if (m.equals("Feb")) {
							month = 1;
						} else {
							if (m.equals("Mar")) {
								month = 2;
							} else {
								if (m.equals("Apr")) {
									month = 3;
								} else {
									if (m.equals("May")) {
										month = 4;
									} else {
										if (m.equals("Jun")) {
											month = 5;
										} else {
											if (m.equals("Jul")) {
												month = 6;
											} else {
												if (m.equals("Aug")) {
													month = 7;
												} else {
													if (m.equals("Sep")) {
														month = 8;
													} else {
														if (m.equals("Oct")) {
															month = 9;
														} else {
															if (m.equals("Nov")) {
																month = 10;
															} else {
																if (m.equals("Dec")) {
																	month = 11;
																} else {
																	// no month
																	return null;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					result.setField(Calendar.MONTH, month);
					i1 = i2 + 1;
					i2 = s.indexOf(' ', i1);
					if (i2 != -1) {
						// this is year
						year = Integer.parseInt(s.substring(i1, i2));
						result.setField(Calendar.YEAR, year);
						i1 = i2 + 1;
						i2 = s.indexOf(':', i1);
						if (i2 != -1) {
							// this is hour
							hour = Integer.parseInt(s.substring(i1, i2));
							result.setField(Calendar.HOUR_OF_DAY, hour);
							i1 = i2 + 1;
							i2 = s.indexOf(':', i1);
							if (i2 != -1) {
								// this is minute
								minute = Integer.parseInt(s.substring(i1, i2));
								result.setField(Calendar.MINUTE, minute);
								i1 = i2 + 1;
								i2 = s.indexOf(' ', i1);
								// The second either ends the string or is followed by a space and
								// a zone name that is not read.
								if (i2 != -1) {
									// this is second
									second = Integer.parseInt(s.substring(i1, i2));
									result.setField(Calendar.SECOND, second);
								} else {
									second = Integer.parseInt(s.substring(i1, s.length()));
									result.setField(Calendar.SECOND, second);
								}
								result.setField(Calendar.MILLISECOND, 0);
								return result;
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return null;

	}


    /**
     * Pairs the connection's day count since 1980 with the time ConnectionChecksum.resolveTime
     * gives for the section's departure or arrival stop.
     */
    public static DateTime createTime(Connection c, SectionDetail sd, boolean issrc) {
        Stop2 st = (issrc) ? sd.getDeparture() : sd.getArrival();
        return new DateTime(c.getDate().getDaysSince1980(), ConnectionChecksum.resolveTime(st, issrc));
    }

    /**
     * Both values go through hhmmToMinutes before subtracting, so the result is negative when a
     * maps to fewer minutes than b.
     */
    public static int compareMinutes(int a, int b) {

        int mins_a = ConnectionChecksum.hhmmToMinutes(a);
        int mins_b = ConnectionChecksum.hhmmToMinutes(b);

        return (mins_a - mins_b);

    }

}
