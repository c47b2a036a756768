package co.tallato.sdk;

import android.util.Log;

/**
 * Helper methods for determining the different cases for venue header names and
 * text sizes
 */

final class V3_VenueHelper {

    /**
     * Returns the text used in the session header
     * WITHOUT "to" built in
     *
     * @param passes A list of passes
     * @return The origin station. returns an empty string if not found
     */
    public static String getOrigin(Passes passes) {
        // Runs outside the try, so an empty pass list throws IndexOutOfBoundsException instead of
        // returning "".
        Pass pass = passes.getPasses().get(0);
        String origin = "";
        try {
            // Zones win over codes, and each pair is used only when both of its attributes are
            // present. Otherwise the next case is tried.
            if (pass.getAttribute("origin_zone") != null && pass.getAttribute("destination_zone") != null) {
                origin = pass.getAttribute("origin_zone");
            } else if (pass.getAttribute("origin_code") != null && pass.getAttribute("destination_code") != null) {
                origin = pass.getAttribute("origin_code");
            } else if (TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                // Special case: the event short name holds origin and destination separated by "_"
                String originDestination = passes.getPasses().get(0).getPassEvents().get(0).getEvent().getShortName();
                originDestination = originDestination.replace("_", " ");
                // Example: "A_B" becomes "A B", so origin is "A". With no "_", indexOf returns -1,
                // substring throws, and origin stays "".
                origin = originDestination.substring(0, originDestination.indexOf(" "));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return origin;
    }

    /**
     * Returns the text used in the session header
     * WITHOUT "to" built in
     *
     * @param passes A list of passes
     * @return The destination station. returns an empty string if not found
     */

    public static String getDestination(Passes passes) {
        Pass pass = passes.getPasses().get(0);
        String destination = "";
        try {
            if (pass.getAttribute("origin_zone") != null && pass.getAttribute("destination_zone") != null) {
                destination = pass.getAttribute("destination_zone");
            } else if (pass.getAttribute("origin_code") != null && pass.getAttribute("destination_code") != null) {
                destination = pass.getAttribute("destination_code");
            } else if (TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                // Special case: the event short name holds origin and destination separated by "_"
                String originDestination = passes.getPasses().get(0).getPassEvents().get(0).getEvent().getShortName();
                originDestination = originDestination.replace("_", " ");
                // Starts at the space, so "A_B" yields " B" with the space kept. With no "_",
                // indexOf returns -1, the call throws, and destination stays "".
                destination = originDestination.substring(originDestination.indexOf(" "));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return destination;
    }

    /**
     * Returns the venue used in the session header, only to be used if the passes
     * do not have an origin and a destination station.
     *
     * @param passes A list of passes
     * @return The venue Name. returns an organization name if not found
     */

    public static String getSingleVenue(Passes passes) {
        Log.e("SPECIAL", "getSingleVenue() called with: passes = [" + passes + "]");

        String venue;
        try {
            // Inside the try, so an empty list or a missing event falls back to the organization
            // name.
            Pass pass = passes.getPasses().get(0);
            venue = pass.getPassEvents().get(0).getEvent().getVenueName();
            Log.e("SPECIAL", venue);
        } catch (Exception e) {
            e.printStackTrace();
            venue = TallatoSDK.SDKUtility.getOrganization();
        }

        return venue;
    }

}
