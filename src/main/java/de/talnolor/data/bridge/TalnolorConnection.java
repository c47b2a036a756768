/*
 * Turns one native kernel connection into a Connection object holding copied values. The
 * constructor reads the id, endpoints, date, duration, transfer count and validity, then wraps
 * every section as a Journey or IvSection, so the caller can release the native handle afterwards.
 * The important-attribute count and both checksums are computed on first request and then cached.
 * The other Connection methods answer with fixed values.
 */
package de.talnolor.data.bridge;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;
import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.SotInfo;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.jni.HLibConSection;
import de.talnolor.jni.HLibConnection;
import de.talnolor.jni.HLibDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection built from the kernel's connection data
 */
public class TalnolorConnection implements Connection
{
    /**
     * Kernel connection id; getId builds on it, and KernelConnectionList caches by the same id.
     */
    private final int key;
    private final KernelStop departure;
    private final KernelStop arrival;
    private final DateTime date;
    /**
     * Holds the connection duration in minutes, which getDuration returns; the number of changes
     * is kept in transferCount.
     */
    private final int changeCount;
    private final int durationSeconds;
    private final int transferCount;
    private final TripIdentity attributeList;
    private List<ConnectionSectionBase> sections;

    /**
     * -1 means not counted yet; countImportantAttributes replaces it on first use.
     */
    private int importantCount = -1;
    /**
     * Both checksums stay null until first requested.
     */
    private String checksum = null;
    private String anydayChecksum = null;

    protected TalnolorConnection(HLibConnection connectionData)
    {
        key = connectionData.getId();

        // Departure comes from the first section and arrival from the last, at index
        // getSectionCount() - 1; a connection with one section uses it for both.
        HLibConSection firstSection = connectionData.getSection(0);
        departure = new KernelStop(firstSection.getDeparture());
        firstSection.release();
        HLibConSection lastSection = connectionData.getSection(connectionData.getSectionCount() - 1);
        arrival = new KernelStop(lastSection.getArrival());
        lastSection.release();

        HLibDate date = connectionData.getDate();
        this.date = HLibConverter.toDataDate(date);
        date.release();

        changeCount = HLibConverter.toMinutes(connectionData.getDuration());

        // getDurationSeconds is narrowed to int by a cast.
        durationSeconds = (int) connectionData.getDurationSeconds();

        transferCount = connectionData.getTransferCount();

        // TrainTripIdentity gets null as its second argument here.
        attributeList = new TrainTripIdentity(connectionData.getAttributeList(), null);
        loadSections(connectionData);
    }

    private void loadSections(HLibConnection connectionData)
    {
        sections = new ArrayList<ConnectionSectionBase>();
        for (int i = 0; i < connectionData.getSectionCount(); i++)
        {
            HLibConSection nativeSection = connectionData.getSection(i);

            ConnectionSectionBase section;
            // Section type 2 becomes a Journey; every other type becomes an IvSection.
            if (nativeSection.getType() == 2)
            {
                section = new Journey(nativeSection);
            } else
            {
                section = new IvSection(nativeSection);
            }
            sections.add(section);
            // Released right after wrapping; ConnectionSectionBase copies the start time and
            // attributes in its constructor.
            nativeSection.release();
        }
    }

    @Override
    public int getNoteCount()
    {
        return 0;
    }

    @Override
    public Note getNote(int index)
    {
        return null;
    }

    @Override
    public de.talnolor.data.Stop2 getDeparture()
    {
        return departure;
    }

    @Override
    public de.talnolor.data.Stop2 getArrival()
    {
        return arrival;
    }

    @Override
    public DateTime getDate()
    {
        return date;
    }

    @Override
    public int getDuration()
    {
        return changeCount;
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
        return transferCount;
    }

    @Override
    public int getSectionCount()
    {
        return sections.size();
    }

    @Override
    public SectionDetail getSection(int index)
    {
        return sections.get(index);
    }

    @Override
    public TripIdentity getValidity()
    {
        return attributeList;
    }

    @Override
    public double getEcoValue()
    {
        return 0;
    }

    @Override
    public String getId()
    {
        // The prefix K is put before the kernel id, so key 42 gives "K42".
        return "K" + key;
    }

    @Override
    public ConnectionGisType getGisType()
    {
        return ConnectionGisType.WITHWALK;
    }

    @Override
    public boolean hasImportantAttributes()
    {
        countImportantAttributes();
        return importantCount > 0;
    }

    private void countImportantAttributes()
    {
        // Counted only once. The threshold is read from IMPORTANT_ATTRIBUTE_THRESHOLD (default 2)
        // during that first count, so later configuration changes are not seen.
        if (importantCount < 0)
        {
            importantCount = 0;
            for (int j = 0; j < sections.size(); j++)
            {
                IndexedList<Attribute> remarks = sections.get(j).getAttributes();
                for (int k = 0; k < remarks.size(); k++)
                {
                    // An attribute counts when its value index is at most the threshold: indexes
                    // 1, 3 and 2 with threshold 2 give a count of 2.
                    if (remarks.getItem(k).getValue().getIndex() <= AppFeatureConfig.getInstance()
                        .getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2))
                    {
                        importantCount++;
                    }
                }
            }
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
        return -1;
    }

    @Override
    public ProblemState getProblemState()
    {
        return ProblemState.NOINFO;
    }

    @Override
    public Alternatives getAlternatives()
    {
        return Alternatives.NO_ALTERNATIVE;
    }

    @Override
    public ChangeRating getChangeRating()
    {
        return ChangeRating.NO_INFO;
    }

    @Override
    public SubscriptionState getSubscriptionState()
    {
        return SubscriptionState.NO;
    }

    @Override
    public ConnectionDetails getAttributes()
    {
        return null;
    }

    @Override
    public int getHint()
    {
        // The hint is the same transfer count that getChangeCount returns.
        return transferCount;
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
        String result;
        if (checksum != null)
        {
            result = checksum;
        } else
        {
            // Computed from this connection on the first call and kept; a null result would be
            // computed again on the next call.
            checksum = ConnectionChecksum.computeChecksum(this, ConnectionChecksumType.NORMAL);
            result = checksum;
        }
        return result;
    }

    @Override
    public String getChecksumAnyDay()
    {
        String result;
        if (anydayChecksum != null)
        {
            result = anydayChecksum;
        } else
        {
            // Cached the same way as getChecksum, using the ANYDAY checksum type.
            anydayChecksum = ConnectionChecksum.computeChecksum(this, ConnectionChecksumType.ANYDAY);
            result = anydayChecksum;
        }
        return result;
    }

    @Override
    public ConnectionErrorType getErrorType()
    {
        return ConnectionErrorType.OK;
    }
}
