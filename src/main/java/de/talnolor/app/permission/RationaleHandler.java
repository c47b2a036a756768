package de.talnolor.app.permission;

/**
 * showRationale does not check shouldShowRationale itself; the location-only handler shows its
 * dialog whatever the results are.
 */
public interface RationaleHandler {

    /**
     * Indicates, if this rationale would show information for the given results.
     *
     * @param requestResults The called request results
     * @return true, if a rationale can be shown
     */
    boolean shouldShowRationale(PermissionCheckResultMap requestResults);

    /**
     * Shows the rationale.
     * The given {@code callback} is called when the rationale is dismissed.
     *
     * @param requestResults The called request results
     * @param callback Called when the rationale is dismissed
     */
    void showRationale(PermissionCheckResultMap requestResults, DismissCallback callback);

}
