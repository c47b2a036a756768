/*
 * Adapts a binary journey result, read through a BinaryDataReader, to the ConnectionList
 * interface. The constructor and update both go through init, which stores the reader and
 * direction flag, builds a SectionList and gathers notes from a per-day chain of entries.
 * Connection lookups, extend and addSection go to the current SectionList. The service result,
 * titles, offset, SOT time and SOT info are read from the current reader's header and metadata on
 * each call. init never clears notes, so after an update the list still holds earlier notes, and
 * equal new notes are skipped.
 */
package de.talnolor.data.binary;

import de.talnolor.data.TalnolorDataTypes.SotMode;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Note;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Ticket;
import de.talnolor.data.model.NoticeBuilder;
import de.talnolor.data.model.SotInfoImpl;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.TextCodec;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BinaryConnectionList implements ConnectionList
{
    private JourneyRequest request;
    private SectionList sections;
    private boolean forward;
    private BinaryDataReader reader;
    private List<Note> notes;

    public BinaryConnectionList(JourneyRequest jnyReq, BinaryDataReader reader,
            boolean forward)
    {
        this.request = jnyReq;
        this.init(reader, forward);
    }

    public void update(BinaryDataReader reader, boolean forward)
    {
        this.init(reader, forward);
        // init has just replaced sections, so the new SectionList is extended to the request's
        // date before use.
        this.sections.extend(request.getDateTime());
    }

    private void init(BinaryDataReader reader, boolean forward)
    {
        this.reader = reader;
        this.forward = forward;

        if (request.isPartialSearch())
        {
            // The mode number depends on both flags: partial search gives 2 forward and 1
            // backward, and a full search gives 4 forward and 3 backward.
            sections = new SectionList(reader, forward ? 2 : 1);
        }
        else
        {
            sections = new SectionList(reader, forward ? 4 : 3);
        }

        loadNotes(reader);
    }

    private void loadNotes(BinaryDataReader reader)
    {
        // Each day i has a two-byte chain head at offset + 2 + i * 2, so with the table at offset
        // 100, day 3 reads the head at 108. If the offset is 0, no head is read. entry is still 0
        // from the loop's start or from the end of the previous chain, so no notes are collected.
        int notificationsOffset = reader.getFirstTable();
        int entry = 0;
        for (int i = 0; i < reader.getDayCount(); i++)
        {
            if (notificationsOffset != 0)
            {
                entry = reader.readUnsignedShort(notificationsOffset + 2 + i * 2);
            }

            // Walks the chain through the next-entry link at entry + 16, and stops at link 0.
            while (entry != 0)
            {
                // Entries without the bit are not turned into notes, but their link is still
                // followed.
                if (reader.hasBit(entry))
                {
                    String code, short_text, long_text, product;
                    int priority = 0;
                    code = reader.getStringAt10(entry);
                    short_text = reader.getStringAt12(entry);
                    long_text = reader.getStringAt14(entry);
                    product = reader.getStringAt(entry);

                    String p = reader.getHashtableAt(entry).get("Priority");
                    try
                    {
                        // A missing or non-numeric Priority value makes parseInt throw, and
                        // priority keeps its default of 0.
                        priority = Integer.parseInt(p);
                    }
                    catch (Exception e)
                    {
                    }

                    NoticeBuilder builder = new NoticeBuilder();
                    builder.setCode(code).setShortText(short_text)
                            .setLongText(long_text).setPriority(priority)
                            .setLabel(product).setImportant(true);
                    Note newNote = builder.build();

                    // notes is created only when the first entry qualifies, so it can stay null.
                    // getNoteCount then gives 0, and getNote must only be called with an index
                    // below that count.
                    if (notes == null)
                    {
                        notes = new ArrayList<>();
                    }
                    // Duplicates are judged by Note.equals across all days and chains, so a note
                    // repeated on several days is kept once.
                    if (!notes.contains(newNote))
                    {
                        notes.add(newNote);
                    }
                }

                entry = reader.readUnsignedShort(entry + 16);
            }
        }
    }

    @Override
    public int getConnectionCount()
    {
        return sections.getCount();
    }

    @Override
    public boolean hasEarlierConnection()
    {
        return true;
    }

    @Override
    public Connection getConnection(int index)
    {
        // Valid indexes run from 0 to getConnectionCount() - 1. With no sections, every index
        // throws.
        if (index < 0 || index >= getConnectionCount())
        {
            throw new IllegalArgumentException("no such item: " + index);
        }

        return sections.getSection(index);
    }

    @Override
    public Connection getEarlierConnection()
    {
        return null;
    }

    @Override
    public Connection getLaterConnection()
    {
        return null;
    }

    @Override
    public JourneyRequest getRequest()
    {
        return request;
    }

    @Override
    public boolean hasLaterConnection()
    {
        return true;
    }

    @Override
    public ServiceResult getServiceResult()
    {
        int producerId = this.reader.getHeaderInt();
        int errorCode = this.reader.getHeaderShort();
        ServiceResult result = null;
        // Producer 40 maps the code to the ErrorCode constant named "H_" plus the code. For
        // example, producer 40 with code 890 looks up H_890, with the message "40 890". If no such
        // constant exists, valueOf throws and H_9240 is used. Producer 30 gives null, and any
        // other producer gives CGI_FAIL.
        if (producerId == 40)
        {
            try
            {
                result = new ServiceResult(ErrorCode.valueOf("H_" + errorCode),
                        producerId + " " + errorCode);
            }
            catch (Exception e)
            {
                result = new ServiceResult(ErrorCode.H_9240,
                        producerId + " " + errorCode);
            }
        }
        else if (producerId != 30)
        {
            result = new ServiceResult(ErrorCode.CGI_FAIL,
                    producerId + " " + errorCode);
        }

        return result;
    }

    @Override
    public String getTitle()
    {
        return this.reader.getProducerName();
    }

    @Override
    public String getSubtitle()
    {
        return this.reader.getInfoText();
    }

    @Override
    public int getOffset()
    {
        return this.reader.getTypeId();
    }

    @Override
    public DateTime getSotTime()
    {
        Hashtable<String, String> attribs = reader.getMetadata();
        // Uses SOT.CalcTime when it is present and parses. Otherwise it falls back to the reader's
        // time base taken as a day offset.
        if (attribs != null && attribs.containsKey("SOT.CalcTime"))
        {
            try
            {
                return DateTime.parseDate(attribs.get("SOT.CalcTime"));
            }
            catch (Exception e)
            {
            }
        }

        return DateTime.fromDayOffset(this.reader.getTimeBase());
    }

    @Override
    public boolean hasMore()
    {
        // Reports the direction flag passed to the constructor or to the last update.
        return this.forward;
    }

    @Override
    public int getNoteCount()
    {
        return notes != null ? notes.size() : 0;
    }

    @Override
    public Note getNote(int i)
    {
        return notes.get(i);
    }

    @Override
    public SotInfo getSotInfo()
    {
        SotInfo info = null;

        Hashtable<String, String> attribs = reader.getMetadata();
        // Returns null unless the metadata has SOT.sotMode. Each mode fills only its own location
        // and train fields and leaves the rest null. An unknown mode string gives UNKNOWN with
        // every field null.
        if (attribs != null && attribs.containsKey("SOT.sotMode"))
        {
            SotMode mode;
            String currentLocation = null;
            String trainName = null;
            String previousLocation = null;
            String nextLocation = null;
            String fpLocation = null;
            switch (attribs.get("SOT.sotMode"))
            {
                case "IN_TRAIN":
                    mode = SotMode.IN_TRAIN;
                    trainName = TextCodec.collapseSpaces(attribs.get("SOT.TrainName"));
                    previousLocation = attribs.get("SOT.PreviousLoc");
                    nextLocation = attribs.get("SOT.NextLoc");
                    break;
                case "AT_PASSED_STOP":
                    mode = SotMode.AT_PASSED_STOP;
                    currentLocation = attribs.get("SOT.CurrentLoc");
                    trainName = TextCodec.collapseSpaces(attribs.get("SOT.TrainName"));
                    break;
                case "AT_CHANGE_STOP":
                    mode = SotMode.AT_CHANGE_STOP;
                    currentLocation = attribs.get("SOT.CurrentLoc");
                    fpLocation = attribs.get("SOT.FPLoc");
                    break;
                case "AT_DESTINATION":
                    mode = SotMode.AT_DESTINATION;
                    currentLocation = attribs.get("SOT.CurrentLoc");
                    break;
                default:
                    mode = SotMode.UNKNOWN;
                    break;
            }

            info = new SotInfoImpl(mode, trainName, previousLocation,
                    currentLocation, nextLocation, fpLocation);
        }
        return info;
    }

    @Override
    public List<Ticket> getTickets()
    {
        return null;
    }

    public boolean extend(DateTime date)
    {
        return sections.extend(date);
    }

    public boolean addSection(boolean after, int index)
    {
        // after true appends the section at index, and false prepends it. The SectionList's result
        // is returned unchanged.
        return after ? sections.append(index) : sections.prepend(index);
    }

}
