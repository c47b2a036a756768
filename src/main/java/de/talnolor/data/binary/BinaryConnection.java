/*
 * Presents one connection of a binary result as a Connection, reading its fields on demand from a
 * shared BinaryDataReader by the connection's position in the result. The constructor finds the
 * connection's attribute block, collects its notes and builds one section object per section:
 * BinaryEditableConnection when the section's type value is 2, BinaryStopItem otherwise.
 * getSection, getGisType and getSubscriptionState work from that section list. Most other getters
 * read the 12-byte header record at 74 + index*12 or key/value runs reached through the service
 * table. setSelectedIndex fixes the day that getDate reports and passes it on to the editable
 * sections, and both checksums are computed once and then cached.
 */
package de.talnolor.data.binary;

import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;
import de.talnolor.data.Note;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.model.DatePeriod;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class BinaryConnection implements Connection
{

  /**
   * Shared reader over the whole result buffer; every value of this connection is read through it.
   */
  private BinaryDataReader reader;
  /**
   * Position of this connection in the result; it selects the header record at 74 + index*12 and
   * the connection's slots in the per-connection tables.
   */
  private int index;
  /**
   * Absolute position of this connection's attribute block, or 0 when the buffer has no attribute
   * area or the connection's slot holds 0; every section receives it too.
   */
  private int offset;
  private List<Note> stops;
  private Vector<SectionDetail> parts;
  /**
   * Day offset set by setSelectedIndex; -1 means none is set, so getDate searches for the first
   * running day instead.
   */
  private int selectedIndex = -1;
  private String checksum = null;
  private String anydayChecksum = null;
  /**
   * When set, getAttributes returns this instead of reading a new record.
   */
  private ConnectionDetails cachedTrip;


  public BinaryConnection(BinaryDataReader reader, int index)
  {
    this.reader = reader;
    this.index = index;

    // Each connection's 16-bit slot sits at base + indexOffset + index*2 and holds a position
    // relative to the attribute base; for index 3 the short at base + indexOffset + 6 is read.
    offset = reader.getAttrOffset();

    if (offset > 0)
    {
      int relOffset = reader.readUnsignedShort(offset + reader.getIndexOffset() + (index * 2));
      // A slot of 0 marks a connection without attributes, so offset becomes 0 rather than
      // pointing at the base itself.
      if (relOffset != 0)
      {
        offset = relOffset + offset;
      }
      else
      {
        offset = 0;
      }
    }

    // Notes are collected once here, and getNoteCount and getNote serve them from this list.
    stops = AnnouncementParser.collectAnnouncements(reader, index, -1);

    parts = new Vector<SectionDetail>();

    // section type 2 gets its own section implementation
    for (int i = 0; i < getSectionCount(); i++)
    {
      // Reads the short at byte 8 of section i's 20-byte entry; only type-2 sections become
      // editable and later take part in setSelectedIndex.
      if (reader.getIntAt(this.index, i, 8) == 2)
      {
        parts.add(new BinaryEditableConnection(reader, this.index, i, offset));
      }
      else
      {
        parts.add(new BinaryStopItem(reader, this.index, i, offset));
      }
    }
  }


  @Override
  public Stop2 getDeparture()
  {
    // Departure comes from section 0 and arrival from the last section, so with no sections the
    // arrival lookup passes -1.
    return PlatformInfo.parseCompact(reader, index, 0, offset);
  }

  @Override
  public Stop2 getArrival()
  {
    return PlatformInfo.parseLegacy(reader, index, getSectionCount() - 1, offset);
  }

  @Override
  public DateTime getDate()
  {
    // With no day selected, scans the service day bits from the period's first day and returns the
    // first day the connection runs. Example: first day 100 and last day 106 give count 7; if bits
    // 0 and 1 are clear and bit 2 is set, the result is day offset 102. If no bit is set, the
    // result is null.
    if (selectedIndex == -1)
    {
      int start = reader.getFirstDay();
      int count = reader.getLastDay() - start + 1;
      int i;

      for (i = 0; (i < count) && !reader.testBit(index, i); i++)
      {
      }

      return (i >= count)
              ? null
              : DateTime.fromDayOffset(i + start);
    }
    else
    {
      // The selected value goes straight to fromDayOffset, while the scan result above has the
      // first day added to it.
      return DateTime.fromDayOffset(selectedIndex);
    }
  }

  @Override
  public int getDuration()
  {
    // Duration, change count and section count are unsigned shorts at bytes 10, 8 and 6 of this
    // connection's 12-byte header record.
    return reader.readUnsignedShort(74 + index * 12 + 10);
  }

  @Override
  public int getUsableTime()
  {
    return -1;
  }

  @Override
  public int getDistance()
  {
    return 0;
  }

  @Override
  public int getChangeCount()
  {
    return reader.readUnsignedShort(74 + index * 12 + 8);
  }

  @Override
  public int getSectionCount()
  {
    return reader.readUnsignedShort(74 + index * 12 + 6);
  }

  @Override
  public SectionDetail getSection(int part)
  {
    return parts.get(part);
  }

  @Override
  public TripIdentity getValidity()
  {

    // The period bounds come from the metadata keys FPBegin and FPEnd when those are present and
    // parse; otherwise the buffer's first and last day are used.
    DateTime from = null;
    DateTime to = null;
    Hashtable<String, String> header = reader.getMetadata();

    if (header != null)
    {
      if (header.containsKey("FPBegin"))
      {
        from = DateTime.parseDate(header.get("FPBegin"));
      }

      if (header.containsKey("FPEnd"))
      {
        to = DateTime.parseDate(header.get("FPEnd"));
      }
    }

    if (from == null)
    {
      from = DateTime.fromDayOffset(reader.getFirstDay());
    }

    if (to == null)
    {
      to = DateTime.fromDayOffset(reader.getLastDay());
    }

    // This local offset hides the field. The header record's first short, added to the int at byte
    // 32, leads to a short that is the caption's string index.
    int offset = reader.readUnsignedShort(74 + index * 12 + 0);
    String caption = reader.getStringByIndex(reader.readUnsignedShort(offset
            + reader.readInt(32) + 0));

    // The day-bit string is built for the same from/to range, so its length matches the period
    // when ServiceBits is present.
    return new DatePeriod(from, to, buildServiceBits(from, to), caption);
  }

  @Override
  public double getEcoValue()
  {
    return -1;
  }

  @Override
  public String getId()
  {
    // The service table holds one 16-bit start index per connection at table + index*2. The
    // key/value run starting there is searched for ConnectionId, and the result is null when the
    // table is absent.
    int offset = reader.getServiceTableOffset();
    if (offset == 0)
    {
      return null;
    }
    else
    {
      offset = reader.readUnsignedShort(offset + index * 2);
      return reader.findString(offset, "ConnectionId");
    }
  }

  @Override
  public ConnectionGisType getGisType()
  {
    ConnectionGisType res;

    // A single StopItem section maps its routing type: FOOT gives WALKONLY, BIKE gives BIKEONLY,
    // CAR gives CARONLY, and any other or missing value gives UNKNOWN.
    if ((getSectionCount() == 1) && (getSection(0) instanceof StopItem))
    {
      Hashtable<String, String> info = reader.getHashtableByIndex(index, 0);

      if ((info != null) && info.containsKey("GisRoutingType"))
      {
        String routingType = info.get("GisRoutingType");

        if (routingType.equals("FOOT"))
        {
          return ConnectionGisType.WALKONLY;
        }
        else if (routingType.equals("BIKE"))
        {
          return ConnectionGisType.BIKEONLY;
        }
        else if (routingType.equals("CAR"))
        {
          return ConnectionGisType.CARONLY;
        }
      }

      res = ConnectionGisType.UNKNOWN;
    }
    else if ((getSection(0) instanceof StopItem)
            || (getSection(getSectionCount() - 1) instanceof StopItem))
    {
      Hashtable<String, String> info = reader.getHashtableByIndex(index, 0);
      boolean has_bike = false;
      boolean has_car = false;

      if ((info != null) && info.containsKey("GisRoutingType"))
      {
        String routingType = info.get("GisRoutingType");

        if (routingType.equals("BIKE"))
        {
          has_bike = true;
        }
        else if (routingType.equals("CAR") || routingType.equals("P+R"))
        {
          has_car = true;
        }
      }

      info = reader.getHashtableByIndex(index, getSectionCount() - 1);

      if ((info != null) && info.containsKey("GisRoutingType"))
      {
        String routingType = info.get("GisRoutingType");

        if (routingType.equals("BIKE"))
        {
          has_bike = true;
        }
        else if (routingType.equals("CAR") || routingType.equals("P+R"))
        {
          has_car = true;
        }
      }

      if (has_car)
      {
        res = ConnectionGisType.WITHCAR;
      }
      else if (has_bike)
      {
        res = ConnectionGisType.WITHBIKE;
      }
      else
      {
        res = ConnectionGisType.WITHWALK;
      }
    }
    else
    {
      // No end section is a StopItem, so the result is WITHWALK with no table lookup.
      res = ConnectionGisType.WITHWALK;
    }

    return res;
  }

  @Override
  public boolean hasImportantAttributes()
  {
    int offset = reader.getServiceTableOffset();
    if (offset == 0)
    {
      return false;
    }
    else
    {
      offset = reader.readUnsignedShort(offset + index * 2);
      // Comparing from the constant side makes a missing HighPriorityAttr key, where findString
      // returns null, give false.
      return "1".equals(reader.findString(offset, "HighPriorityAttr"));
    }
  }

  @Override
  public String getReconstructionKey()
  {
    return null;
  }

  @Override
  public int getProblemSectionIndex()
  {
    int res = -1;

    if (reader.hasAttributes())
    {
      // The short at attribute block + 4 is the problem section; 65535 marks none and maps to -1,
      // as does a buffer without attributes.
      int val = reader.readUnsignedShort(offset + 4);

      if (val != 65535)
      {
        res = val;
      }
    }

    return res;
  }

  @Override
  public ProblemState getProblemState()
  {
    ProblemState state;

    if (!reader.hasAttributes())
    {
      state = ProblemState.INTIME;
    }
    else
    {
      // Uses the low byte of the block's first int: 1 means TOOLATE, 2 or 4 mean CANCEL, and
      // anything else or no attributes means INTIME.
      int val = reader.readInt(offset + 0) & 0xFF;

      if (val == 2)
      {
        state = ProblemState.CANCEL;
      }
      else if (val == 1)
      {
        state = ProblemState.TOOLATE;
      }
      else if (val == 4)
      {
        state = ProblemState.CANCEL;
      }
      else
      {
        state = ProblemState.INTIME;
      }
    }

    return state;
  }

  @Override
  public Alternatives getAlternatives()
  {
    Alternatives alt;

    if (!reader.hasAttributes())
    {
      alt = Alternatives.NO_ALTERNATIVE;
    }
    else
    {
      // The second byte is masked but not shifted, so 256 means that byte is 1 (HAS_ALTERNATIVE)
      // and 512 means it is 2 (IS_ALTERNATIVE).
      int val = reader.readInt(offset + 0) & 0xFF00;

      if (val == 256)
      {
        alt = Alternatives.HAS_ALTERNATIVE;
      }
      else if (val == 512)
      {
        alt = Alternatives.IS_ALTERNATIVE;
      }
      else
      {
        alt = Alternatives.NO_ALTERNATIVE;
      }
    }

    return alt;
  }

  @Override
  public ChangeRating getChangeRating()
  {
    int val;
    ChangeRating rate;

    if (!reader.hasAttributes())
    {
      rate = ChangeRating.NO_INFO;
    }
    else
    {
      // The three lowest bits of the int at block + 8 give 0..7; only 5, 4, 2 and 1 map to a
      // rating, and 0, 3, 6 and 7 give NO_INFO.
      val = reader.readInt(offset + 8) & 7;

      switch (val)
      {
        case 5:
          rate = ChangeRating.GUARANTEED;
          break;

        case 4:
          rate = ChangeRating.REACHABLE;
          break;

        case 2:
          rate = ChangeRating.UNLIKELY;
          break;

        case 1:
          rate = ChangeRating.IMPOSSIBLE;
          break;

        default:
          rate = ChangeRating.NO_INFO;
          break;
      }
    }

    return rate;
  }

  @Override
  public SubscriptionState getSubscriptionState()
  {
    SubscriptionState state;
    SectionDetail sd;
    int cancel = 0;
    int capable = 0;

    // Counts editable sections as capable and walking sections as cancel. The result is NO when no
    // section walks, YES when the two counts are equal, and PARTIAL otherwise; two editable and
    // two walking sections give YES, two editable and one walking give PARTIAL.
    for (int i = 0, cnt = getSectionCount(); i < cnt; i++)
    {
      sd = getSection(i);

      if (sd instanceof EditableConnection)
      {
        capable++;
      }

      if (sd.isWalk())
      {
        cancel++;
      }
    }

    if (cancel == 0)
    {
      state = SubscriptionState.NO;
    }
    else if (cancel == capable)
    {
      state = SubscriptionState.YES;
    }
    else
    {
      state = SubscriptionState.PARTIAL;
    }

    return state;
  }

  @Override
  public ConnectionDetails getAttributes()
  {
    if (cachedTrip != null)
    {
      return cachedTrip;
    }

    // An extra-table position of 0 means no attribute record, so null is returned; otherwise each
    // call builds a new record object.
    int pool = reader.getExtraTable();
    return (pool == 0)
            ? null
            : new BinaryRecordBase(reader, pool, index);
  }

  // one character per day: '1' if the connection runs on that day
  private String buildServiceBits(DateTime from, DateTime to)
  {
    // Returns null when the buffer has no service table, whichever branch would otherwise apply.
    String res = null;
    int offset = reader.getServiceTableOffset();

    if (offset != 0)
    {
      offset = reader.readUnsignedShort(offset + index * 2);
      Hashtable<String, String> header = reader.readHashtable(offset);

      if ((header != null) && header.containsKey("ServiceBits"))
      {
        // Each hex digit becomes four characters, most significant bit first, so "A3" becomes
        // "10100011". The result is then cut to the number of days from `from` to `to` inclusive,
        // so a 5-day period keeps "10100".
        String serviceBits = header.get("ServiceBits");
        char[] buf = new char[serviceBits.length() * 4];

        for (int i = 0; i < serviceBits.length(); i++)
        {
          String bin = Integer.toBinaryString(Integer.parseInt(String.valueOf(serviceBits
                  .charAt(i)), 16));

          // toBinaryString drops leading zeros, so digit 3 gives "11", which is padded to "0011"
          // to keep every day in its place.
          while (bin.length() < 4)
          {
            bin = "0" + bin;
          }

          for (int j = 3; j >= 0; j--)
          {
            buf[i * 4 + j] = bin.charAt(j);
          }
        }
        res = new String(buf).substring(0, to.getDaysSince1980()
                - from.getDaysSince1980() + 1);
      }
      else
      {
        // Without a ServiceBits key, each day from the first to the last day adds '1' or '0'
        // according to testBit.
        StringBuffer stb = new StringBuffer();

        for (int i = 0; i <= reader.getLastDay() - reader.getFirstDay(); i++)
        {
          if (reader.testBit(index, i))
          {
            stb.append('1');
          }
          else
          {
            stb.append('0');
          }
        }

        res = stb.toString();
      }
    }

    return res;
  }

  @Override
  public int getNoteCount()
  {
    return stops.size();
  }

  @Override
  public Note getNote(int position)
  {
    return stops.get(position);
  }

  public void setSelectedIndex(int selectedIndex)
  {
    // The same day is passed to every editable section, so their times match the date this
    // connection reports.
    this.selectedIndex = selectedIndex;

    for (SectionDetail item : parts)
    {
      if (item instanceof BinaryEditableConnection)
      {
        ((BinaryEditableConnection)item).setSelectedIndex(selectedIndex);
      }
    }
  }

  protected int getOffsetIndex()
  {
    return index;
  }

  @Override
  public int getHint()
  {
    int code = 0;
    // A sub-index of -1 selects the connection-level table through the service table. A HintCode
    // that does not parse as an integer leaves the hint at 0.
    Hashtable<String, String> hh = reader.getHashtableByIndex(index, -1);
    if ((hh != null) && hh.containsKey("HintCode"))
    {
      try
      {
        code = Integer.parseInt(hh.get("HintCode"));
      }
      catch (Exception e)
      {
      }
    }

    return code;
  }

  @Override
  public boolean isSotAllowed()
  {
    return false;
  }

  @Override
  public boolean isPreferredRoute()
  {
    return false;
  }

  @Override
  public SotInfo getSotInfo()
  {
    return null;
  }

  @Override
  public ReservationState getReservationState()
  {
    return ReservationState.UNKNOWN;
  }

  @Override
  public String getChecksum()
  {
    if (checksum != null)
    {
      return checksum;
    }

    // Computed from this object on the first call and reused afterwards.
    checksum = ConnectionChecksum.computeChecksum(this, ConnectionChecksumType.NORMAL);
    return checksum;
  }

  @Override
  public String getChecksumAnyDay()
  {
    if (anydayChecksum != null)
    {
      return anydayChecksum;
    }

    anydayChecksum = ConnectionChecksum.computeChecksum(this, ConnectionChecksumType.ANYDAY);
    return anydayChecksum;
  }

  @Override
  public ConnectionErrorType getErrorType()
  {
    return ConnectionErrorType.OK;
  }
}
