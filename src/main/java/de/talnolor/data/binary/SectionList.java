/*
 * Expands a fixed table of base connections, whose running days are bits tested through the
 * reader, into dated connections. The constructor loads the base sections and may hold one entry
 * back at the priority index. In reverse modes it also sorts them by arrival time of day. extend
 * or extendBy builds the list around a target time; prepend and append then grow it at the front
 * or back and read the existing sections, so one of the extend calls must run first. Forward mode
 * steps through departures; reverse mode steps through arrivals, where an hhmm of 2400 or more
 * belongs to a later day.
 */
package de.talnolor.data.binary;

import de.talnolor.data.DateTime;
import de.talnolor.data.FareItem;
import de.talnolor.data.Connection;

import java.util.Vector;

/**
 * Expands base connections, each running on a set of days, into dated connections
 * around a given time. More sections can be added before or after the current set.
 */
public final class SectionList {
	/**
	 * Default mode value: forward search, bounded by the limit and the target.
	 */
	private static final int NTSEARCH = 0;
	/**
	 * Mode value that both reverses the list and makes extendSearch span the whole
	 * earliest-to-latest range.
	 */
	private static final int TTSYNC = 3;

	/**
	 * minTime and maxTime are the first and last day numbers of the data; stopCount is the number
	 * of base sections.
	 */
	private int minTime, maxTime, stopCount;

	/**
	 * Cleared in the constructor for modes TTSYNC and 4; every search below branches on it.
	 */
	private boolean forward = true;
	/** base sections and the dated sections found so far */
	private BinaryConnection[] baseSections, sections;
	/**
	 * Stays -1 until extendSearch has run once.
	 */
	private int sectionCount = -1;

	/** reference to the data which defines all sections */
	private BinaryDataReader source;

	/** if set, the section at the priority index, kept out of the base sections */
	private Connection firstSection = null;
	/** the request mode */
	private int mode = NTSEARCH;
	/** if set, extend() collects up to 50 instead of 3 sections */
	private boolean extendedLimit = false;

	public SectionList(BinaryDataReader source, int mode) {
		this.mode = mode;
		this.source = source;

		minTime = source.getFirstDay();
		maxTime = source.getLastDay();

		stopCount = source.getDayCount();

		if (source.hasRealtimeFlag()) {
			extendedLimit = true;
		}

		// A value of -1 means no entry is held back.
		int priorityIndex = source.getPriorityIndex();
		if (priorityIndex != -1) {
			firstSection = new BinaryConnection(source, priorityIndex);
			stopCount -= 1;
		}

		baseSections = new BinaryConnection[stopCount];
		int count = 0;

		// count skips the priority index, so with priorityIndex 2 and five entries the four base
		// sections read source entries 0, 1, 3 and 4.
		for (int i = 0; i < stopCount; i++) {
			if (count == priorityIndex) {
				count += 1;
			}
			baseSections[i] = new BinaryConnection(source, count);
			count += 1;
		}

		/* modes TTSYNC and 4 use a reversed connection list */
		if (this.mode == TTSYNC || this.mode == 4) {
			this.forward = false;
		}

		/* now resort list if it's reversed! */
		if (!this.forward) {
			// Bubble sort on arrival time modulo 2400, so an arrival of 2530 sorts as 130, ahead
			// of 2200. A pass with no swap ends it early.
			for (int i = 0; i < stopCount - 1; i++) {
				boolean sorted = true;
				for (int j = 0; j < stopCount - 1 - i; j++) {
					if ((baseSections[j].getArrival().getScheduledArrivalTime() % 2400) > (baseSections[j + 1]
							.getArrival().getScheduledArrivalTime() % 2400)) {
						BinaryConnection tmp = baseSections[j];
						baseSections[j] = baseSections[j + 1];
						baseSections[j + 1] = tmp;
						sorted = false;
					}
				}
				if (sorted) {
					break;
				}
			}
		}
	}


