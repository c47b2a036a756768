package co.tallato.sdk;

/**
 * Builds the string keys that group passes. Every key begins with the group type's ordinal, so
 * reordering that enum changes every key.
 */
public class SortingKeyFactory {

    public static String getKey(WrappedPass pass){
        String key;
        switch (pass.getGroupType()){
            // ACTIVE and NONEXPIRY use the same key shape, but their different ordinals keep the
            // groups apart.
            case ACTIVE:
                key = groupByLabelNameKey(pass);
                break;
            case EXPIRY:
                key = groupByLabelNameAndExpirationKey(pass);
                break;
            case NONEXPIRY:
                key = groupByLabelNameKey(pass);
                break;
            // Any other group type is also split by the device model and device the pass is locked
            // to.
            default:
                key = groupByLabelNameAndDeviceKey(pass);
        }
        return key;
    }

    private static String groupByLabelNameKey(WrappedPass wrappedPass){
        // For example, ordinal 0 with label "Day Pass" gives "0_Day Pass".
        return ""+wrappedPass.getGroupType().ordinal() + "_" + wrappedPass.getPass().getLabelName();
    }

    /**
     * Returns a sorting key based on the given {@code wwPass} and composed as the following String format:
     * <ul>
     * <li>wwPass.groupType.ordinal()</li>
     * <li>wwPass.getPass().getLabelName()</li>
     * <li>Utils.getPrettyDateFromCalendar(wwPass.getPass().getExpiration())</li>
     * </ul>
     * @return sorting key
     */
    private static String groupByLabelNameAndExpirationKey(WrappedPass wwPass) {
        return wwPass.getGroupType().ordinal() + "_" + wwPass.getPass().getLabelName() + "_" + Utils.getPrettyDateFromCalendar(wwPass.getPass().getExpiration());
    }
    /**
     * Returns a sorting key based on the given {@code wwPass} and composed as the following String format:
     * <ul>
     * <li>wwPass.groupType.ordinal()</li>
     * <li>wwPass.getPass().getLabelName()</li>
     * <li>wwPass.getPass().getLockedToDeviceModel()</li>
     * <li>wwPass.getPass().getLockedToDevice()</li>
     * </ul>
     * @return sorting key
     */
    private static String groupByLabelNameAndDeviceKey(WrappedPass wwPass) {
        // String concatenation turns a null model or device into the text "null".
        String postFix = wwPass.getGroupType().ordinal()+ "_" + wwPass.getPass().getLabelName()
                + "_" + wwPass.getPass().getLockedToDeviceModel()
                + "_" + wwPass.getPass().getLockedToDevice();
        return postFix;
    }
}
