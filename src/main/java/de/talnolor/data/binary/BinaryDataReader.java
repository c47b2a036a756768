/*
 * Wraps the bytes of a binary connection result and decodes little-endian unsigned 16-bit and
 * 32-bit values, zero-terminated strings, a string pool and runs of key/value pairs from them. The
 * constructor first tries to unpack the payload and falls back to the raw bytes, then picks the
 * text encoding, accepts only version 5 or 6 at byte 0 and locates the attribute area. Many
 * accessors start from an extension header whose position is the int at byte 70, check that
 * header's leading length value before reading a field, and return a default such as 0, -1, null
 * or "---" when it is absent or too short. Key/value lookups need version 6 or later and return
 * null otherwise.
 */
package de.talnolor.data.binary;

import de.talnolor.utils.TextCodec;

import java.util.Hashtable;

/**
 * Reads values from a binary connection result buffer (little-endian).
 */
public final class BinaryDataReader implements BinarySource
{

  /**
   * The unpacked buffer when unpacking succeeds, otherwise the bytes as passed in; every read
   * indexes into it.
   */
  private byte[] data;
  /**
   * When true, readString decodes UTF-8; otherwise it decodes Latin-1.
   */
  private boolean utf8 = false;
  /**
   * Position of the attribute area; it is 0 when the buffer has none or when its version level is
   * above 1.
   */
  private int attrOffset = 0;
  /**
   * When set, hasAttributes reports false even if an attribute area exists.
   */
  private boolean ignoreAttrs = false;
  /**
   * Filled on the first getAttributePriority call and never rebuilt.
   */
  private Hashtable<String, Integer> attrCache = null;


  public BinaryDataReader(byte[] data) throws Exception
  {
    // the payload may be packed; fall back to the raw bytes otherwise
    try
    {
      this.data = com.payload.codec.unpack.PayloadUnpacker.unpack(data);
    }
    catch (Exception e)
    {
      this.data = data;
    }

    if (getCharsetName().toUpperCase().equals("UTF-8"))
    {
      utf8 = true;
    }

    if (this.data.length < 2)
    {
      throw new Exception("Empty Data");
    }

    if (!isValidVersion())
    {
      throw new Exception("Wrong Data Version");
    }

    // The attribute-area pointer is the int 12 bytes into the extension header.
    int off = readInt(70);

    if (off > 0)
    {
      off += 12;
      attrOffset = readInt(off);

      // getVersionLevel reads the first short of the area just found, so a level above 1 disables
      // the area again.
      if (getVersionLevel() > 1)
      {
        attrOffset = 0;
      }
    }
  }


  public boolean isValidVersion()
  {
    return readUnsignedShort(0) == 5 || readUnsignedShort(0) == 6;
  }

  public boolean isVersion6OrLater()
  {
    return readUnsignedShort(0) >= 6;
  }

  public int getTimeBase()
  {
    return readUnsignedShort(44);
  }

  public int getDayCount()
  {
    return readUnsignedShort(30);
  }

  public String getStringByIndex(int i)
  {
    // The argument is added as a byte offset to the pool start given by the int at byte 36.
    return readString(readInt(36) + i);
  }

  public int getFirstDay()
  {
    return readUnsignedShort(40);
  }

  public int getLastDay()
  {
    return readUnsignedShort(42);
  }

  public boolean hasRealtimeFlag()
  {
    return (readInt(66) & (2)) == 2;
  }

  public int getPriorityIndex()
  {
    int res = -1;
    int off = readInt(70);

    // Needs a header length of at least 32; a stored 0xFFFF becomes -1.
    if ((off != 0) && (readInt(off + 0) >= 32))
    {
      off += 30;
      int value = readUnsignedShort(off);

      if (value != 0xFFFF)
      {
        res = value;
      }
    }

    return res;
  }

  private String getCharsetName()
  {
    String res;
    int off = readInt(70);

    // Headers shorter than 34 bytes carry no charset field, so ISO-8859-1 is assumed.
    if ((off == 0) || (readInt(off + 0) < 34))
    {
      res = "iso-8859-1";
    }
    else
    {
      off += 32;
      res = getStringByIndex(readUnsignedShort(off));
    }

    return res;
  }