	/**
	 * Returns the smallest first running time over all base sections, or a DateTime with millis 0
	 * when there are none, since 0 also marks "not yet set".
	 */
	public DateTime earliest() {
		long earliest = 0;
		for (int i = 0; i < baseSections.length; i++) {

			int earliestDayIndex = 0;
			// Scans day bits from the first day; if no bit is set, the index stops at the last day
			// index instead of running past the range.
			while (!source.testBit(baseSections[i].getOffsetIndex(), earliestDayIndex)
					&& earliestDayIndex < maxTime - minTime) {
				earliestDayIndex += 1;
			}

			DateTime connTime;

			if (forward) {
				connTime = DateTime.fromDayAndHhmm(minTime + earliestDayIndex,
						baseSections[i].getDeparture().getScheduledDepartureTime());
			} else {
				connTime = DateTime.fromDayAndHhmm(minTime + earliestDayIndex,
						baseSections[i].getArrival().getScheduledArrivalTime());
			}

			if (earliest == 0 || connTime.getMillis() < earliest) {
				earliest = connTime.getMillis();
			}
		}
		DateTime ret = new DateTime();
		ret.setMillis(earliest);
		return ret;
	}

	/**
	 * Mirror of earliest(): for each base section, scans day bits back from the last day and keeps
	 * the largest resulting time.
	 */
	public DateTime latest() {
		long latest = 0;
		for (int i = 0; i < baseSections.length; i++) {

			int latestDayIndex = maxTime - minTime;

			// If no bit is set, the scan stops at day index 0.
			while (!source.testBit(baseSections[i].getOffsetIndex(), latestDayIndex) && latestDayIndex != 0) {
				latestDayIndex -= 1;
			}

			DateTime connTime;

			if (forward) {
				connTime = DateTime.fromDayAndHhmm(minTime + latestDayIndex,
						baseSections[i].getDeparture().getScheduledDepartureTime());
			} else {
				connTime = DateTime.fromDayAndHhmm(minTime + latestDayIndex,
						baseSections[i].getArrival().getScheduledArrivalTime());
			}

			if (connTime.getMillis() > latest) {
				latest = connTime.getMillis();
			}
		}
		DateTime ret = new DateTime();
		ret.setMillis(latest);
		return ret;
	}


	public Connection getSection(int pos) {
		return sections[pos];
	}

	public int getCount() {
		return sectionCount;
	}


	public boolean extend(DateTime target) {
		// Uses a limit of 50 when the reader reports the realtime flag, otherwise 3.
		return extendBy(target, extendedLimit ? 50 : 3);
	}


	/**
	 * Forward mode passes the target as the start; reverse mode passes it as the end, which
	 * extendSearch swaps into the start.
	 */
	public boolean extendBy(DateTime target, int limit) {
		if (forward) {
			return extendSearch(target, null, limit);
		} else {
			return extendSearch(null, target, limit);
		}
	}

