/*
 * Holds one stop of a connection as a Stop2, filled by one of three static readers for different
 * record layouts. All three read the place name, category and two coordinates from a 14-byte
 * location record, whose table base is the int at offset 54. parseFull reads both the arrival and
 * the departure side. parseLegacy fills only the arrival fields, and parseCompact fills only the
 * departure fields. Stored 65535 values become -1, meaning no value, and real-time values are -1
 * whenever the reader has no attributes.
 */
package de.talnolor.data.binary;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.Stop2;
import de.talnolor.data.model.ObjectList;

import java.util.Hashtable;

public class PlatformInfo implements Stop2 {
    /**
     * Arrival platform with any leading platform word removed.
     */
    private String platformName;
    /**
     * True when a real-time arrival platform exists and differs from the scheduled one.
     */
    private boolean platformChanged;
    /**
     * Reported by isArrivalCancelled.
     */
    private boolean active;
    /**
     * Scheduled arrival time, returned by getScheduledArrivalTime, or -1 when absent.
     */
    private int rawDelay;
    /**
     * Real-time arrival time, returned by getArrivalTime, or -1 when absent.
     */
    private int delay;
    private boolean approxDelay;
    /**
     * Departure platform with any leading platform word removed.
     */
    private String platformText;
    /**
     * Departure counterpart of platformChanged.
     */
    private boolean platformUpdated;
    /**
     * Reported by isDepartureCancelled.
     */
    private boolean hidden;
    /**
     * Scheduled departure time, returned by getScheduledDepartureTime, or -1 when absent.
     */
    private int plannedStatus;
    /**
     * Real-time departure time, returned by getDepartureTime, or -1 when absent.
     */
    private int lateness;
    private boolean approxDelayFlag;
    private Location2 info;

    /**
     * Here location selects a sub-entry of the stop, and base selects the connection's stop-entry
     * block.
     */
    protected static PlatformInfo parseFull(BinaryDataReader reader, int connectionIndex, int stopIndex, int location, int base) {
        String place = null;

        Hashtable<String, String> extended = reader.getHashtableByIndex(connectionIndex, stopIndex);

        if (place == null) {
            // The location record index times 14, plus the table base, locates the record. For
            // example index 3 with base 1000 reads the name index at 1042, the category at 1044
            // and the coordinates at 1048 and 1052.
            place = reader.getStringByIndex(reader.readUnsignedShort(reader.getIntValue(base, stopIndex, location) * 14 + reader.readInt(54) + 0));
        }

        int category = reader.readInt(reader.getIntValue(base, stopIndex, location) * 14 + reader.readInt(54) + 2);
        int accessIdx = reader.getIntValue(base, stopIndex, location);
        int accessOffset = reader.readInt(54);
        int[] coords = {reader.readInt(accessIdx * 14 + accessOffset + 6), reader.readInt(accessIdx * 14 + accessOffset + 10)};

        // Reads the index of this stop's first sub-entry from the stop entry at +12. The sub-entry
        // used is prev+location.
        int prev = reader.readUnsignedShort(reader.getStride() + base + reader.getEntrySize() * stopIndex + 12);

        // Each sub-entry holds two 12-byte halves, scheduled at +0 and real-time at +12. Each half
        // has the departure time at +0, the arrival time at +2, the departure platform string
        // index at +4 and the arrival platform string index at +6.
        String altPlatform = reader.getStringByIndex(reader.readUnsignedShort(reader.getEndOffset() + (prev + location) * reader.getSubEntryCount() + 0 + 4));
        String altTarget = reader.getStringByIndex(reader.readUnsignedShort(reader.getEndOffset() + (prev + location) * reader.getSubEntryCount() + 12 + 4));
        String pName = reader.getStringByIndex(reader.readUnsignedShort(reader.getEndOffset() + (prev + location) * reader.getSubEntryCount() + 0 + 6));
        String tName = reader.getStringByIndex(reader.readUnsignedShort(reader.getEndOffset() + (prev + location) * reader.getSubEntryCount() + 12 + 6));

        boolean appDelay = extended != null && "1".equals(extended.get("approxDelay"));

        int delay = reader.readUnsignedShort(reader.getEndOffset() + (prev + location) * reader.getSubEntryCount() + 0 + 2);
        if (delay == 65535)
            delay = -1;

        int lateness = reader.readUnsignedShort(reader.getEndOffset() + (prev + location) * reader.getSubEntryCount() + 12 + 2);
        // Real-time values are dropped to -1 when the reader has no attributes, as well as when
        // they hold 65535.
        if (!reader.hasAttributes() || lateness == 65535)
            lateness = -1;

        int rawDelay = reader.readUnsignedShort(reader.getEndOffset() + (prev + location) * reader.getSubEntryCount() + 0 + 0);
        if (rawDelay == 65535)
            rawDelay = -1;

        int plannedStatus = reader.readUnsignedShort((prev + location) * reader.getSubEntryCount() + reader.getEndOffset() + 12 + 0);
        if (!reader.hasAttributes() || plannedStatus == 65535)
            plannedStatus = -1;

        PlatformInfo result = new PlatformInfo(place, category, coords[0], coords[1]);
        result.approxDelay = appDelay;
        result.platformName = stripPlatformPrefix(pName);
        // A real-time name of "---" means there is no real-time platform, so no change is
        // reported.
        result.platformChanged = reader.hasAttributes() && (!"---".equals(tName) && !tName.equals(pName));
        // The local names cross over the fields. The local lateness is the real-time arrival
        // (+12+2) and goes to delay. The local delay is the scheduled arrival (+0+2) and goes to
        // rawDelay. Likewise plannedStatus (real-time departure) goes to lateness, and rawDelay
        // (scheduled departure) goes to plannedStatus.
        result.delay = lateness;
        result.rawDelay = delay;
        result.approxDelayFlag = appDelay;
        result.platformText = stripPlatformPrefix(altPlatform);
        result.platformUpdated = reader.hasAttributes() && (!"---".equals(altTarget) && !altTarget.equals(altPlatform));
        result.lateness = plannedStatus;
        result.plannedStatus = rawDelay;

        return result;
    }

