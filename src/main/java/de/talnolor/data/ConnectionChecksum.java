/*
 * Folds a connection's train sections, or a stop range of one route, into a 32-bit checksum
 * rendered as eight upper-case hex digits followed by "_3". The checksum mixes scheduled times in
 * minutes, station numbers and the train name through half-word and byte swaps. The checksum type
 * can drop the date (ANYDAY) or the name (NOTRAINNAME). The remaining helpers locate train
 * sections, find the first list entry at or after a time, pick a stop time with fallbacks, and
 * convert between packed ddhhmm values and minutes.
 */
package de.talnolor.data;

public class ConnectionChecksum {

    public static String computeChecksum(Connection connection) {
        return computeChecksum(connection, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
    }

    public static String computeChecksum(Connection connection, TalnolorDataTypes.ConnectionChecksumType its) {
        long cs = 0;

        for (int i = 0; i < connection.getSectionCount(); i++) {
            SectionDetail sec = connection.getSection(i);
            if (sec instanceof EditableConnection) {
                // Days since 1980 become part of every time value. ANYDAY sets this to 0, so the
                // same train on different dates yields the same checksum.
                int td = connection.getDate().getDaysSince1980();
                if (its == TalnolorDataTypes.ConnectionChecksumType.ANYDAY)
                    td = 0;
                long wd;
                // Turns a packed hhmm time into absolute minutes. For example, 1435 on day 0 gives
                // 14*60+35 = 875, and each day adds 1440.
                wd = (sec.getDeparture().getScheduledDepartureTime() / 100 * 60)
                        + sec.getDeparture().getScheduledDepartureTime() % 100
                        + td * 24 * 60;
                cs += wd;
                // Swaps the two 16-bit halves of the low 32 bits of cs and drops any higher bits.
                // For example, 0x00010002 becomes 0x00020001.
                wd = ((0xFFFFL & cs) << (8 * 2))
                        + ((0xFFFF0000L & cs) >> (8 * 2));
                wd += (sec.getArrival().getScheduledArrivalTime() / 100 * 60)
                        + sec.getArrival().getScheduledArrivalTime() % 100
                        + td * 24 * 60;
                // Swaps the bytes inside each 16-bit half of wd: byte 0 with byte 1, and byte 2
                // with byte 3. For example, 0x11223344 becomes 0x22114433.
                cs = ((0xFFL & wd) << (8 * 1))
                        + ((0xFF000000L & wd) >> (8 * 1))
                        + ((0xFF0000L & wd) << (8 * 1))
                        + ((0xFF00L & wd) >> (8 * 1));
                cs += (long) sec.getDeparture().getLocation().getNumber()
                        + sec.getArrival().getLocation().getNumber();

                if (its != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                    String s = ((EditableConnection) sec).getName();

                    // Weights each non-space character by its position among the non-space
                    // characters, starting at 1, so spaces neither add nor shift weights. "A B"
                    // adds 'A'*1 + 'B'*2. A null name throws NullPointerException.
                    int len = 1;
                    for (int j = 0; j < s.length(); j++) {
                        if (s.charAt(j) != ' ') {
                            cs += s.charAt(j) * len;

                            len++;
                        }
                    }
                }
            }
        }

        // Only the low 32 bits count. Integer.toHexString drops leading zeros, so the next line
        // left-pads to eight digits. For example, 0xABC gives "00000ABC_3", and a connection with
        // no train sections gives "00000000_3".
        String hex = Integer.toHexString((int) (cs & 0xFFFFFFFFL));
        return ("00000000".substring(0, 8 - hex.length()) + hex).toUpperCase() + "_3";

    }

    /**
     * Uses the departure at stop fi and the arrival at stop la of the trip's route, with the
     * route's own date. When there is no route or it has no stops, the result is the empty string.
     */
    public static String computeRangeChecksum(Connection3 connection, TalnolorDataTypes.ConnectionChecksumType its,
                                              int fi, int la) {
        Section sec = connection.getRoute();
        if (sec != null && sec.getStopCount() != 0) {
            long cs = 0;
            int td = sec.getDate().getDaysSince1980();
            if (its == TalnolorDataTypes.ConnectionChecksumType.ANYDAY)
                td = 0;
            long wd;
            wd = (sec.getStop(fi).getScheduledDepartureTime() / 100 * 60)
                    + sec.getStop(fi).getScheduledDepartureTime() % 100 + td * 24 * 60;
            cs += wd;
            wd = ((0xFFFFL & cs) << (8 * 2)) + ((0xFFFF0000L & cs) >> (8 * 2));
            wd += (sec.getStop(la).getScheduledArrivalTime() / 100 * 60)
                    + sec.getStop(la).getScheduledArrivalTime() % 100 + td * 24 * 60;
            cs = ((0xFFL & wd) << (8 * 1))
                    + ((0xFF000000L & wd) >> (8 * 1))
                    + ((0xFF0000L & wd) << (8 * 1))
                    + ((0xFF00L & wd) >> (8 * 1));
            cs += (long) sec.getStop(fi).getLocation().getNumber()
                    + sec.getStop(la).getLocation().getNumber();

            if (its != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                String s = connection.getName();

                int len = 1;
                for (int j = 0; j < s.length(); j++) {
                    if (s.charAt(j) != ' ') {
                        cs += s.charAt(j) * len;

                        len++;
                    }
                }
            }
            String hex = Integer.toHexString((int) (cs & 0xFFFFFFFFL));
            return ("00000000".substring(0, 8 - hex.length()) + hex).toUpperCase() + "_3";
        } else {
            return "";
        }
    }

    /**
     * Returns -1 when no section is an EditableConnection.
     */
    public static int findFirstTrainIndex(Connection c) {
        for (int i = 0; i < c.getSectionCount(); i++) {
            SectionDetail section = c.getSection(i);
            if (section instanceof EditableConnection) {
                return i;
            }
        }
        return -1;
    }

    public static int findLastTrainIndex(Connection c) {
        for (int i = (c.getSectionCount() - 1); i >= 0; i--) {
            SectionDetail section = c.getSection(i);
            if (section instanceof EditableConnection) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Determines the first and last train section of the connection. If no
     * train is detected, <code>null</code> is returned.
     *
     * @return Indexes of the first and last train section.
     */
    @Deprecated
    public static int[] findTrainIndexRange(Connection c) {
        // Both searches test the same condition, so either both find a section or both return -1.
        int[] range = new int[2];
        range[0] = findFirstTrainIndex(c);
        range[1] = findLastTrainIndex(c);

        if (range[0] == -1 || range[1] == -1) {
            return null;
        } else {
            return range;
        }
    }

    /**
     * Scans in list order and returns the first connection dated later than dti, or on the same
     * day with a scheduled departure of at least dti's hhmm. For example, for day 100 at 0930, a
     * departure at 0915 is skipped and one at 0945 matches. A null list or no match returns 0,
     * which looks the same as a match at index 0.
     */
    public static int indexAtOrAfter(ConnectionList cl, DateTime dti) {
        if (cl != null) {
            int dt = dti.getDaysSince1980();
            int hhmm = dti.getHhmm();

            for (int i = 0; i < cl.getConnectionCount(); i++) {
                Connection c = cl.getConnection(i);
                int dtc = c.getDate().getDaysSince1980();
                if (dtc > dt || (dtc == dt && c.getDeparture().getScheduledDepartureTime() >= hhmm)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same rule as the connection-list variant, using each item's date and its stop's scheduled
     * departure.
     */
    public static int indexAtOrAfter(Fare fare, DateTime dti) {
        if (fare != null) {
            int dt = dti.getDaysSince1980();
            int hhmm = dti.getHhmm();

            for (int i = 0; i < fare.size(); i++) {
                FareItem item = fare.get(i);
                int dtc = item.getTime().getDaysSince1980();
                if (dtc > dt || (dtc == dt && item.getStop().getScheduledDepartureTime() >= hhmm)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * A value of -1 marks a missing time. Departures try the departure time, then the scheduled
     * departure, then the arrival time, then the scheduled arrival; arrivals try the mirrored
     * order. The result stays -1 only if all four are missing.
     */
    public static int resolveTime(Stop2 stop, boolean isDeparture) {
        int rc = isDeparture ? stop.getDepartureTime() : stop.getArrivalTime();

        if (rc == -1)
            rc = isDeparture ? stop.getScheduledDepartureTime()
                    : stop.getScheduledArrivalTime();
        if (rc == -1)
            rc = isDeparture ? stop.getArrivalTime() : stop
                    .getDepartureTime();
        if (rc == -1)
            rc = isDeparture ? stop.getScheduledArrivalTime() : stop
                    .getScheduledDepartureTime();

        return rc;
    }

    /**
     * Resolves the time from the connection's arrival stop with isDeparture false, and places it
     * on the connection's date.
     */
    public static DateTime getStartTime(Connection c) {
        int start = resolveTime(c.getArrival(), false);

        return DateTime.fromDayAndHhmm(c.getDate().getDaysSince1980(), start);
    }

    /**
     * Positive when dt lies after the time from getStartTime.
     */
    public static int minutesBetween(Connection c, DateTime dt) {
        return dt.toMinutes() - getStartTime(c).toMinutes();
    }

    /**
     * Packs minutes as days*10000 + hours*100 + minutes. For example, 1505 gives 25 h 5 min, which
     * is 1 day 1 h, so 10105.
     */
    public static int minutesToHhmm(int minutes) {
        int hours = minutes / 60;
        minutes %= 60;
        int days = hours / 24;
        hours %= 24;
        return (days * 100 + hours) * 100 + minutes;
    }

    /**
     * Inverse of minutesToHhmm: 10105 splits into day 1, hour 1 and minute 5, giving (24+1)*60+5 =
     * 1505.
     */
    public static int hhmmToMinutes(int hhmm) {
        int hours = hhmm / 100;
        hhmm %= 100;
        int days = hours / 100;
        hours %= 100;
        return (days * 24 + hours) * 60 + hhmm;
    }

    /**
     * A negative input returns Integer.MIN_VALUE as a marker instead of a difference. For example,
     * 1000 and 0945 give 15.
     */
    public static int timeDifference(int hhmm1, int hhmm2) {

        if (hhmm1 < 0 || hhmm2 < 0)
            return Integer.MIN_VALUE;

        int difference = ConnectionChecksum.hhmmToMinutes(hhmm1)
                - ConnectionChecksum.hhmmToMinutes(hhmm2);

        return difference;
    }

}