	/*
	 * here the actual extension is done
	 */
	private synchronized boolean extendSearch(DateTime start, DateTime end,
			int limit) {
		boolean result = false;

		/* bail out, if no base sections available */
		if (stopCount == 0) {
			sections = new BinaryConnection[0];
			sectionCount = 0;
			return false;
		}

		// Modes TTSYNC and 1 ignore the target and cover everything from earliest to latest. With
		// limit -1 the limit clause never holds, so only the end bound and the same-time rule stop
		// the loop.
		if (mode == TTSYNC || mode == 1) {
			start = earliest();
			end = latest();
			limit = -1;
		}
		/* when searching forward, a missing time defaults to now */
		if (forward && start == null) {
			start = new DateTime();
		}
		if (forward && end == null) {
			end = new DateTime();
		}

		// After the swap, start holds the time the backward walk begins from and end the time it
		// must reach.
		if (!forward) {
			DateTime aux = start;
			start = end;
			end = aux;
		}
		/* get the starting stop index and date for this search */
		int hhmm, hhmm_start = start.getHhmm();
		int day, startDay = start.getDaysSince1980();
		int i = -1;

		// Picks the first base section departing at or after the start time. For departures 0600,
		// 1200 and 1800 and a start at 1930, no section matches, so the search wraps to 0600 on
		// the next day.
		if (forward) {
			for (i = 0; i < stopCount; i++) {
				if (baseSections[i].getDeparture().getScheduledDepartureTime() >= hhmm_start) {
					break;
				}
			}
			if (i == stopCount) {
				i = 0;
				startDay += 1;
			}
			hhmm = baseSections[i].getDeparture().getScheduledDepartureTime();
			day = startDay;
		} else {
			// Picks the last base section arriving at or before the start time of day; if none
			// does, it wraps to the last section of the previous day.
			for (i = stopCount - 1; i >= 0; i--) {
				if (baseSections[i].getArrival().getScheduledArrivalTime() % 2400 <= hhmm_start) {
					break;
				}
			}
			if (i == -1) {
				i = stopCount - 1;
				startDay -= 1;
			}
			hhmm = baseSections[i].getArrival().getScheduledArrivalTime() % 2400;
			day = startDay;
		}

		DateTime currentTime = DateTime.fromDayAndHhmm(day, hhmm);

		/* now move over all sections and add only those which have a valid day tag */
		int lastDay = -1;
		int lastHhmm = -1;

		Vector newSections = new Vector();

		if (forward) {

			/*
			 * collect as many outer trains as possible and as long as the end
			 * event hasn't been reached
			 */
			while ((newSections.size() < limit && currentTime
					.toMinutes() <= start.toMinutes() + 60 * 48)
					|| (end != null && currentTime.toMinutes() <= end.toMinutes())
					|| (lastDay == day && lastHhmm == hhmm)) {


				// Day bits are indexed from the first day of the data.
				if (source.testBit(baseSections[i].getOffsetIndex(), day - minTime)) {
					BinaryConnection toAdd = new BinaryConnection(source,
							baseSections[i].getOffsetIndex());
					toAdd.setSelectedIndex(day);
					newSections.addElement(toAdd);
				}
				lastDay = day;
				lastHhmm = hhmm;
				i += 1;

				if (i == stopCount) {
					day += 1;
					i = 0;
				}
				hhmm = baseSections[i].getDeparture().getScheduledDepartureTime();
				currentTime = DateTime.fromDayAndHhmm(day, hhmm);

			}

		} else {

			while ((newSections.size() < limit && currentTime
					.toMinutes() >= start.toMinutes() - 60 * 48)
					|| (end != null && currentTime.toMinutes() >= end.toMinutes())
					|| (lastDay == day && lastHhmm == hhmm)) {


				// An arrival hhmm of 2530 gives realDay 1, so the train started the day before;
				// its running-day bit and selected day are shifted back by that amount.
				int realDay = baseSections[i].getArrival().getScheduledArrivalTime() / 2400;
				if (source.testBit(baseSections[i].getOffsetIndex(), day
						- realDay - minTime)) {
					BinaryConnection toAdd = new BinaryConnection(source,
							baseSections[i].getOffsetIndex());
					toAdd.setSelectedIndex(day - realDay);
					// Inserting at the front keeps the result in ascending time order while the
					// walk goes backward.
					newSections.insertElementAt(toAdd, 0);
				}
				lastDay = day;
				lastHhmm = hhmm;
				i -= 1;

				if (i == -1) {
					day -= 1;
					i = stopCount - 1;
				}
				hhmm = baseSections[i].getArrival().getScheduledArrivalTime() % 2400;
				currentTime = DateTime.fromDayAndHhmm(day, hhmm);
			}
		}

		/* do we now have any meaningful result ? */
		sections = new BinaryConnection[newSections.size()];
		newSections.copyInto(sections);
		sectionCount = sections.length;

		result = newSections.size() != 0;

		return result;
	}

