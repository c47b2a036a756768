package co.tallato.Helpers;

import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

/**
 * Sorts passes for display. Passes locked to another installation go last, then passes failing
 * activation restrictions. In-use passes come first. The rest are ordered by earlier expiration,
 * with no expiration last.
 */
public class PassDateComparator implements Comparator<Pass> {

    @Override
    public int compare(Pass passLeft, Pass passRight) {
        Calendar dateLeft = passLeft != null ? passLeft.getExpiration() : null;
        Calendar dateRight = passRight != null ? passRight.getExpiration() : null;

        boolean isLeftUsing = passLeft != null && (passLeft.getStatus().equals("USING"));
        boolean isRightUsing = passRight != null && (passRight.getStatus().equals("USING"));

        boolean isLeftInvalid = !passLeft.passedActivationRestrictions(new GregorianCalendar());
        boolean isRightInvalid = !passRight.passedActivationRestrictions(new GregorianCalendar());

        boolean isLeftLocked = false;
        boolean isRightLocked = false;

        if (passLeft != null) {
            // A pass is locked only when it has a non-empty lock id that differs from this
            // installation's UUID. A null or empty id counts as unlocked.
            boolean passIsOnCurrentDevice = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(passLeft.getLockedToDeviceAppInstallationId());
            isLeftLocked = !passIsOnCurrentDevice && passLeft.getLockedToDeviceAppInstallationId() != null && !passLeft.getLockedToDeviceAppInstallationId().equals("");
        }

        if (passLeft != null) {
            boolean passIsOnCurrentDevice = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(passRight.getLockedToDeviceAppInstallationId());
            isRightLocked = !passIsOnCurrentDevice && passRight.getLockedToDeviceAppInstallationId() != null && !passRight.getLockedToDeviceAppInstallationId().equals("");
        }

        // Check for locked passes first, always at the bottom
        if (isLeftLocked ^ isRightLocked) {
            return (isLeftLocked) ? 1 : -1;
        }

        //Check passes that are not being used, if one is invalid put them at the bottom
        if (isLeftInvalid ^ isRightInvalid) {
            return (isLeftInvalid) ? 1 : -1;
        }
        //Check if two passes are both using, compare using dates
        else if (isLeftUsing & isRightUsing) {
            return compareActive(passLeft, passRight);
        }
        //Check if one is using, if so put using at top
        else if (isLeftUsing ^ isRightUsing) {
            return (isLeftUsing) ? -1 : 1;
        }
        //If one has no expiration and the other does, then by default it goes to the bottom
        else if ((dateRight == null) ^ (dateLeft == null)) {
            return (dateLeft == null) ? 1 : -1;
        }
        //Otherwise order by expiration date
        else {
            if (dateLeft == null && dateRight == null) {
                return 0;
            }
            return dateLeft.compareTo(dateRight);
        }
    }

    /**
     * Orders in-use passes by getEarliestPassUseEnd, earlier first. Two null end dates compare
     * equal.
     */
    private int compareActive(Pass passLeft, Pass passRight) {
        Calendar dateLeft = (passLeft != null) ? passLeft.getEarliestPassUseEnd() : null;
        Calendar dateRight = (passRight != null) ? passRight.getEarliestPassUseEnd() : null;
        if ((dateRight == null) ^ (dateLeft == null))
            return (dateLeft == null) ? 1 : -1;
        else if (dateLeft == null && dateRight == null)
            return 0;
        return dateLeft.compareTo(dateRight);
    }
}
