/*
 * Orders groups of wrapped passes for display, judging each group only by its first element.
 * compare applies its tie-breakers in a fixed order: unlocked before locked, then passes that have
 * passed their activation restrictions before restricted ones, then active ("USING") before
 * inactive. Two active groups are ordered by compareActive on their earliest use end. All other
 * groups go by earliest expiration first, with missing dates last.
 */
package co.tallato.Helpers;

import co.tallato.MVP.View.use_tickets.utils.GroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

public class WrappedPassDateComparator implements Comparator<ArrayList<WrappedPass>>
{
    @Override
    public int compare(ArrayList<WrappedPass> lhs, ArrayList<WrappedPass> rhs)
    {
        int retval = -1;

        Calendar lhsCal = null;
        Calendar rhsCal = null;

        if(lhs!=null){
            lhsCal = lhs.get(0).getPass().getExpiration();
        }
        if(rhs!=null) {
            rhsCal = rhs.get(0).getPass().getExpiration();
        }

        boolean lhsIsActive = lhs != null && lhs.get(0).getPass().getStatus().equals("USING");
        boolean rhsIsActive = rhs != null && rhs.get(0).getPass().getStatus().equals("USING");
        // Restrictions are checked against the current time, so the order can change between sorts
        // as passes become usable.
        boolean lhsIsTimeRestriced = !lhs.get(0).getPass().passedActivationRestrictions(new GregorianCalendar());
        boolean rhsIsTimeRestricted = !rhs.get(0).getPass().passedActivationRestrictions(new GregorianCalendar());
        boolean lhsIsLocked = false;
        boolean rhsIsLocked = false;

        if(lhs.get(0).getGroupType().equals(GroupType.LOCKED))
            lhsIsLocked = true;

        if(rhs.get(0).getGroupType().equals(GroupType.LOCKED))
            rhsIsLocked = true;

        // The XOR is true only when exactly one side is locked; for example, lhs locked and rhs
        // unlocked gives 1, which moves lhs later.
        if(lhsIsLocked ^ rhsIsLocked)
            retval = (!lhsIsLocked) ? -1 : 1;

        else if (lhsIsTimeRestriced ^ rhsIsTimeRestricted)
            retval = (!lhsIsTimeRestriced) ? -1 : 1;

        else if (lhsIsActive & rhsIsActive)
        {
             retval = compareActive(lhs, rhs);
        }
        else if (lhsIsActive ^ rhsIsActive)
        {
            // This relies on retval still holding its initial -1, so an active lhs gives -1 and
            // active groups come first.
            retval = (!lhsIsActive) ? 1 : retval;
        }
        else if (((lhsCal == null) ^ (rhsCal == null)))
        {
            // A missing expiration sorts after a present one; when only rhs lacks one, the -1
            // default keeps lhs first.
            retval = (lhsCal == null) ? 1 : retval;
        }
        else if ((lhsCal == null) && (rhsCal == null))
        {
            retval = 0;
        }
        else
        {
            // Equal expirations give 0.
            retval = lhsCal.compareTo(rhsCal);
        }

        return retval;
    }

    private int compareActive(ArrayList<WrappedPass> lhs, ArrayList<WrappedPass> rhs)
    {
        int retval = -1;

        Calendar _lhsCal = null;
        Calendar _rhsCal = null;

        if(lhs!=null){
            _lhsCal = lhs.get(0).getPass().getEarliestPassUseEnd();
        }
        if(rhs!=null) {
            _rhsCal = rhs.get(0).getPass().getEarliestPassUseEnd();
        }


        // A null use-end time sorts last; otherwise the earlier end comes first.
        if((_lhsCal == null) ^ (_rhsCal == null))
        {
            retval = (_lhsCal == null) ? 1 : -1;
        }
        else if((_lhsCal==null) && (_rhsCal==null))
        {
            retval = 0;
        }
        else
        {
            retval = _lhsCal.compareTo(_rhsCal);
        }

        return retval;
    }
}