	/** extend the set of connection by searching more back in time */
	public synchronized boolean prepend(int limit) {
		boolean result = false;

		/* compute the times of the first known connection */
		DateTime firstTime;

		// Needs at least one section from an earlier extend call, since it reads sections[0].
		if (forward) {
			firstTime = DateTime
					.fromDayAndHhmm(sections[0].getDate().getDaysSince1980(),
							sections[0].getDeparture().getScheduledDepartureTime());
		} else {
			firstTime = DateTime
					.fromDayAndHhmm(sections[0].getDate().getDaysSince1980(),
							sections[0].getArrival().getScheduledArrivalTime());
		}

		/* now get the starting stop index and date for this search */
		int hhmm, hhmm_start = firstTime.getHhmm();
		int day, startDay = firstTime.getDaysSince1980();
		int i = -1;

		// Uses a strictly earlier departure (<), so the first known section is not collected a
		// second time.
		if (forward) {
			for (i = stopCount - 1; i >= 0; i--) {
				if (baseSections[i].getDeparture().getScheduledDepartureTime() < hhmm_start) {
					break;
				}
			}
			if (i == -1) {
				i = stopCount - 1;
				startDay -= 1;
			}
			hhmm = baseSections[i].getDeparture().getScheduledDepartureTime();
			day = startDay;
		} else {
			for (i = stopCount - 1; i >= 0; i--) {
				if (baseSections[i].getArrival().getScheduledArrivalTime() % 2400 < hhmm_start) {
					break;
				}
			}
			if (i == -1) {
				i = stopCount - 1;
				startDay -= 1;
			}
			hhmm = baseSections[i].getArrival().getScheduledArrivalTime() % 2400;
			day = startDay;
		}

		DateTime currentTime = DateTime.fromDayAndHhmm(day, hhmm);

		/* now move over all sections and add only those which have a valid day tag */
		Vector newSections = new Vector();
		int lastDay = -1;
		int lastHhmm = -1;

		if (forward) {
			// There is no end bound here; only the limit, a 48-hour window before firstTime and
			// the same-time rule apply.
			while ((newSections.size() < limit && currentTime
					.toMinutes() >= firstTime.toMinutes() - 60 * 48)
					|| (lastDay == day && lastHhmm == hhmm)) {


				if (source.testBit(baseSections[i].getOffsetIndex(), day - minTime)) {
					BinaryConnection toAdd = new BinaryConnection(source,
							baseSections[i].getOffsetIndex());
					toAdd.setSelectedIndex(day);
					newSections.insertElementAt(toAdd, 0);
				}
				lastDay = day;
				lastHhmm = hhmm;
				i -= 1;

				if (i == -1) {
					day -= 1;
					i = stopCount - 1;
				}
				hhmm = baseSections[i].getDeparture().getScheduledDepartureTime();
				currentTime = DateTime.fromDayAndHhmm(day, hhmm);

			}
		} else {

			while ((newSections.size() < limit && currentTime
					.toMinutes() >= firstTime.toMinutes() - 60 * 48)
					|| (lastDay == day && lastHhmm == hhmm)) {


				int realDay = baseSections[i].getArrival().getScheduledArrivalTime() / 2400;
				if (source.testBit(baseSections[i].getOffsetIndex(), day
						- realDay - minTime)) {
					BinaryConnection toAdd = new BinaryConnection(source,
							baseSections[i].getOffsetIndex());
					toAdd.setSelectedIndex(day - realDay);
					newSections.insertElementAt(toAdd, 0);
				}
				lastDay = day;
				lastHhmm = hhmm;
				i -= 1;

				if (i == -1) {
					day -= 1;
					i = stopCount - 1;
				}
				hhmm = baseSections[i].getArrival().getScheduledArrivalTime() % 2400;
				currentTime = DateTime.fromDayAndHhmm(day, hhmm);
			}
		}

		// New sections come first, followed by the existing ones. If nothing was found, sections
		// stays unchanged.
		if (newSections.size() != 0) {
			result = true;
			for (i = 0; i < sections.length; i++) {
				newSections.addElement(sections[i]);
			}
			sections = new BinaryConnection[newSections.size()];
			newSections.copyInto(sections);
			sectionCount = sections.length;
		}
		return result;
	}