  @Override
  public String getProducerName()
  {
    String res;
    int off = readInt(70);

    if ((off == 0) || (readInt(off + 0) < 36))
    {
      res = "---";
    }
    else
    {
      off += 34;
      res = getStringByIndex(readUnsignedShort(off));
    }

    return res;
  }

  public int readUnsignedShort(int i)
  {
    // Little-endian: bytes 0x34, 0x12 give 0x1234, which is 4660.
    return (data[i + 0] & 255) + ((data[i + 1] & 255) * 256);
  }

  public int readInt(int i)
  {
    // A top byte of 0x80 or more overflows int arithmetic into a negative result; 0x80 * 16777216
    // wraps to Integer.MIN_VALUE.
    return (data[i + 0] & 255) + ((data[i + 1] & 255) * 256)
            + ((data[i + 2] & 255) * 65536)
            + ((data[i + 3] & 255) * 16777216);
  }

  public byte readByte(int i)
  {
    return data[i];
  }

  // reads a zero-terminated string
  public String readString(int i)
  {
    int len = 0;

    // Stops at a zero byte or at the end of the buffer, so a missing terminator reads to the end.
    while ((i + len < data.length) && (data[i + len] != 0))
    {
      len++;
    }

    if (utf8)
    {
      return TextCodec.decodeUtf8Range(data, i, len);
    }
    else
    {
      return TextCodec.toLatin1Range(data, i, len);
    }
  }

  public int getHeaderInt()
  {
    int res;
    int off = readInt(70);

    if (off == 0)
    {
      res = 0;
    }
    else
    {
      off += 4;
      res = readInt(off);
    }

    return res;
  }

  public int getHeaderShort()
  {
    int res;
    int off = readInt(70);

    if (off == 0)
    {
      res = 0;
    }
    else
    {
      off += 16;
      res = readUnsignedShort(off);
    }

    return res;
  }

  @Override
  public int getTypeId()
  {
    int res;
    int off = readInt(70);

    if (off == 0)
    {
      res = -1;
    }
    else
    {
      off += 8;
      res = readUnsignedShort(off);
    }

    return res;
  }

  @Override
  public String getInfoText()
  {
    String res;
    int off = readInt(70);

    if (off == 0)
    {
      res = null;
    }
    else
    {
      off += 10;
      res = getStringByIndex(readUnsignedShort(off));
    }

    return res;
  }

  public int getAttrOffset()
  {
    return attrOffset;
  }

  public int getVersionLevel()
  {
    // With no attribute area the level is taken as 1.
    return (attrOffset == 0) ? 1 : readUnsignedShort(attrOffset + 0);
  }

  public int getIndexOffset()
  {
    // Level 0 uses fixed layout values (index offset 4, stride 8, entry size 8); other levels read
    // them from the area at +4, +6 and +8.
    return (attrOffset == 0)
            ? 0
            : ((getVersionLevel() == 0) ? 4 : readUnsignedShort(
                    attrOffset + 4));
  }

  public int getStride()
  {
    return (attrOffset == 0)
            ? 0
            : ((getVersionLevel() == 0) ? 8 : readUnsignedShort(
                    attrOffset + 6));
  }

  public int getEntrySize()
  {
    return (attrOffset == 0)
            ? 0
            : ((getVersionLevel() == 0) ? 8 : readUnsignedShort(
                    attrOffset + 8));
  }

  public int getSubEntryCount()
  {
    // The sub-entry count field exists only when the index offset is above 10.
    return getIndexOffset() <= 10
            ? 0
            : readUnsignedShort(attrOffset + 10);
  }

  public int getEndOffset()
  {
    return attrOffset + readUnsignedShort(attrOffset + 12);
  }

  public int getFirstTable()
  {
    int res = 0;
    int off = readInt(70);

    if ((off != 0) && (readInt(off + 0) >= 24))
    {
      off += 20;

      int table = readInt(off);

      // A first table is accepted only when its kind short is 0 or 1.
      if ((getKind(table) == 0) || (getKind(table) == 1))
      {
        res = table;
      }
    }

    return res;
  }

  public int getKind(int table)
  {
    return readUnsignedShort(table + 0);
  }

  public String getStringAt(int table)
  {
    return getStringByIndex(readUnsignedShort(table + 0));
  }

  public int getOptionalShort(int table)
  {
    int val2 = readUnsignedShort(table + 2);

    return (val2 == 65535) ? -1 : val2;
  }

