/*
 * Builds a list of notes for one connection from two sources in the binary data. The first is the
 * per-entry string tables, which hold numbered "AnnounceType.N"/"Announcement.N" pairs. The second
 * is a linked chain of records that starts at a slot in an index table. With mode -1 every entry
 * of the connection is scanned and labels other than "QualityText" are kept. Any other mode scans
 * only that entry and keeps only "QualityText". The chain then adds every record whose parent
 * value equals mode.
 */
package de.talnolor.data.binary;

import de.talnolor.data.Note;
import de.talnolor.data.model.NoticeBuilder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AnnouncementParser {
    public static List<Note> collectAnnouncements(BinaryDataReader reader, int protocol, int mode) {
        int limit;
        int idx = 0;

        List<Note> result = new ArrayList<>(16);

        // With mode -1 the entry count comes from the connection's 12-byte header slot, for
        // example protocol 2 reads offset 2*12+80 = 104. Otherwise exactly one entry, index mode,
        // is scanned.
        if (mode == -1) {
            limit = reader.readUnsignedShort(protocol * 12 + 74 + 6);
        } else {
            idx = mode;
            limit = mode + 1;
        }

        while (idx < limit) {
            int s = 0;
            Hashtable<String, String> extended = reader.getHashtableByIndex(protocol, idx);

            // Numbering starts at 0 and stops at the first missing "AnnounceType.s" key, so a gap
            // ends the scan. A null table skips the entry.
            while (extended != null && extended.containsKey("AnnounceType." + s)) {
                String value = extended.get("Announcement." + s);
                String label = extended.get("AnnounceType." + s);
                // The XOR keeps non-"QualityText" labels, including a null label, when mode is -1.
                // It keeps only "QualityText" labels for any other mode.
                if ((mode == -1) ^ "QualityText".equals(label)) {
                    NoticeBuilder builder = new NoticeBuilder();
                    builder.setCode("AnnounceType." + s).setShortText(value).setLabel(label);
                    result.add(builder.build());
                }
                ++s;
            }

            ++idx;
        }

        int offset = reader.getIndexOffset();
        int entry = 0;

        // An index offset of 0 means there is no index table, so entry stays 0 and the chain loop
        // is skipped.
        if (offset != 0) {
            offset += 2;
            // The table starts 2 bytes past the offset and holds one 2-byte chain head per
            // protocol, for example protocol 3 reads offset+2+6.
            entry = reader.readUnsignedShort(offset + protocol * 0x2);
        }

        while (entry != 0) {
            int parent = reader.getOptionalShort(entry);

            if (parent == mode) {
                String code = reader.getStringAt(entry);
                String value = reader.getStringAt10(entry);
                String content = reader.getStringAt12(entry);
                String label = reader.getStringAt14(entry);

                Hashtable<String, String> extended = reader.getHashtableAt(entry);
                String priority = extended.get("Priority");
                int priorityValue;
                // A missing or non-numeric "Priority" gives 0, because the parse failure is
                // caught.
                try {
                    priorityValue = Integer.parseInt(priority);
                } catch (Exception e) {
                    priorityValue = 0;
                }

                boolean isImportant = reader.hasBit(entry);

                NoticeBuilder builder = new NoticeBuilder();

                builder.setCode(code).setShortText(value).setLongText(content).setLabel(label).setPriority(priorityValue).setImportant(isImportant);
                result.add(builder.build());
            }

            // The link to the next record is stored at entry+16, and a link of 0 ends the chain.
            entry = reader.readUnsignedShort(entry + 16);
        }
        return result;
    }
}
