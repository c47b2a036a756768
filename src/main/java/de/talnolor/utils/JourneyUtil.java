/*
 * Computes display metrics for connections: time buffers and the number of sections worth showing,
 * each also maximized over a ConnectionList together with its earlier and later connections.
 * Buffers compare the times chosen by getSectionTime against scheduled times through
 * ConnectionChecksum. getSectionTime prefers the stop's non-scheduled times only when the
 * connection is marked IS_ALTERNATIVE. Visibility reads BaseAppConfig on every call.
 */
package de.talnolor.utils;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;

public class JourneyUtil {

	/**
	 * Starts from 0, so a list with no connections and no earlier or later one yields 0.
	 */
	public static int getMaxSectionDuration(ConnectionList cl) {
		int max = 0;
		for (int i = 0; i < cl.getConnectionCount(); i++)
			max = Math.max(max, getTotalBuffer(cl.getConnection(i)));
		if (cl.getEarlierConnection() != null)
			max = Math.max(max, getTotalBuffer(cl.getEarlierConnection()));
		if (cl.getLaterConnection() != null)
			max = Math.max(max, getTotalBuffer(cl.getLaterConnection()));
		return max;
	}

	public static int getMaxSectionDistance(ConnectionList cl) {
		int max = 0;
		for (int i = 0; i < cl.getConnectionCount(); i++)
			max = Math.max(max, countShownSections(cl.getConnection(i)));
		if (cl.getEarlierConnection() != null)
			max = Math.max(max, countShownSections(cl.getEarlierConnection()));
		if (cl.getLaterConnection() != null)
			max = Math.max(max, countShownSections(cl.getLaterConnection()));
		return max;
	}

	/**
	 * Only StopItem sections can be hidden: cancelled ones unless SHOW_HIDDEN_FOOTWALKS is set,
	 * and, except at the first and last index, transfer or walk items shorter than the configured
	 * minimum for their type.
	 */
	public static boolean isSectionShown(Connection c, int i) {
		boolean result = true;
		if (c.getSection(i) instanceof StopItem) {
			StopItem si = (StopItem) c.getSection(i);
			if (si.isCancelled()
					&& !BaseAppConfig.getInstance().getBoolean(
							"SHOW_HIDDEN_FOOTWALKS", false))
				result = false;
			else if (i > 0 && i < c.getSectionCount() - 1) {
				final int minWalkDuration = BaseAppConfig.getInstance().getInt(
						"OVERVIEW_WALK_MIN_DURATION_TO_SHOW" , 0);
				final int minTransferDuration = BaseAppConfig.getInstance().getInt(
						"OVERVIEW_TRANSFER_MIN_DURATION_TO_SHOW", 0);
				result &= (si.getGisType() != TalnolorDataTypes.IVGisType.TRANSFER || si.getDuration() >= minTransferDuration);
				result &= (si.getGisType() != TalnolorDataTypes.IVGisType.WALK || si
						.getDuration() >= minWalkDuration);
			}
		}
		return result;
	}

	private static int countShownSections(Connection c1) {
		int i, result = 0;
		for (i = 0; i < c1.getSectionCount(); i++)
			if (isSectionShown(c1, i))
				result++;
		return result;
	}

	public static int getSectionTime(Connection c, int i, boolean issrc) {
		SectionDetail sd = c.getSection(i);
		Stop2 st = (issrc) ? sd.getDeparture() : sd.getArrival();
		// alternative times fall back to the regular ones when unset
		int alt = -1;
		if (c.getAlternatives() == TalnolorDataTypes.Alternatives.IS_ALTERNATIVE)
			alt = (issrc) ? st.getDepartureTime() : st.getArrivalTime();
		return (alt < 0) ? ((issrc) ? st.getScheduledDepartureTime() : st.getScheduledArrivalTime()) : alt;
	}

	/**
	 * Shift between the time getSectionTime picks and the scheduled time at one end of a section;
	 * a null section contributes 0.
	 */
	private static int getSectionBuffer(Connection c, int index, boolean issrc) {
		SectionDetail sd = c.getSection(index);
		if (sd == null)
			return 0;

		int t1 = (issrc) ? sd.getDeparture().getScheduledDepartureTime() : sd.getArrival().getScheduledArrivalTime();
		int t2 = getSectionTime(c, index, issrc);
		return ConnectionChecksum.timeDifference(t2, t1);
	}

	/**
	 * Connection duration in minutes, corrected by the shifts at the first departure and the last
	 * arrival: 60 minutes with shifts 5 and 8 gives 60 - 5 + 8 = 63.
	 */
	public static int getTotalBuffer(Connection c) {
		return ConnectionChecksum.hhmmToMinutes(c.getDuration())
				- getSectionBuffer(c, 0, true)
				+ getSectionBuffer(c, c.getSectionCount() - 1, false);
	}

	public static int getBufferAt(Connection c, int i) {
		return (ConnectionChecksum.hhmmToMinutes(c.getSection(i).getDuration())
				- getSectionBuffer(c, i, true)
				+ getSectionBuffer(c, i, false));
	}

	/**
	 * Minutes between arriving on section i and departing on section i + 1; the last section
	 * yields 0.
	 */
	public static int getTransferBuffer(Connection c, int i) {
		if (i < c.getSectionCount() - 1)
			return ConnectionChecksum.timeDifference(getSectionTime(c, i + 1,
					true), getSectionTime(c, i, false));
		return 0;
	}

}
