/*
 * Converts between two schedule formats. In the hourly format, the field after the first ';' holds
 * seven comma-separated day entries; each is a hex string whose last digit's lowest bit is hour 0,
 * and an empty entry means all 24 hours. The compact format is '1;' plus a seven-character day
 * mask, optionally followed by two start/end hour pairs. normalizeSchedule reduces hourly to
 * compact by finding the on/off edges in a 168-slot week array, and expandSchedule marks compact
 * ranges in such an array and writes hex digits again.
 */
package de.talnolor.main;

import de.talnolor.utils.TextCodec;

public class TimeRangeCodec {

	public static String normalizeSchedule(String defText) {
		if (defText == null)
			return null;

		int startHr = 0;
		int endHr = 0;
		// Only the second ';' field is read; it needs at least seven comma-separated entries, or
		// the array access below throws.
		String defs[] = TextCodec.split(TextCodec.split(defText, ";")[1], ",");

		// One slot per hour of the week, at index day*24+hour.
		boolean days[] = new boolean[24 * 7];
		for (int i = 0; i < 7; i++) {
			parseDayHours(i, defs[i], days);
		}

		if (!hasAnyHour(days)) {
			return "1;0000000";
		}

		if (!hasFullDay(days)) {
			String weekDays = encodeDays(days);
			String desc = "1;" + weekDays;

			// letzten aktiven Tag vor einem inaktiven Tag finden
			int firstDay = 0;
			for (int i = 0; i < weekDays.length(); i++) {
				if (weekDays.charAt(i) == '1' && weekDays.charAt((i + 1) % 7) == '0') {
					firstDay = i;
					break;
				}
			}
			// ersten aktiven Tag nach einem inaktiven Tag finden
			int lastDay = 0;
			for (int i = 0; i < weekDays.length(); i++) {
				if (weekDays.charAt(i) == '0' && weekDays.charAt((i + 1) % 7) == '1') {
					lastDay = i + 1;
					break;
				}
			}

			// Searching from the start of lastDay, startTime is the first hour that switches on
			// and endTime the next hour that switches off (an exclusive end), both as week indices
			// from 0 to 167.
			int startTime = findTransition(true, days, lastDay * 24);
			int endTime = findTransition(false, days, startTime);
			desc += ";" + formatHour(startTime) + ";" + formatHour(endTime);

			// If the first block ends on lastDay, a second block is searched from firstDay at the
			// same hour of day; if none starts on firstDay, the first pair is repeated, so this
			// branch always emits two pairs.
			if (endTime / 24 == lastDay) {
				int secondStart = findTransition(true, days, firstDay * 24 + (endTime % 24));

				if (secondStart / 24 == firstDay) {
					int secondEnd = findTransition(false, days, secondStart);
					desc += ";" + formatHour(secondStart) + ";" + formatHour(secondEnd);
				} else {
					desc += ";" + formatHour(startTime) + ";" + formatHour(endTime);
				}
			} else {
				desc += ";" + formatHour(startTime) + ";" + formatHour(endTime);
			}

			return desc;
		} else {
			String weekDays = encodeDays(days);
			String desc = "1;" + weekDays;

			// When every day is entirely on or entirely off, no times are needed and the result is
			// only '1;' and the mask.
			if (hasVariedDay(days)) {
				// Anfangszeit
				for (int i = 0; i < weekDays.length(); i++) {
					if (weekDays.charAt(i % 7) == '0' && weekDays.charAt((i + 1) % 7) == '1') {
						// If no inactive day precedes an active one, startHr stays 0; likewise
						// endHr stays 0 if no active day precedes an inactive one.
						startHr = findTransition(true, days, ((i + 1) % 7) * 24);
						break;
					}
				}
				// Endzeit
				for (int i = 0; i < weekDays.length(); i++) {
					if (weekDays.charAt(i % 7) == '1' && weekDays.charAt((i + 1) % 7) == '0') {
						endHr = findTransition(false, days, ((i + 1) % 7) * 24);
						break;
					}
				}

				desc += ";" + formatHour(startHr) + ";" + formatHour((endHr + 1)) + ";" + formatHour((endHr + 1)) + ";"
				    + formatHour(endHr);
			}
			return desc;
		}
	}

	private static String formatHour(int hour) {
		// Takes a week index, so 30 becomes 30%24=6 and gives 06:00; the minutes are always 00.
		int t = (hour % 24) * 60;
		int h = t / 60;
		int m = t % 60;

		return ((h < 10) ? "0" + h : "" + h) + ":" + ((m < 10) ? "0" + m : "" + m);
	}

	/** Wechsel auf die negierte Besetzung der Stelle */
	private static int findTransition(boolean target, boolean days[], int idx) {
		// Adding the array length keeps idx-1 non-negative. The scan wraps around the week and
		// returns the first index at or after idx where the value becomes target, so the array
		// must hold both values or the loop never ends.
		idx += days.length;
		while (!(days[idx % days.length] == target && days[(idx - 1) % days.length] != target)) {
			idx++;
		}
		return idx % days.length;
	}