  public boolean hasBit(int table)
  {
    return (readUnsignedShort(table + 4) & 1) > 0;
  }

  public String getStringAt10(int table)
  {
    return getStringByIndex(readUnsignedShort(table + 10));
  }

  public String getStringAt12(int table)
  {
    return getStringByIndex(readUnsignedShort(table + 12));
  }

  public String getStringAt14(int table)
  {
    return getStringByIndex(readUnsignedShort(table + 14));
  }

  public Hashtable<String, String> getHashtableAt(int table)
  {
    // Returns null unless the first table's kind is 1, whatever table is passed in.
    return (getKind(getFirstTable()) != 1)
            ? null
            : readHashtable(readUnsignedShort(table + 18));
  }

  public String[] getStringPair(int idx)
  {
    String[] res = null;
    int off = readInt(70);

    // Needs a header length of at least 40. Each pair takes 4 bytes holding two string indices, so
    // idx 5 reads the shorts at table + 20 and table + 22.
    if ((off != 0) && (readInt(off + 0) >= 40))
    {
      off += 36;

      int table = readInt(off);

      if (table != 0)
      {
        res = new String[] {
          getStringByIndex(
                  readUnsignedShort(table + ((idx * 4) + 0))),
          getStringByIndex(
                  (readUnsignedShort(table + ((idx * 4) + 2))))
        };
      }
    }

    return res;
  }

  // key/value pairs are read until the "---" terminator
  public Hashtable<String, String> readHashtable(int minIdx)
  {
    // Reads consecutive pairs from minIdx until the key "---", so a later duplicate key overwrites
    // an earlier one. Setting idx to 65536 ends the loop, and 65536 also bounds the walk.
    Hashtable<String, String> result = null;

    if (isVersion6OrLater())
    {
      result = new Hashtable<String, String>();

      String[] strPair;
      int idx = minIdx;

      while (idx < 65536)
      {
        strPair = getStringPair(idx++);
        if (strPair[0].equals("---"))
        {
          idx = 65536;
        }
        else
        {
          result.put(strPair[0], strPair[1]);
        }
      }
    }
    return result;
  }

  public String findString(int minIdx, String searchKey)
  {
    // Walks the same pairs but stops at the first key that matches; the result is null if the
    // terminator comes first.
    String result = null;
    if (isVersion6OrLater())
    {
      String[] strPair;
      int idx = minIdx;

      while (idx < 65536)
      {
        strPair = getStringPair(idx++);
        if (strPair[0].equals("---"))
        {
          idx = 65536;
        }
        else if (strPair[0].equals(searchKey))
        {
          result = strPair[1];
          idx = 65536;
        }
      }
    }
    return result;
  }

  public Hashtable<String, String> getMetadata()
  {
    Hashtable<String, String> ht = null;

    int off = readInt(70);

    // Metadata needs a header length of at least 50; the short at +48 is the first pair index of
    // its run.
    if ((off != 0) && (readInt(off + 0) >= 50))
    {
      off += 48;
      ht = readHashtable(readUnsignedShort(off));
    }

    return ht;
  }

  public int getServiceTableOffset()
  {
    int res = 0;
    int off = readInt(70);

    // The service table pointer at header + 44 needs a length of at least 48; otherwise the result
    // is 0, which callers treat as no table.
    if ((off != 0) && (readInt(off + 0) >= 48))
    {
      off += 44;
      res = readInt(off);
    }

    return res;
  }

  public int getExtraTable()
  {
    int res = 0;
    int off = readInt(70);

    if ((off != 0) && (readInt(off + 0) >= 44))
    {
      off = off + 40;

      int table = readInt(off);

      // The extra table is returned only when its first short is 1.
      if ((table != 0) && (readUnsignedShort(table + 0) == 1))
      {
        res = table;
      }
    }

    return res;
  }

  public int computeOffset(int idx, int subIdx)
  {
    // Entries begin 12 bytes in, and their size is the short at idx + 4; with size 20 and subIdx 3
    // the result is idx + 72.
    return idx + 12 + (readUnsignedShort(idx + 4) * subIdx);
  }

  public int getShortAt6(int idx)
  {
    return readUnsignedShort(idx + 6);
  }

  public int getShortAt8(int idx)
  {
    return readUnsignedShort(idx + 8);
  }

