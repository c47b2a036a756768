/*
 * Reads one route segment of a stop item from a table of 12-byte records. The records start two
 * bytes past the item's segment offset. Each record holds name, line and operator string
 * references plus start and end values. Line and operator turn the placeholder "---" into null.
 * Length, attributes and notes are fixed empty values.
 */
package de.talnolor.data.binary;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.Segment;
import de.talnolor.data.model.ObjectList;

class BinarySegment implements Segment
{
    final BinaryStopItem stopItem;
    private final int index;

    BinarySegment(BinaryStopItem stopItem, int index)
    {
        this.stopItem = stopItem;
        this.index = index;
    }

    @Override
    public String getName()
    {
        // Record index i starts at offset + 2 + i * 12, so index 1 starts at offset + 14. The name
        // reference is at +0, start at +2, end at +4, line at +6 and operator at +8.
        return stopItem.reader.readString(stopItem.reader.readUnsignedShort(stopItem.getSegmentOffset()
                + 2
                 + index * 12 + 0));
    }

    @Override
    public String getLine()
    {
        String ret = stopItem.reader.readString(stopItem.reader.readUnsignedShort(stopItem.getSegmentOffset()
                + 2
                 + index * 12 + 6));
        return "---".equals(ret) ? null : ret;
    }

    @Override
    public String getOperator()
    {
        String ret = stopItem.reader.readString(stopItem.reader.readUnsignedShort(stopItem.getSegmentOffset()
                + 2
                 + index * 12 + 8));
        return "---".equals(ret) ? null : ret;
    }

    @Override
    public int getStart()
    {
        return stopItem.reader.readUnsignedShort(stopItem.getSegmentOffset() + 2
                + index * 12 + 2);
    }

    @Override
    public int getEnd()
    {
        return stopItem.reader.readUnsignedShort(stopItem.getSegmentOffset() + 2
                + index * 12 + 4);
    }

    @Override
    public int getLength()
    {
        return 0;
    }

    @Override
    public IndexedList<Attribute> getAttributes()
    {
        return new ObjectList<Attribute>();
    }

    @Override
    public int getNoteCount()
    {
        return 0;
    }

    @Override
    public Note getNote(int i)
    {
        return null;
    }

}