	private static String encodeDays(boolean days[]) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < 7; i++) {
			boolean mayContain = true;
			for (int k = 0; k < 24; k++) {
				if (!days[i * 24 + k]) {
					mayContain = false;
				}
			}
			if (mayContain) {
				buf.append('1');
			} else {
				// Erster Wechsel darf nicht vor begin sein
				int trans = findTransition(true, days, i * 24) / 24;
				if (trans == i) {
					buf.append('1');
				} else {
					buf.append('0');
				}
			}
		}
		return buf.toString();
	}

	private static boolean hasVariedDay(boolean days[]) {
		for (int i = 0; i < 7; i++) {
			for (int k = 1; k < 24; k++) {
				// A day is varied when any of its hours differs from its hour 0.
				boolean substance = days[i * 24];
				if (days[i * 24 + k] != substance) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean hasAnyHour(boolean days[]) {
		for (int i = 0; i < days.length; i++) {
			if (days[i]) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasFullDay(boolean days[]) {
		for (int i = 0; i < 7; i++) {
			boolean substance = true;
			for (int k = 0; k < 24; k++) {
				if (!days[i * 24 + k]) {
					substance = false;
				}
			}
			if (substance) {
				return true;
			}
		}
		return false;
	}

	private static void parseDayHours(int day, String def, boolean days[]) {
		def = def.trim();
		int off = day * 24;

		if (def.length() == 0) {
			for (int i = 0; i < 24; i++) {
				days[off + i] = true;
			}
		} else {
			for (int i = 0; i < def.length(); i++) {
				// Digits are read from the right, each covering four hours, lowest bit first; for
				// example, '1c0' sets hours 6, 7 and 8. Digits past the sixth are dropped by the
				// bound below, and a non-hex character makes parseInt throw.
				String hex = String.valueOf(def.charAt(def.length() - 1 - i));
				int b = Integer.parseInt(hex, 16);
				for (int k = 0; k < 4; k++) {
					if (i * 4 + k < 24) {
						boolean set = (1 << k & b) == (1 << k);
						days[i * 4 + off + k] = set;
					}
				}
			}
		}
	}

	/**
	 * Wandelt "1;Wochentage;Start1;Ende1;Start2;Ende2" in die stündliche
	 * Hex-Kodierung "60;..." je Wochentag um.
	 */
	public static String expandSchedule(String def) {
		if (def == null)
			return null;

		String elements[] = TextCodec.split(def, ";");

		// Accepts 2 or 6 elements, or 3 or 7 when the extra last element is empty (a trailing
		// ';'), and the mask must be exactly seven characters; anything else yields null.
		if (!elements[0].equals("1") || //$NON-NLS-1$
		    (elements.length != 2 && elements.length != 6 && elements.length != 7 && elements.length != 3) ||
		    (elements.length == 3 && elements[2].length() > 0) ||
		    (elements.length == 7 && elements[6].length() > 0) ||
		    elements[1].length() != 7) {
			return null;
		}

		if (elements.length == 2 || elements.length == 3) {
			// Each '1' day becomes an empty entry (the whole day) and each '0' day becomes '0';
			// for example, 1;1111100 gives 60;,,,,,0,0.
			String sched = "60;"; //$NON-NLS-1$
			for (int i = 0; i < 7; i++) {
				if (elements[1].charAt(i) == '0') {
					sched += "0"; //$NON-NLS-1$
				}
				if (i < 6) {
					sched += ","; //$NON-NLS-1$
				}
			}
			return sched;
		}

		int s1, e1, s2, e2;
		s1 = parseHourRounded(elements[2]);
		e1 = parseHourRounded(elements[3]);
		s2 = parseHourRounded(elements[4]);
		e2 = parseHourRounded(elements[5]);

		// Sonderfall: 24:00 und 0:00
		if (e1 < s1 || (s1 == 0 && e1 == 0)) {
			// An end before its start runs past midnight into the next day, and 00:00 to 00:00
			// becomes the whole day from 0 to 24.
			e1 += 24;
		}
		// Sonderfall: 24:00 und 0:00
		if (e2 < s2 || (s2 == 0 && e2 == 0)) {
			e2 += 24;
		}

		boolean days[] = new boolean[24 * 7];

		for (int i = 0; i < 7; i++) {
			if (elements[1].charAt(i) == '1') {
				// Both ranges are marked on every day set in the mask, so overlapping ranges just
				// merge.
				fillRange(i, days, s1, e1);
				fillRange(i, days, s2, e2);
			}
		}

		String sched = "60;"; //$NON-NLS-1$
		for (int i = 0; i < 7; i++) {
			sched += encodeDay(i, days);
			if (i < 6) {
				sched += ","; //$NON-NLS-1$
			}
		}
		return sched;
	}

	private static String encodeDay(int day, boolean days[]) {
		StringBuffer buf = new StringBuffer();
		int val = 0;
		int off = day * 24;

		// Packs four hours per hex digit with hour 0 in the lowest bit of the last digit; hours 6,
		// 7 and 8 give c for hours 4-7 and 1 for hours 8-11, so the result is 1c0.
		for (int i = 0; i < 24; i++) {
			if (days[off + i]) {
				val |= (1 << (i % 4));
			}
			if (i % 4 == 3) {
				buf.insert(0, Integer.toHexString(val));
				val = 0;
			}
		}
		// After hour 23, val is already 0, so this adds one extra leading zero that the loop below
		// removes, while always keeping at least one digit.
		buf.insert(0, Integer.toHexString(val));
		// Fehler-Tolerant: führende Nullen abschneiden
		while (buf.charAt(0) == '0' && buf.length() > 1) {
			buf.deleteCharAt(0);
		}
		return buf.toString();
	}

	private static void fillRange(int day, boolean target[], int s1, int e1) {
		int off = day * 24;

		// The modulo lets a range that crosses midnight spill into the next day, and lets one on
		// the last day wrap to the first.
		for (int i = off + s1; i < off + e1; i++) {
			target[i % target.length] = true;
		}
	}

	private static int parseHourRounded(String hourStr) {
		String elems[] = TextCodec.split(hourStr, ":"); //$NON-NLS-1$
		// Expects H:MM text; a missing ':' part or non-digits make the parsing throw.
		int h = Integer.parseInt(elems[0]);
		// For example, 07:45 is 465 minutes, which floors to hour 7.
		int m = Integer.parseInt(elems[1]);
		// auf volle Stunden abgerundet
		return (h * 60 + m) / 60;
	}

}
