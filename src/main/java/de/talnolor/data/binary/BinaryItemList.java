/*
 * Lists the attribute entries of one section of one connection and reads each on demand through
 * the shared reader. index selects the connection and count the section. That section's field at
 * 18, added to the int at byte 58, leads to a count short followed by one string index per entry.
 */
package de.talnolor.data.binary;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.TypedValue2;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.Wrapped;

public class BinaryItemList implements IndexedList<Attribute>
{

  private BinaryDataReader reader;
  private int index;
  private int count;


  protected BinaryItemList(BinaryDataReader reader, int index, int count)
  {
    this.reader = reader;
    this.index = index;
    this.count = count;
  }


  @Override
  public int size()
  {
    int offId = reader.getIntAt(index, count, 18);
    return reader.readUnsignedShort(offId + reader.readInt(58) + 0);
  }

  @Override
  public TypedValue2<Attribute> getItem(int index)
  {
    int offId = reader.getIntAt(this.index, count, 18);
    // entries look like "XX: text": a two-letter code followed by the text
    String entry = reader.getStringByIndex(reader.readUnsignedShort(offId + reader.readInt(58) + 2 + (index * 2) + 0));
    // "AB: Wifi" gives code AB and text Wifi; codes missing from the metadata priorities get
    // priority -1.
    String cInit = entry.substring(0, 2);
    String value = entry.substring(4);
    int priority = reader.getAttributePriority(cInit);
    LinkInfo result = new LinkInfo(cInit, value, priority);
    return new Wrapped<Attribute>(result);
  }

  @Override
  public String getKey()
  {
    return null;
  }
}