    /**
     * Fills only the arrival side. It reads the location index, platform flag, platform string and
     * scheduled arrival from the stop's fields 6, 8, 14 and 4, and the real-time values from the
     * stop entry.
     */
    protected static PlatformInfo parseLegacy(BinaryDataReader reader, int connectionIndex, int stopIndex, int base) {
        String place = null;
        boolean appDelay = false;
        // entry count of the connection; read but not used here
        reader.readUnsignedShort(connectionIndex * 12 + 74 + 6);

        Hashtable<String, String> extended = reader.getHashtableByIndex(connectionIndex, stopIndex);

        if (place == null) {
            place = reader.getStringByIndex(reader.readUnsignedShort(reader.getIntAt(connectionIndex, stopIndex, 6) * 14 + reader.readInt(54) + 0));
        }

        int category = reader.readInt(reader.getIntAt(connectionIndex, stopIndex, 6) * 14 + reader.readInt(54) + 2);
        int accessIdx = reader.getIntAt(connectionIndex, stopIndex, 6);
        int accessOffset = reader.readInt(54);
        int[] coords = {reader.readInt(accessIdx * 14 + accessOffset + 6), reader.readInt(accessIdx * 14 + accessOffset + 10)};

        String altPlatform;
        int hasPlatform = reader.getIntAt(connectionIndex, stopIndex, 8);

        // A platform string exists only when field 8 equals 2. Otherwise the platform is "".
        if (hasPlatform == 2) {
            altPlatform = reader.getStopStringAt(connectionIndex, stopIndex, 14);
        } else {
            altPlatform = "";
        }

        String newPlatform;

        if (reader.hasAttributes()) {
            // The real-time platform index is at +6 of the stop entry. Without attributes it
            // equals the scheduled platform, so platformChanged comes out false.
            newPlatform = reader.getStringByIndex(reader.readUnsignedShort(reader.getStride() + base + reader.getEntrySize() * stopIndex + 6));
        } else {
            newPlatform = altPlatform;
        }

        if (extended != null && "1".equals(extended.get("approxDelay"))) {
            appDelay = true;
        }

        int rawDelay = reader.getIntAt(connectionIndex, stopIndex, 4);
        // The real-time arrival is at +2 of the stop entry.
        int delay = reader.readUnsignedShort(reader.getStride() + base + reader.getEntrySize() * stopIndex + 2);
        if (!reader.hasAttributes() || delay == 65535) {
            delay = -1;
        }

        PlatformInfo result = new PlatformInfo(place, category, coords[0], coords[1]);
        result.approxDelay = appDelay;
        result.platformName = stripPlatformPrefix(altPlatform);
        result.platformChanged = !"---".equals(newPlatform) && !newPlatform.equals(altPlatform);
        result.delay = delay;
        result.rawDelay = rawDelay;

        return result;
    }

