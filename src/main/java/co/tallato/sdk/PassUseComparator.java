/*
 * Orders passes by the time_used of the first pass use of each pass's highest-weighted event.
 * Passes without such a use sort before passes that have one, and among used passes the later time
 * comes first.
 */
package co.tallato.sdk;

import java.util.Calendar;
import java.util.Comparator;

public class PassUseComparator implements Comparator<Pass> {
	private String TAG = PassUseComparator.class.getSimpleName();
	
	@Override
	public int compare(Pass lhs, Pass rhs) {
		int result = -1;
		
		Calendar lhsPassUseTimeUsed;
		Calendar rhsPassUseTimeUsed;
		
		// use the first pass use of the highest weighted event, if there is one
		if (!(lhs.getHighestWeightedEvent().getEvent().getPassUses().isEmpty())) {
			lhsPassUseTimeUsed = lhs.getHighestWeightedEvent().getEvent().getPassUses().get(0).getTimeUsed();
		} else {
			lhsPassUseTimeUsed = null;
		}
		
		if (!(rhs.getHighestWeightedEvent().getEvent().getPassUses().isEmpty())) {
			rhsPassUseTimeUsed = rhs.getHighestWeightedEvent().getEvent().getPassUses().get(0).getTimeUsed();
		} else {
			rhsPassUseTimeUsed = null;
		}
		
		// only one of the passes has a time used
		if (((rhsPassUseTimeUsed == null) ^ (lhsPassUseTimeUsed == null))) {
			if (lhsPassUseTimeUsed == null) {
				result = -1;
			} else {
				result = 1;
			}
		} else { 
			if (lhsPassUseTimeUsed == null && rhsPassUseTimeUsed == null) {
				result = 0;
			} else if (lhsPassUseTimeUsed.after(rhsPassUseTimeUsed)) {
				result = -1;
			} else if (lhsPassUseTimeUsed.before(rhsPassUseTimeUsed)) {
				result = 1;
			} else {
				result = 0;
			}
		}
		return result; 
	}
}