  public int getShortAt10(int idx)
  {
    return readUnsignedShort(idx + 10);
  }

  // priorities are stored as "*XX=value*YY=value..."
  public int getAttributePriority(String cinit)
  {
    if (attrCache == null)
    {
      attrCache = new Hashtable<String, Integer>();

      Hashtable<String, String> meta = getMetadata();
      if (meta != null)
      {
        String attrPrios = meta.get("AttributePrios");
        if (attrPrios != null)
        {
          // Each entry is '*', a two-character code, one separator character, and a value up to
          // the next '*'. For example "*AB=5*CD=12" caches AB as 5 and CD as 12, and values that
          // are not numbers are skipped.
          int attrStart = attrPrios.indexOf("*", 0);
          int attrEnd;
          String attrCInit;
          while (attrStart != -1)
          {
            attrCInit = attrPrios.substring(attrStart + 1, attrStart + 3);

            attrEnd = attrPrios.indexOf("*", attrStart + 4);
            String attrWert = attrPrios.substring(attrStart + 4,
                    attrEnd == -1 ? attrPrios.length() : attrEnd);
            try
            {
              attrCache.put(attrCInit,
                      Integer.valueOf(attrWert));
            }
            catch (Exception e)
            {
            }

            attrStart = attrEnd;
          }
        }
      }
    }

    Integer prio = attrCache.get(cinit);
    // Codes without a cached priority give -1.
    return prio == null
            ? -1
            : prio.intValue();
  }

  public void setIgnoreAttrs(boolean ignore)
  {
    ignoreAttrs = ignore;
  }

  protected Hashtable<String, String> getHashtableByIndex(int idx, int subIdx)
  {
    // A negative subIdx takes the connection-level run through the service table slot idx*2, and
    // gives null without a table. Otherwise the section entry's short at 16 is the first pair
    // index.
    return (subIdx < 0)
            ?
            ((getServiceTableOffset() == 0)
            ? null
            : readHashtable(readUnsignedShort(getServiceTableOffset() + (idx * 2))))
            :
            readHashtable(getIntAt(idx, subIdx, 16));
  }

  protected int getIntAt(int connectionIndex, int idx, int offset)
  {
    // The int at 74 + connectionIndex*12 + 2 points to 20-byte section entries based at 74. For
    // example pointer 100, section 2 and field 8 read the short at 74 + 100 + 40 + 8 = 222.
    return readUnsignedShort(readInt(connectionIndex * 12 + 74 + 2) + 74
            + (idx * 20) + offset);
  }

  protected String getStopStringAt(int connectionIndex, int idx, int offset)
  {
    return getStringByIndex(readUnsignedShort(readInt(connectionIndex * 12 + 74
            + 2) + 74 + (idx * 20) + offset));
  }

  protected int getIntValue(int idx, int row, int offset)
  {
    // The row's start is read at stride + idx + entrySize*row + 12, and the result is read
    // relative to the area end at (lineStart + offset) * subEntryCount + 24.
    int lineStart = readUnsignedShort(getStride() + idx + (getEntrySize() * row)
            + 12);
    int lineOffset = getEndOffset();

    return readUnsignedShort((lineStart + offset) * getSubEntryCount()
            + lineOffset + 24);
  }

  // checks the day bit of the connection's service day bit field
  protected boolean testBit(int idx, int day)
  {
    day += 0;

    // The header record's first short plus the int at 32 locates the day record: the short at +2
    // is the first covered byte, the short at +4 is the byte count, and the bits start at +6.
    int ptrStart = readUnsignedShort(74 + idx * 12 + 0);

    int offset = readUnsignedShort(ptrStart + readInt(32) + 2);
    int last = (offset + readUnsignedShort(ptrStart + readInt(32) + 4)) * 8;
    // Only days in [first*8, (first+count)*8) are tested, most significant bit first. With first 1
    // and count 2, days 8 to 23 are covered, and day 10 becomes bit 2 of byte 0, mask 0x20.
    if (offset * 8 <= day && last > day)
    {
      day -= offset * 8;

      byte bitField = readByte(ptrStart + readInt(32) + 6 + (day >> 3));

      if ((bitField & (1 << (7 - (day & 7)))) != 0)
      {
        return true;
      }
    }
    return false;
  }

  public boolean hasAttributes()
  {
    return (attrOffset > 0) && !ignoreAttrs;
  }
}