    /**
     * Departure-only counterpart of parseLegacy. It uses fields 2, 8, 12 and 0 for the location
     * index, platform flag, platform string and scheduled departure, and stop-entry offsets +4 and
     * +0 for the real-time platform and time.
     */
    protected static PlatformInfo parseCompact(BinaryDataReader reader, int connectionIndex, int entryIndex, int base) {
        String place = null;

        Hashtable<String, String> extended = reader.getHashtableByIndex(connectionIndex, entryIndex);

        if (place == null) {
            place = reader.getStringByIndex(reader.readUnsignedShort(reader.getIntAt(connectionIndex, entryIndex, 2) * 14 + reader.readInt(54) + 0));
        }

        int category = reader.readInt(reader.getIntAt(connectionIndex, entryIndex,2) * 14 + reader.readInt(54) + 2);
        int accessIdx = reader.getIntAt(connectionIndex, entryIndex, 2);
        int accessOffset = reader.readInt(54);
        int[] coords = {reader.readInt(accessIdx * 14 + accessOffset + 6), reader.readInt(accessIdx * 14 + accessOffset + 10)};

        String altPlatform;
        int hasPlatform = reader.getIntAt(connectionIndex, entryIndex, 8);

        if (hasPlatform == 2) {
            altPlatform = reader.getStopStringAt(connectionIndex, entryIndex, 12);
        } else {
            altPlatform = "";
        }

        String newPlatform;

        if (reader.hasAttributes()) {
            newPlatform = reader.getStringByIndex(reader.readUnsignedShort(reader.getStride() + base + reader.getEntrySize() * entryIndex + 4));
        } else {
            newPlatform = altPlatform;
        }

        boolean appDelay = extended != null && ("1".equals(extended.get("approxDelay")));
        int rawDelay = reader.getIntAt(connectionIndex, entryIndex, 0);
        int delay = reader.readUnsignedShort(reader.getStride() + base + reader.getEntrySize() * entryIndex + 0);
        if (!reader.hasAttributes() || delay == 65535) {
            delay = -1;
        }

        PlatformInfo result = new PlatformInfo(place, category, coords[0], coords[1]);
        result.approxDelayFlag = appDelay;
        result.platformText = stripPlatformPrefix(altPlatform);
        result.platformUpdated = !"---".equals(newPlatform) && !newPlatform.equals(altPlatform);
        // The real-time departure goes to lateness, and the scheduled departure to plannedStatus.
        result.lateness = delay;
        result.plannedStatus = rawDelay;

        return result;
    }

    private PlatformInfo(String place, int category, int xCoord, int yCoord) {
        this.info = new Location2(place, category, xCoord, yCoord);
        // A category of 0 sets the location's type index to 2.
        if (category == 0)
            info.setTypeIndex(2);
    }

    /**
     * Trims the text, then removes at most one leading platform word, the first one in the array
     * that matches. For example "  Gleis 7 " becomes "7", and "Pl. Gl. 3" becomes "Gl. 3".
     */
    private static String stripPlatformPrefix(String s) {
        final String[] exclusions = { "Pl. ", "Gl. ", "Gleis ", "Voie ", "Bin. ", "Per. " };
        String result = s.trim();
        for (String e : exclusions) {
            if (result.startsWith(e)) {
                result = result.substring(e.length());
                break;
            }
        }
        return result;
    }

    @Override
    public Location2 getLocation() {
        return info;
    }

    @Override
    public String getDeparturePlatform() {
        return this.platformText;
    }
    @Override
    public String getArrivalPlatform() {
        return this.platformName;
    }

    @Override
    public boolean isArrivalPlatformChanged() {
        return this.platformChanged;
    }

    @Override
    public boolean isDeparturePlatformChanged() {
        return this.platformUpdated;
    }


    @Override
    public int getScheduledArrivalTime() {
        return this.rawDelay;
    }

    @Override
    public int getScheduledDepartureTime() {
        return this.plannedStatus;
    }

    @Override
    public int getArrivalTime() {
        return this.delay;
    }

    @Override
    public int getDepartureTime() {
        return this.lateness;
    }

    @Override
    public boolean isArrivalDelayApprox() {
        return this.approxDelay;
    }
    @Override
    public boolean isDepartureDelayApprox() {
        return this.approxDelayFlag;
    }

    @Override
    public int getNoteCount() {
        return 0;
    }

    @Override
    public Note getNote(int typeIndex) {
        return null;
    }

    @Override
    public IndexedList<Attribute> getRemarks() {
        // Returns a new empty list on each call.
        return new ObjectList<>();
    }

    @Override
    public boolean isDepartureCancelled() {
        return hidden;
    }

    @Override
    public boolean isArrivalCancelled() {
        return this.active;
    }

    @Override
    public boolean isAdditional() {
        return false;
    }

    @Override
    public String getArrivalTrainUrl() {
        return null;
    }

    @Override
    public String getDepartureTrainUrl() {
        return null;
    }
}
