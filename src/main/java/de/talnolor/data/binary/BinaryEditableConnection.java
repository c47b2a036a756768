/*
 * Presents one leg of a binary journey result, picked by a connection index and a stop index, as
 * an EditableConnection. Text values come from the attribute table the reader returns for that
 * pair, or from a fixed-size row read by readField. Status flags come from a per-stop row located
 * by tableOffset, stride and entry size. Notes are gathered once at construction. Details load
 * through the TaskFactory: DetailLoadListener sets and clears the loading flag that isBlocked
 * reports, and isReady depends on a map arriving through onConnectionMap. setSelectedIndex decides
 * which day getDate returns.
 */
package de.talnolor.data.binary;

import android.support.annotation.NonNull;

import de.talnolor.data.Attribute;
import de.talnolor.data.Bounds;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.Descriptor;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Named;
import de.talnolor.data.Note;
import de.talnolor.data.Section;
import de.talnolor.data.Stop2;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.model.JourneyHandle;
import de.talnolor.data.model.ObjectList;
import de.talnolor.net.TaskFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BinaryEditableConnection implements EditableConnection
{
    /**
     * Package-private so DetailLoadListener can set it: true on notifyUpdate and false on
     * notifyDetailChange.
     */
    boolean loading;
    private Section section;
    private Named transfers;
    private BinaryDataReader reader;
    private ConnectionMap connectionMap;
    private List<Note> notes;
    private int connIndex;
    private int stopIndex;
    private int tableOffset;
    /**
     * -1 means no day has been chosen, and getDate then searches for the first running day. Any
     * other value is used directly as a day offset.
     */
    private int selectedIndex = -1;

    public BinaryEditableConnection(BinaryDataReader reader, int connIndex,
            int stopIndex, int tableOffset)
    {
        super();

        this.loading = false;
        this.reader = reader;
        this.connIndex = connIndex;
        this.stopIndex = stopIndex;
        this.tableOffset = tableOffset;

        // Notes are collected once here and are not refreshed by any later call.
        this.notes = AnnouncementParser.collectAnnouncements(this.reader,
                this.connIndex, this.stopIndex);
    }

    @Override
    public String getName()
    {
        StringBuilder name = new StringBuilder(readField(10).trim());

        // collapse runs of spaces
        int idp;
        // Removes one space from each double space until none are left. For example, "ICE   123"
        // (three spaces) becomes "ICE 123" after two passes.
        while ((idp = name.toString().indexOf("  ")) != -1)
        {
            name.deleteCharAt(idp);
        }
        return name.toString().trim();
    }

    @Override
    public String getLineId()
    {
        return null;
    }

    @Override
    public String getDisplayName()
    {
        return getName();
    }

    @Override
    public String getCat()
    {
        return getAttribute("Category");
    }

    @Override
    public String getNr()
    {
        return getAttribute("Number");
    }

    @Override
    public String getLine()
    {
        return getLineName();
    }

    @Override
    public String getLineName()
    {
        return getAttribute("Line");
    }

    /**
     * Never null: missing or blank values give "". getItxt relies on this when it calls length().
     */
    @NonNull
    private String getAttribute(String name)
    {
        Hashtable<String, String> baseAttrs = reader.getHashtableByIndex(connIndex, stopIndex);
        if (baseAttrs != null)
        {
            String attr = baseAttrs.get(name);
            // Blank values count as missing, and values are returned trimmed.
            if (attr != null && !attr.trim().equals(""))
            {
                return attr.trim();
            }
        }
        return "";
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

    @Override
    public String getAdmin()
    {
        Hashtable<String, String> baseAttrs = reader.getHashtableByIndex(connIndex, stopIndex);
        return baseAttrs != null ? baseAttrs.get("AdminCode") : null;
    }

    @Override
    public String getOp()
    {
        Hashtable<String, String> baseAttrs = reader.getHashtableByIndex(connIndex, stopIndex);
        return baseAttrs != null ? baseAttrs.get("Operator") : null;
    }

    @Override
    public Bounds getStats()
    {
        return null;
    }

    @Override
    public int getProductClass()
    {
        if (reader.isVersion6OrLater())
        {
            // From version 6 on, the int in column 16 indexes the product attribute record. Class
            // is parsed from it, and a missing or non-numeric value falls through to 0. Older
            // versions always give 0.
            int productAttrIndex = this.reader.getIntAt(connIndex, stopIndex,
                    16);
            try
            {
                return Integer.parseInt(reader.findString(productAttrIndex, "Class"));
            }
            catch (Exception e)
            {
            }
        }
        return 0;
    }

    @Override
    public ProblemState getProblemState()
    {
        if (!reader.hasAttributes())
        {
            return ProblemState.INTIME;
        }

        // The stop's row starts at tableOffset + stride + stopIndex * entrySize, and its flag int
        // is at +8. For example, offset 200, stride 40, entry size 16 and stop 2 read the int at
        // 280. getChangeRating reads the same int.
        int currentStopAttributes = reader.readInt(this.tableOffset + reader.getStride()
                + stopIndex
                * reader.getEntrySize() + 8);

        // Either bit alone is enough for CANCEL.
        if ((currentStopAttributes & 0x20) == 0x20 || (currentStopAttributes & 0x10) == 0x10)
        {
            return ProblemState.CANCEL;
        }

        return ProblemState.INTIME;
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
    public String getItxtS()
    {
        return getName();
    }

    @Override
    public String getItxt()
    {
        String line = getLineName();
        // getLineName never returns null, so length() is safe. An empty line falls back to the
        // category.
        return line.length() == 0 ? getCat() : line;
    }

    @Override
    public String getId()
    {
        return null;
    }

    @Override
    public String getDepartureText()
    {
        return null;
    }

    @Override
    public String getDirection()
    {
        String direction = null;
        // From version 6 on, the direction comes from the product record's Direction value. Older
        // versions use string field 16 of the row. Either way one known prefix is removed, and the
        // placeholder "---" becomes null.
        if (reader.isVersion6OrLater())
        {
            int productAttrIndex = this.reader.getIntAt(connIndex, stopIndex,
                    16);
            direction = reader.findString(productAttrIndex, "Direction");
            direction = stripDirection(direction);
        }
        else if (readField(16) != null)
        {
            direction = readField(16).trim();
            direction = stripDirection(direction);
        }

        return "---".equals(direction) ? null : direction;
    }

    private static String stripDirection(String s)
    {
        // Only the first matching prefix is removed, and only once. For example, "Dir. Hbf"
        // becomes "Hbf".
        String prefixes[] = new String[] { "Dir. ", "nach " };
        s = s.trim();
        for (String prefix : prefixes)
        {
            if (s.startsWith(prefix))
            {
                s = s.substring(prefix.length());
                break;
            }
        }
        return s;
    }

    @Override
    public Descriptor getTimes()
    {
        return new JourneyHandle(null, getArrival(), getDate());
    }

    @Override
    public boolean isFavorite()
    {
        return true;
    }

    @Override
    public Section getRoute()
    {
        return section;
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
    public DateTime getDate()
    {
        if (selectedIndex == -1)
        {
            // first day on which this connection runs
            int firstDay = reader.getFirstDay();
            // The day range is inclusive. For example, firstDay 100 and lastDay 106 give 7 days.
            // If the connection's bit is first set at i = 3, day 103 is returned, and if no bit is
            // set the result is null.
            int days = reader.getLastDay() - firstDay + 1;
            int i = 0;
            for (; i < days; i++)
            {
                if (reader.testBit(connIndex, i))
                {
                    firstDay += i;
                    break;
                }
            }
            return i >= days ? null : DateTime.fromDayOffset(firstDay);
        }
        else
        {
            return DateTime.fromDayOffset(selectedIndex);
        }
    }

    @Override
    public int getStopCount()
    {
        // Without sub-entries only the two end stops are counted. Otherwise the short at +14 of
        // the stop's row counts intermediate stops, and 2 is added for the ends: a stored 3 gives
        // 5.
        if (reader.getSubEntryCount() <= 0)
        {
            return 2;
        }

        return reader.readUnsignedShort(this.tableOffset + reader.getStride()
                + stopIndex * reader.getEntrySize() + 14) + 2;
    }

    @Override
    public Stop2 getStop(int i)
    {
        // Index 0 uses the same parser as getArrival, and the last index the same as getDeparture.
        // Indexes in between are shifted down by one for parseFull, so with 5 stops, indexes 1 to
        // 3 read intermediate stops 0 to 2.
        if (i == 0)
        {
            return PlatformInfo.parseCompact(reader, connIndex, stopIndex, tableOffset);
        }

        if (i == getStopCount() - 1)
        {
            return PlatformInfo.parseLegacy(reader, connIndex, stopIndex, tableOffset);
        }

        return PlatformInfo.parseFull(reader, connIndex, stopIndex, i - 1, tableOffset);
    }

    @Override
    public IndexedList<Attribute> getAttributes()
    {
        return new BinaryItemList(reader, connIndex, stopIndex);
    }

    @Override
    public int getChangeDuration()
    {
        return 0;
    }

    @Override
    public IndexedList<TripIdentity> getTripIdentities()
    {
        return new ObjectList<>();
    }

    @Override
    public IndexedList<String> getProductNames()
    {
        ObjectList<String> list = new ObjectList<>();
        list.addItem(getName());
        return list;
    }

    @Override
    public IndexedList<String> getProductNumbers()
    {
        ObjectList<String> list = new ObjectList<>();
        list.addItem(getNr());
        return list;
    }

    @Override
    public IndexedList<String> getDirections()
    {
        ObjectList<String> list = new ObjectList<>();
        String direction = getDirection();
        if (direction != null)
        {
            list.addItem(direction);
        }
        return list;
    }

    @Override
    public boolean isPreferredRoute()
    {
        return true;
    }

    @Override
    public Stop2 getArrival()
    {
        return PlatformInfo.parseCompact(reader, connIndex, stopIndex, tableOffset);
    }

    @Override
    public Stop2 getDeparture()
    {
        return PlatformInfo.parseLegacy(reader, connIndex, stopIndex, tableOffset);
    }

    @Override
    public int getDistance()
    {
        return -1;
    }

    @Override
    public int getDuration()
    {
        // Column 4 is passed before column 0 to timeDifference, and the minute result is converted
        // by minutesToHhmm.
        return ConnectionChecksum.minutesToHhmm(ConnectionChecksum.timeDifference(reader.getIntAt(connIndex, stopIndex, 4), reader.getIntAt(connIndex, stopIndex, 0)));
    }

    @Override
    public boolean isWalk()
    {
        // the same ABO check as isSubscribable
        return isSubscribable();
    }

    @Override
    public ChangeRating getChangeRating()
    {
        if (!reader.hasAttributes())
        {
            return ChangeRating.NO_INFO;
        }
        int index = tableOffset;
        int dataRowStride = reader.getStride();
        int dataRowIndex = stopIndex;
        int dataRowEntrySize = reader.getEntrySize();
        index += dataRowStride;
        index += dataRowIndex * dataRowEntrySize;

        int changeRatingFlags = reader.readInt(index + 8);

        // Only the low three bits count. Values 1, 2, 4 and 5 map to ratings, and 0, 3, 6 and 7
        // give NO_INFO. For example, flags 0x2D give 5 and so GUARANTEED. Bit 0x20 in that same
        // value also makes getProblemState return CANCEL.
        changeRatingFlags &= 0x07;
        switch (changeRatingFlags)
        {
            case 0x01:
                return ChangeRating.IMPOSSIBLE;
            case 0x02:
                return ChangeRating.UNLIKELY;
            case 0x04:
                return ChangeRating.REACHABLE;
            case 0x05:
                return ChangeRating.GUARANTEED;
        }
        return ChangeRating.NO_INFO;
    }

    @Override
    public int getSectionCount()
    {
        return 0;
    }

    @Override
    public Connection3 getConnectionAt(int index)
    {
        return null;
    }

    @Override
    public boolean isDetailed()
    {
        return reader.getSubEntryCount() > 0;
    }

    @Override
    public boolean isReady()
    {
        // Becomes true only once onConnectionMap has stored a non-null map.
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
    public void loadDetails(TaskFactory factory, ConnectionUpdateListener listener)
    {
        // The task receives a BinaryConnection for the whole connection index, plus this leg and
        // its stop index as the target the results are for.
        factory.createJourneyTask(this.reader, new BinaryConnection(this.reader, connIndex), stopIndex, this, listener).execute(new Void[0]);
    }

    @Override
    public boolean isBlocked()
    {
        return loading;
    }

    @Override
    public void onResult(TaskFactory taskFactory, ConnectionUpdateListener listener)
    {
        // The listener is wrapped in a DetailLoadListener, so the task's callbacks also update the
        // loading flag that isBlocked reports.
        taskFactory.createFavoriteTask(true, this, new DetailLoadListener(this, listener)).execute(new Void[0]);
    }

    @Override
    public boolean isCancelled()
    {
        return false;
    }

    @Override
    public boolean isSubscribable()
    {
        Hashtable<String, String> baseAttrs = reader.getHashtableByIndex(connIndex, stopIndex);
        if (baseAttrs != null)
        {
            // Only an ABO value of "no", in any letter case, makes this false. A missing table or
            // value gives true. isWalk returns the same result.
            String abo = baseAttrs.get("ABO");
            if (abo != null && abo.equalsIgnoreCase("no"))
            {
                return false;
            }
        }
        return true;
    }

    public void setSection(Section section)
    {
        this.section = section;
    }

    private String readField(int fieldOffset)
    {
        // The connection's data offset is the int at +2 of its 12-byte entry in a table starting
        // at 74. For example, connection 3 reads the int at 112. The stop's 20-byte row then lies
        // 74 bytes past that offset, and the field holds a two-byte string reference.
        int connectionDataOffset = reader.readInt(74 + (connIndex * 12) + 2);
        // rows of 20 bytes per stop
        int dataRowOffset = connectionDataOffset + 74
                + stopIndex * 20;
        return reader.readString(reader.readUnsignedShort(dataRowOffset
                + fieldOffset));
    }

    @Override
    public void setTransfers(Named transfers)
    {
        this.transfers = transfers;
    }

    @Override
    public Named getTransfers()
    {
        return transfers;
    }

    @Override
    public JourneyFrequency getStops()
    {
        return null;
    }

    @Override
    public List<String> getNotes()
    {
        return new ArrayList<>();
    }

    /**
     * Passing -1 restores the lookup of the first running day in getDate.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }
}
