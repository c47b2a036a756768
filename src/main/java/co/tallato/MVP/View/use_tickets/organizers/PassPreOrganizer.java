package co.tallato.MVP.View.use_tickets.organizers;

import android.util.Log;

import co.tallato.MVP.View.use_tickets.utils.GroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A class for sorting passes in a user-specified way.
 * <p/>
 * Organizes passes into rows and columns:
 * <p/>
 * Rows are calculated using a subclassing objects's method of calculating a unique sorting key
 * <p/>
 * All objects are also pre-sorted by the pass's GroupType:
 * <p/>
 * LOCKED -> Pass comes from the locked passes list
 * NONEXPIRY -> Usable pass without an expiry date
 * USES_LEFT -> Usable pass with an expiry date and a non-zero uses count
 * EXPIRY -> Usable pass with an expiry date and a uses count of 0
 * ACTIVE -> Pass is in use currently
 */
public abstract class PassPreOrganizer extends BaseOrganizer<WrappedPass> {

    private static final String TAG = "PassPreOrganizer";

    public PassPreOrganizer() {
        super();
    }

    /**
     * getSortingKey runs during this call, which happens before any subclass constructor body has
     * run.
     */
    public PassPreOrganizer(Passes passListToOrganize) {
        this();
        add(passListToOrganize);
    }

    /**
     * Adds a list of passes to the existing map and updates the row/column layout.
     *
     * @param passListToOrganize A list of passes to add to the map
     */
    public void add(Passes passListToOrganize) {
        //Assign group types to each pass
        add(assignGroupTypeToPasses(passListToOrganize));
    }

    /**
     * Only available passes are wrapped here, with no locked list. Expired and used-up passes are
     * dropped.
     */
    public void addDevicePasses(ArrayList<Pass> passes) {
        add(wrapAvailablePasses(passes));
    }

    /**
     * Wraps the available and locked passes and assigns each a group type
     *
     * @param passListToOrganize A list of passes to add to the map
     * @return An array of WrappedPasses, that include their pass's group type
     */
    private ArrayList<WrappedPass> assignGroupTypeToPasses(Passes passListToOrganize) {

        ArrayList<Pass> availablePasses = passListToOrganize.getPasses();
        ArrayList<Pass> lockedPasses = passListToOrganize.getLockedPasses();

        // Available passes come first and locked passes after. Locked passes are tagged LOCKED
        // without any status check.
        ArrayList<WrappedPass> wrappedPasses = wrapAvailablePasses(availablePasses);

        for (Pass pass : lockedPasses) {
            wrappedPasses.add(new WrappedPass(pass, GroupType.LOCKED));
        }
        return wrappedPasses;
    }

    /**
     * Wraps "available" passes and assigns a GroupType, if possible.
     * Expired passes and passes without uses left are skipped.
     *
     * @param availablePasses Passes to organize
     * @return A List of WrappedPasses that include their GroupTypes
     */
    private ArrayList<WrappedPass> wrapAvailablePasses(ArrayList<Pass> availablePasses) {
        ArrayList<WrappedPass> wrappedPasses = new ArrayList<>();
        for (Pass pass : availablePasses) {
            // Status is read against the current time, so the same pass can land in a different
            // group on a later call.
            switch (pass.getStatus(Calendar.getInstance())) {
                case "USABLE":
                    // If this returns true, the pass is not wrapped by this branch at all.
                    boolean passHasPhotoThatsNotSet = setPassWithPhotoStatus(wrappedPasses, pass);
                    if (!passHasPhotoThatsNotSet) {
                        if (passHasExpiration(pass)) {
                            // A pass with an expiry is USES_LEFT when its uses count is anything
                            // but zero, and EXPIRY when it is exactly zero.
                            if (passHasUsesLeft(pass)) {
                                wrappedPasses.add(new WrappedPass(pass, GroupType.USES_LEFT));
                            } else {
                                wrappedPasses.add(new WrappedPass(pass, GroupType.EXPIRY));
                            }
                        } else {
                            wrappedPasses.add(new WrappedPass(pass, GroupType.NONEXPIRY));
                        }
                    }
                    break;
                case "USING":
                    wrappedPasses.add(new WrappedPass(pass, GroupType.ACTIVE));
                    break;
                // Expired, used-up and unknown statuses are never wrapped, so these passes never
                // reach a row.
                case "EXPIRED":
                    break;
                case "USES_GONE":
                    break;
                default:
                    break;
            }
        }
        return wrappedPasses;
    }

    /**
     * Logs the call and reports that no photo status was applied to the pass
     *
     * @param wrappedPasses - the array list of wrapped passes
     * @param pass          - the pass being wrapped
     * @return Always false
     */
    private boolean setPassWithPhotoStatus(ArrayList<WrappedPass> wrappedPasses,
                                           Pass pass) {

        Log.d(TAG, "setPassWithPhotoStatus() called with: wrappedPasses = [" + wrappedPasses + "], pass = [" + pass + "]");

        boolean hasAttachedImage = false;

        Log.d(TAG, "setPassWithPhotoStatus() returned: " + hasAttachedImage);
        return hasAttachedImage;
    }

    /**
     * Removes all passes from the map where the pass's isUsableOffline() method returns false.
     * <p/>
     * Removes all LOCKED passes from the map
     */
    public void removeCloudPasses() {

        // Passes are collected first and removed after the loop, because remove rebuilds the row
        // list that is being iterated.
        ArrayList<WrappedPass> wrappedPassesToRemove = new ArrayList<>();

        for (ArrayList<WrappedPass> row : getRowedObjects()) {
            for (WrappedPass wrappedPass : row) {
                if (!wrappedPass.getPass().isUsableOffline()) {
                    wrappedPassesToRemove.add(wrappedPass);
                }

                if (wrappedPass.getGroupType() == GroupType.LOCKED) {
                    wrappedPassesToRemove.add(wrappedPass);
                }
            }
        }

        remove(wrappedPassesToRemove);
    }

    /**
     * Does the desired pass have an expiry date?
     *
     * @param availablePass Pass to organize
     * @return Does the desired pass have an expiry date?
     */
    private boolean passHasExpiration(Pass availablePass) {
        // A null expiration means the pass has no expiry and is grouped as NONEXPIRY.
        return availablePass.getExpiration() != null;
    }

    /**
     * Does the desired pass have a non-zero uses count?
     *
     * @param availablePass Pass to organize
     * @return Does the desired pass have a non-zero uses count
     */
    private boolean passHasUsesLeft(Pass availablePass) {
        return (availablePass.getUsesCount() != 0) ? true : false;
    }

}
