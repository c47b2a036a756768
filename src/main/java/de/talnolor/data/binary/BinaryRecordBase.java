/*
 * Answers ConnectionDetails queries by reading set, group and item records straight out of one
 * block of the binary data. Each id handed out is an absolute offset: the block index, plus the
 * first-record offset stored in the parent record, plus a per-kind stride from the block header
 * times the position. Callers pass these ids back as the index argument of the count, attribute,
 * name and price getters, which read fixed fields relative to that offset.
 */
package de.talnolor.data.binary;

import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Flagged;

import java.util.Hashtable;

public class BinaryRecordBase extends ConnectionDetails {
    protected BinaryDataReader reader;
    protected int baseOffset;
    protected int dataOffset;

    protected BinaryRecordBase(BinaryDataReader reader, int blockIndex, int base) {
        this.reader = reader;
        // The block index is kept as the base that every computed id is relative to.
        this.baseOffset = blockIndex;
        // Holds the position of the block's set header, which stores the first-set offset at +0
        // and the set count at +2.
        this.dataOffset = reader.computeOffset(blockIndex, base);
    }

    @Override
    public int getSetCount() {
        return reader.readUnsignedShort(this.dataOffset + 2);
    }

    @Override
    public int getSetId(int rec) {
        // For example baseOffset 100, first-set offset 20, stride 8 and rec 2 give 100+20+16 =
        // 136.
        return baseOffset + reader.readUnsignedShort(this.dataOffset + 0) + reader.getShortAt6(baseOffset) * rec;
    }

    @Override
    public Hashtable<String, String> getSetAttributes(int index) {
        return reader.readHashtable(reader.readUnsignedShort(index + 4));
    }

    @Override
    public int getGroupCount(int index) {
        return reader.readUnsignedShort(index + 2);
    }

    @Override
    public int getGroupId(int index, int base) {
        // Here index is a set id. Its +0 field locates the first group, and the stride comes from
        // the block header via getShortAt8.
        return baseOffset + reader.readUnsignedShort(index + 0) + reader.getShortAt8(baseOffset) * base;
    }

    @Override
    public int getItemCount(int index) {
        return reader.readUnsignedShort(index + 2);
    }

    @Override
    public int getItemId(int index, int base) {
        return baseOffset + reader.readUnsignedShort(index + 0) + reader.getShortAt10(baseOffset) * base;
    }

    @Override
    public Hashtable<String, String> getItemAttributes(int index) {
        // Item record layout: name string index at +0, price int at +4, currency string index at
        // +8, attribute table pointer at +10.
        return reader.readHashtable(reader.readUnsignedShort(index + 10));
    }

    @Override
    public String getItemName(int index) {
        return reader.getStringByIndex(reader.readUnsignedShort(index + 0));
    }

    @Override
    public int getItemPriceValue(int index) {
        return reader.readInt(index + 4);
    }

    @Override
    public String getItemCurrency(int index) {
        return reader.getStringByIndex(reader.readUnsignedShort(index + 8));
    }

    @Override
    public Flagged getItemFlagged(int index) {
        return null;
    }
}
