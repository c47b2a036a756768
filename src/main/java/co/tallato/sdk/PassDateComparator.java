/*
 * Orders passes so that passes whose status is "USING" come first. Among passes with the same
 * active state, used passes come before unused ones, and used passes are ordered by their most
 * recent use, earliest first. getLatestTimeUsed finds that most recent use among the pass uses of
 * each pass's first pass event.
 */
package co.tallato.sdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

public class PassDateComparator implements Comparator<Pass> {
	@Override
	public int compare(Pass lhs, Pass rhs) {
		int result = -1;
		
		// Both lhs and rhs are expected to have an event with the pass_uses array populated,
		// otherwise this logic fails.
		ArrayList<PassUse> lhs_passuses = lhs.getPassEvents().get(0).getEvent().getPassUses();
		
		Calendar calendar1 = null;
		Calendar calendar2 = null;
		if (lhs != null) {
			calendar1 = getLatestTimeUsed(lhs);
		}
		
		if (rhs != null) {
			calendar2 = getLatestTimeUsed(rhs);
		}

		boolean lhs_active = false;
		boolean rhs_active = false;
		
		if (lhs != null) {
			if (lhs.getStatus().equals("USING")) {
				lhs_active = true;
			}
		}
		if (rhs != null) {
			if (rhs.getStatus().equals("USING")) {
				rhs_active = true;
			}
		}
		
		
		// Exactly one pass is active and it sorts ahead; for example, lhs "USING" and rhs not
		// gives -1.
		if (lhs_active ^ rhs_active) {
			result = (lhs_active) ? -1:1;
		} else {
			// Exactly one pass has a latest use time, and the used one sorts ahead of the unused
			// one.
			if (((calendar2 == null) ^ (calendar1 == null))) {
				// only one of the passes has been used
				if (lhs != null) {
					result = (calendar1 == null) ? 1 : -1;
				}
			} else {
				if (calendar1 == null && calendar2 == null) {
					result = 0;
				} else if (calendar1.before(calendar2)) {			// earlier time used comes first
					result = -1;
				} else if (calendar1.after(calendar2)) {
					result = 1;
				} else {
					result = 0;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the latest time_used among the uses of the pass's first pass event; uses at 10:00,
	 * 12:00 and 11:00 give 12:00. A pass with no uses gives null, and a NullPointerException
	 * anywhere along the chain is caught and also gives null.
	 */
	private Calendar getLatestTimeUsed(Pass pass) { 
		
		Calendar latest_time_used = null;
		try {
			ArrayList<PassEvent> pass_events = pass.getPassEvents();
			PassEvent pass_event = pass_events.get(0);
			Event event = pass_event.getEvent();
			ArrayList<PassUse> pass_uses = event.getPassUses();
			
			for (PassUse pass_use : pass_uses) {
				if (latest_time_used != null) {
					if (pass_use.getTimeUsed().after(latest_time_used)) {
						latest_time_used = pass_use.getTimeUsed();
					}
				} else if (latest_time_used == null) {
					latest_time_used = pass_use.getTimeUsed();
				}
			}
			
		} catch (NullPointerException npe) {
			latest_time_used = null;
		}
		return latest_time_used;
	}

}
