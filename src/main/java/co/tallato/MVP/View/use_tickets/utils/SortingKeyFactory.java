package co.tallato.MVP.View.use_tickets.utils;

import co.tallato.Helpers.Utils;

/**
 * Builds string keys that group and order passes. Keys compare as text, so the ordinal prefix
 * sorts correctly only while it has a single digit.
 */
public class SortingKeyFactory {

    /**
     * A null group type throws a NullPointerException at the switch.
     */
    public static String getKey(WrappedPass pass) {

        switch (pass.getGroupType()) {
            case ACTIVE:
                return groupByLabelNameKey(pass);

            case EXPIRY:
                return groupByLabelNameAndExpirationKey(pass);

            case NONEXPIRY:
                return groupByLabelNameKey(pass);

            // All other group types are keyed by the device the pass is locked to
            default:
                // LOCKED, VALID_PHOTO, INVALID_PHOTO and USES_LEFT passes also split by the device
                // they are locked to.
                return groupByLabelNameAndDeviceKey(pass);
        }
    }

    /*
    * Returns a String to be used for WrappedPass comparison
    * String will return keys in following format:
    * GroupType Ordinal + "_" + Pass Label Name
    * */
    private static String groupByLabelNameKey(WrappedPass wrappedPass) {
        // For example, an ACTIVE pass labelled "Day Pass" gives "0_Day Pass". A null label becomes
        // the text "null".
        return wrappedPass.getGroupType().ordinal() + "_"
                + wrappedPass.getPass().getLabelName();
    }

    /*
    * Returns a String to be used for WrappedPass comparison
    * String will return keys in following format:
    * GroupType Ordinal + "_" + Pass Label Name + "_" + Pass Expiration Calendar as a String
    * */
    private static String groupByLabelNameAndExpirationKey(WrappedPass wwPass) {
        // For example, an EXPIRY pass labelled "Day Pass" gives "1_Day Pass_" followed by its
        // formatted expiration.
        return wwPass.getGroupType().ordinal() + "_"
                + wwPass.getPass().getLabelName() + "_"
                + Utils.getPrettyDateFromCalendar(wwPass.getPass().getExpiration());
    }

    /**
     * Returns a String to be used for WrappedPass comparison
     * String will return keys in following format:
     * GroupType Ordinal + "_" + Pass Label Name + "_" + Locked Device Model + "_" + Locked Device
     *
     */
    private static String groupByLabelNameAndDeviceKey(WrappedPass wwPass) {
        // Null device fields appear as "null" in the key.
        return wwPass.getGroupType().ordinal() + "_"
                + wwPass.getPass().getLabelName() + "_"
                + wwPass.getPass().getLockedToDeviceModel() + "_"
                + wwPass.getPass().getLockedToDevice();
    }
}