	/** extend the set of connection by searching more forward in time */
	public synchronized boolean append(int limit) {
		boolean result = false;

		/* compute the times of the last known connection */
		DateTime lastTime;

		// Reads the last known section, so this also needs a non-empty list.
		if (forward) {
			lastTime = DateTime.fromDayAndHhmm(sections[sectionCount - 1]
					.getDate().getDaysSince1980(), sections[sectionCount - 1]
					.getDeparture().getScheduledDepartureTime());
		} else {
			lastTime = DateTime.fromDayAndHhmm(sections[sectionCount - 1]
					.getDate().getDaysSince1980(), sections[sectionCount - 1]
					.getArrival().getScheduledArrivalTime());
		}

		/* now get the starting stop index and date for this search */
		int hhmm, hhmm_start = lastTime.getHhmm();
		int day, startDay = lastTime.getDaysSince1980();
		int i = -1;

		if (forward) {
			// Uses a strictly later time (>) so the last known section is skipped, wrapping to the
			// next day if none is later.
			for (i = 0; i < stopCount; i++) {
				if (baseSections[i].getDeparture().getScheduledDepartureTime() > hhmm_start) {
					break;
				}
			}
			if (i == stopCount) {
				i = 0;
				startDay += 1;
			}
			hhmm = baseSections[i].getDeparture().getScheduledDepartureTime();
			day = startDay;
		} else {
			for (i = 0; i < stopCount; i++) {
				if (baseSections[i].getArrival().getScheduledArrivalTime() % 2400 > hhmm_start) {
					break;
				}
			}
			if (i == stopCount) {
				i = 0;
				startDay += 1;
			}
			hhmm = baseSections[i].getArrival().getScheduledArrivalTime() % 2400;
			day = startDay;
		}

		DateTime currentTime = DateTime.fromDayAndHhmm(day, hhmm);

		/* now move over all sections and add only those which have a valid day tag */
		Vector newSections = new Vector();
		int lastDay = -1;
		int lastHhmm = -1;

		if (forward) {

			while ((newSections.size() < limit && currentTime
					.toMinutes() <= lastTime.toMinutes() + 60 * 48)
					|| (lastDay == day && lastHhmm == hhmm)) {


				if (source.testBit(baseSections[i].getOffsetIndex(), day
						- minTime)) {
					BinaryConnection toAdd = new BinaryConnection(source,
							baseSections[i].getOffsetIndex());
					toAdd.setSelectedIndex(day);
					newSections.addElement(toAdd);
				}
				lastDay = day;
				lastHhmm = hhmm;
				i += 1;

				if (i == stopCount) {
					day += 1;
					i = 0;
				}
				hhmm = baseSections[i].getDeparture().getScheduledDepartureTime();
				currentTime = DateTime.fromDayAndHhmm(day, hhmm);

			}
		} else {

			while ((newSections.size() < limit && currentTime
					.toMinutes() <= lastTime.toMinutes() + 60 * 48)
					|| (lastDay == day && lastHhmm == hhmm)) {


				int realDay = baseSections[i].getArrival().getScheduledArrivalTime() / 2400;
				if (source.testBit(baseSections[i].getOffsetIndex(), day
						- realDay - minTime)) {
					BinaryConnection toAdd = new BinaryConnection(source,
							baseSections[i].getOffsetIndex());
					toAdd.setSelectedIndex(day - realDay);
					newSections.addElement(toAdd);
				}
				lastDay = day;
				lastHhmm = hhmm;
				i += 1;

				if (i == stopCount) {
					day += 1;
					i = 0;
				}
				hhmm = baseSections[i].getArrival().getScheduledArrivalTime() % 2400;
				currentTime = DateTime.fromDayAndHhmm(day, hhmm);
			}
		}

		if (newSections.size() != 0) {
			result = true;
			for (i = 0; i < sections.length; i++) {
				// Inserting the existing sections at indexes 0..n-1 places them before the new
				// ones, keeping time order.
				newSections.insertElementAt(sections[i], i);
			}
			sections = new BinaryConnection[newSections.size()];
			newSections.copyInto(sections);
			sectionCount = sections.length;
		}
		return result;
	}

	/**
	 * Wraps the chosen dated section together with the reader.
	 */
	public FareItem toView(int i) {
		return new DelegatingRecord(source, sections[i]);
	}

}
