/*
 * Presents one stop entry of a binary result, picked by a connection index and a stop index, as a
 * StopItem. Times, change rating, GIS type and flags are read from the reader on each call, while
 * notes are gathered once in the constructor. For entries that isDeleted accepts, the constructor
 * also builds the segment list and a coordinate map. Both come from a geometry block addressed by
 * the header int at 62 plus the entry's column 14. BinarySegment reads its records through the
 * package-private reader and getSegmentOffset, which starts just past the coordinate list.
 */
package de.talnolor.data.binary;

import de.talnolor.data.Attribute;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.ConnectionMapBuilder;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.RouteData;
import de.talnolor.data.Segment;
import de.talnolor.data.StopItem;
import de.talnolor.data.Stop2;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.TaskFactory;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.IVGisType;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class BinaryStopItem implements StopItem
{
    final BinaryDataReader reader;
    private ConnectionMap connectionMap;
    private Vector<Segment> segments;
    private List<Note> notes;
    private final int connIndex;
    private final int stopIndex;
    private final int tableOffset;

    public BinaryStopItem(BinaryDataReader reader, int connIndex, int stopIndex,
            int tableOffset)
    {
        this.reader = reader;
        this.connIndex = connIndex;
        this.stopIndex = stopIndex;
        this.tableOffset = tableOffset;

        this.notes = AnnouncementParser.collectAnnouncements(this.reader,
                this.connIndex, this.stopIndex);

        // Otherwise segments and connectionMap stay null, so hasSegments and isReady
        // return false until a setter is called.
        if (this.isDeleted())
        {
            this.loadSegments();
            this.loadCoordinates();
        }
    }

    private void loadCoordinates()
    {
        Vector<GeoPoint> points = new Vector<>();
        // The block starts with a two-byte count, followed by 8-byte pairs with latitude first.
        // GeoPoint receives longitude first. For example, point 2 is read at block + base + 18.
        final int baseDataOffset = reader.getIntAt(connIndex, stopIndex, 14);
        for (int index = 0; index < getEntryCount(); index++)
        {
            int off = this.reader.readInt(62) + baseDataOffset
                    + 2
                    + index * 8;
            int latitude = this.reader.readInt(off + 0);
            int longitude = this.reader.readInt(off + 4);
            GeoPoint point = new GeoPoint(longitude, latitude);
            points.add(point);
        }
        // With a count of 0 the map is still built, from an empty point list.
        connectionMap = new ConnectionMapBuilder().addKey(points).build();
    }

    private int getEntryCount()
    {
        // A zero header int at 62 means no geometry block, so the count is 0 and no coordinates or
        // segment records are read.
        if (reader.readInt(62) == 0)
        {
            return 0;
        }

        int baseDataOffset = reader.getIntAt(connIndex, stopIndex, 14);

        return reader.readUnsignedShort(this.reader.readInt(62) + baseDataOffset + 0);
    }

    private void loadSegments()
    {
        this.segments = new Vector<Segment>();

        // Bit 0 of the header int at 66 chooses between segment records and a single name from
        // column 12. An empty or null name leaves an empty vector, and hasSegments still reports
        // true.
        if (usesSegmentList())
        {
            for (int i = 0; i < getSegmentListCount(); i++)
            {
                this.segments.add(new BinarySegment(this, i));
            }
        }
        else
        {
            String name = reader.getStopStringAt(connIndex, stopIndex, 12);
            if (name != null && name.length() > 0)
            {
                this.segments.add(new de.talnolor.data.model.LocationInfo(name));
            }
        }
    }

    @Override
    public Stop2 getArrival()
    {
        return PlatformInfo.parseCompact(this.reader, connIndex, stopIndex, tableOffset);
    }

    @Override
    public Stop2 getDeparture()
    {
        return PlatformInfo.parseLegacy(this.reader, this.connIndex, this.stopIndex, tableOffset);
    }

    @Override
    public int getDistance()
    {
        return -1;
    }

    @Override
    public int getDuration()
    {
        return ConnectionChecksum.minutesToHhmm(ConnectionChecksum.timeDifference(reader.getIntAt(connIndex, stopIndex, 4), reader.getIntAt(connIndex, stopIndex, 0)));
    }

    @Override
    public String getIconName()
    {
        Hashtable<String, String> baseAttrs = reader.getHashtableByIndex(connIndex, stopIndex);
        if (baseAttrs != null && baseAttrs.containsKey("Icon"))
        {
            return baseAttrs.get("Icon");
        }
        return "";
    }

    @Override
    public boolean isWalk()
    {
        return false;
    }

    @Override
    public ChangeRating getChangeRating()
    {
        if (!reader.hasAttributes())
        {
            return ChangeRating.NO_INFO;
        }

        // The flag int at +8 of the stop's row is decoded by its low three bits. For example,
        // flags 0x2D give 5, which is GUARANTEED.
        switch (reader.readInt(this.tableOffset + reader.getStride() + stopIndex
                * reader.getEntrySize() + 8) & 0x07)
        {
            case 1:
                return ChangeRating.IMPOSSIBLE;
            case 2:
                return ChangeRating.UNLIKELY;
            case 4:
                return ChangeRating.REACHABLE;
            case 5:
                return ChangeRating.GUARANTEED;
            default:
                return ChangeRating.NO_INFO;
        }
    }

    @Override
    public IndexedList<Attribute> getAttributes()
    {
        return new BinaryItemList(this.reader, this.connIndex, this.stopIndex);
    }

    @Override
    public int getChangeDuration()
    {
        return 0;
    }

    @Override
    public int getNoteCount()
    {
        return notes.size();
    }

    @Override
    public Note getNote(int i)
    {
        return notes.get(i);
    }

    @Override
    public boolean isReady()
    {
        return connectionMap != null;
    }

    @Override
    public ConnectionMap getConnectionMap()
    {
        return connectionMap;
    }

    @Override
    public void onConnectionMap(ConnectionMap map)
    {
        connectionMap = map;
    }

    @Override
    public void onResult(TaskFactory factory, ConnectionUpdateListener listener)
    {
        // No task is started. The listener immediately receives an UNKNOWN result with empty text.
        listener.notifyDetailChange(new ServiceResult(ErrorCode.UNKNOWN, ""));
    }

    @Override
    public boolean hasSegments()
    {
        return segments != null;
    }

    @Override
    public Vector<Segment> getSegments()
    {
        return segments;
    }

    @Override
    public void setSegments(Vector<Segment> segments)
    {
        this.segments = segments;
    }

    @Override
    public IVGisType getGisType()
    {
        // Column 8 decides the type: 3 gives TRANSFER, 4 DEVIATION, and 1 a GisRoutingType lookup.
        // A missing or unrecognised routing type falls back to WALK, and any other column value
        // gives UNKNOWN.
        int gisType = this.reader.getIntAt(this.connIndex, this.stopIndex, 8);
        if (gisType == 3)
        {
            return IVGisType.TRANSFER;
        }
        if (gisType == 1)
        {
            Hashtable<String, String> gisAttributes = reader.getHashtableByIndex(this.connIndex, this.stopIndex);
            if (gisAttributes != null && gisAttributes.containsKey("GisRoutingType"))
            {
                switch (gisAttributes.get("GisRoutingType"))
                {
                    case "BIKE":
                        return IVGisType.BIKE;
                    case "CAR":
                        return IVGisType.CAR;
                    case "FOOT":
                        return IVGisType.WALK;
                }
            }
            return IVGisType.WALK;
        }
        else if (gisType == 4)
        {
            return IVGisType.DEVIATION;
        }
        else
        {
            return IVGisType.UNKNOWN;
        }
    }

    @Override
    public boolean isCancelled()
    {
        Hashtable<String, String> baseAttrs = reader.getHashtableByIndex(connIndex, stopIndex);
        if (baseAttrs != null)
        {
            String hide = baseAttrs.get("Hide");
            // Only the exact value "1" hides the entry.
            if (hide != null && hide.equals("1"))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDeleted()
    {
        // first or last stop of a walk, bike or car leg
        int lastStopIndex = reader.readUnsignedShort((74) + (connIndex * 12) + 6);
        return (stopIndex == 0 || stopIndex == --lastStopIndex)
                && (getGisType() != IVGisType.TRANSFER
                 && getGisType() != IVGisType.DEVIATION
                 && getGisType() != IVGisType.UNKNOWN);
    }

    @Override
    public boolean isPreferredRoute()
    {
        return false;
    }

    @Override
    public boolean isReplaced()
    {
        return false;
    }

    @Override
    public RouteData getTrip()
    {
        return null;
    }

    @Override
    public int getForegroundColor()
    {
        return 0;
    }

    @Override
    public int getBackgroundColor()
    {
        return 0;
    }

    @Override
    public int getPositiveAltitude()
    {
        return -1;
    }

    @Override
    public int getNegativeAltitude()
    {
        return -1;
    }

    @Override
    public int getMinimumAltitude()
    {
        return -1;
    }

    @Override
    public int getMaximumAltitude()
    {
        return -1;
    }

    private boolean usesSegmentList()
    {
        return (reader.readInt(66) & 1) == 1;
    }

    final int getSegmentOffset()
    {
        // The segment table follows the coordinate list. For example, with 5 points it starts at
        // base + block + 2 + 40. Its first two bytes hold the segment count.
        return reader.getIntAt(connIndex, stopIndex, 14)
                + this.reader.readInt(62) + 2 + getEntryCount() * 8;
    }

    private int getSegmentListCount()
    {
        // The count is 0 unless the flag is set, a geometry block exists and the entry's column 14
        // is positive.
        return (usesSegmentList() && this.reader.readInt(62) > 0
                && reader.getIntAt(connIndex, stopIndex, 14) > 0) ? reader.readUnsignedShort(getSegmentOffset() + 0)
                : 0;
    }

}
