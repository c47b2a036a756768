/*
 * Turns one stop of a journey from the HCI response model into a Stop2 value. Static factories
 * take a connection leg, or a single journey stop, and resolve its location and target indices
 * against the shared HCICommon lists. They collapse scheduled and real platform strings into one
 * platform and parse times, leaving absent values at -1. They also collect type A remarks and stop
 * messages before the getters expose the result. A departure factory fills only departure fields,
 * an arrival factory only arrival fields, and fromStop fills both on one object.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.Stop2;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.ObjectList;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic representation of a stop during a journey.
 */
public class StopEvent implements Stop2
{
    /**
     * Built by the constructor from the HCI location, and its notes seed the messages list.
     */
    private Location2 location;
    private String depPlatform;
    private String arrPlatform;
    /**
     * Every time field stays -1 when the stop carries no such time, so getters return -1 for a
     * missing arrival or departure.
     */
    private int arrScheduledTime = -1;
    private int arrRealTime = -1;
    private int depScheduledTime = -1;
    private int depRealTime = -1;
    /**
     * Resolved only when the stop's target index is not -1, otherwise it stays null.
     */
    private Location2 depTargetLocation;
    private Location2 arrTargetLocation;
    private boolean arrPlatformChanged;
    private boolean depPlatformChanged;
    private boolean depCancelled;
    private boolean arrCancelled;
    /**
     * Copied from the leg's approximate-delay setting and returned by isArrivalDelayApprox and
     * isDepartureDelayApprox.
     */
    private boolean arrFlag;
    private boolean depFlag;
    private boolean isAdditional;
    private String arrTrainCompositionUrl = null;
    private String depTrainCompositionUrl = null;
    /**
     * Location notes come first, then stop messages appended by applyMessages, and the note
     * getters index into this one list.
     */
    private List<Note> messages;
    /**
     * Holds only type A remarks referenced by the location, each as a LinkInfo.
     */
    private ObjectList<Attribute> remarks;

    /**
     * Creates a new Stop instance for the departure stop of a certain leg of a connection.
     * <p>
     * The connection is needed to determine the respective leg and whether
     * approximation is active for it.
     *
     * @param conn      the connection the new Stop is part of
     * @param legIndex  the index of the leg whose departure stop is used
     */
    protected static StopEvent fromConnectionDeparture(HCIConnection conn, HCICommon common, int legIndex)
    {
        // Legs without a journey object count as not approximated.
        boolean approxActive = false;
        if (conn.getSecL().get(legIndex).getJny() != null)
        {
            approxActive = conn.getSecL().get(legIndex).getJny().getApproxDelay().booleanValue();
        }
        return fromDepartureStop(common, conn.getSecL().get(legIndex).getDep(), approxActive);
    }

    /**
     * Creates a new Stop instance for a certain departure stop.
     *
     * @param journeyStop   the departure Stop
     * @param approxActive  whether approximation is active for this stop
     */
    protected static StopEvent fromDepartureStop(HCICommon common, HCIJourneyStop journeyStop, boolean approxActive)
    {
        // The stop's location index is looked up in the common location list that all stops of the
        // response share.
        final HCILocation hciLocation = common.getLocL().get(journeyStop.getLocX());

        String dPlatfS = null;
        String dPlatfR = null;
        int dTimeS = -1;
        int dTimeR = -1;
        boolean dCncl = false;
        if (journeyStop != null)
        {
            // Empty platform strings are treated like missing ones, so the fallback below only
            // sees null or real text.
            if ((journeyStop.getDPlatfS() != null) && (!journeyStop.getDPlatfS().equals("")))
            {
                dPlatfS = journeyStop.getDPlatfS();
            }
            if ((journeyStop.getDPlatfR() != null) && (!journeyStop.getDPlatfR().equals("")))
            {
                dPlatfR = journeyStop.getDPlatfR();
            }
            if (journeyStop.getDTimeS() != null)
            {
                // Times are converted by HciUtils.parseTime into the int form the getters return.
                dTimeS = HciUtils.parseTime(journeyStop.getDTimeS());
            }
            if (journeyStop.getDTimeR() != null)
            {
                dTimeR = HciUtils.parseTime(journeyStop.getDTimeR());
            }
            dCncl = journeyStop.getDCncl();
        }
        StopEvent dep = new StopEvent(hciLocation, common);
        dep.depFlag = approxActive;
        dep.depPlatformChanged = journeyStop.getDPlatfCh();
        // A changed platform or a missing scheduled one selects the real platform, otherwise the
        // scheduled one wins. For example, scheduled "3" and real "5" with the change flag set
        // gives "5", and without the flag gives "3". If both are missing the result is null.
        dep.depPlatform = (dep.depPlatformChanged || (dPlatfS== null)) ? dPlatfR : dPlatfS;
        dep.depRealTime = dTimeR;
        dep.depScheduledTime = dTimeS;
        dep.depCancelled = dCncl;
        dep.isAdditional = journeyStop.getIsAdd();
        dep.depTrainCompositionUrl = journeyStop.getDTrnCmpSX() != null ? journeyStop.getDTrnCmpSX().getUrl() : null;
        // An index of -1 means no target. Otherwise the target is converted from the common list
        // and given type index 102.
        if (journeyStop.getDLocX().intValue() != -1)
        {
            LocationConverter locationConverter = new LocationConverter();
            dep.depTargetLocation = locationConverter.fromHciLocation(common.getLocL().get(journeyStop.getDLocX().intValue()), common);
            dep.depTargetLocation.setTypeIndex(102);
        }
        // Only remarks of type A become link remarks, each carrying the remark's code, text and
        // priority.
        for (Integer remIdx : hciLocation.getRRefL())
        {
            HCIRemark remark = common.getRemL().get(remIdx);
            if (remark.getType() == HCIRemarkType.A)
            {
                dep.remarks.addItem(new LinkInfo(remark.getCode(), remark.getTxtN(), remark.getPrio().intValue()));
            }
        }
        // Stop messages are appended after the location notes that the constructor already copied.
        applyMessages(dep, journeyStop, common);
        return dep;
    }

    /**
     * Creates a new Stop instance for the arrival stop of a certain leg of a connection.
     * <p>
     * The connection is needed to determine the respective leg and whether
     * approximation is active for it.
     *
     * @param conn      the connection the new Stop is part of
     * @param legIndex  the index of the leg whose arrival stop is used
     */
    protected static StopEvent fromConnectionArrival(HCIConnection conn, HCICommon common, int legIndex)
    {
        boolean approxActive = false;
        if (conn.getSecL().get(legIndex).getJny() != null)
        {
            // Same approximation lookup as in fromConnectionDeparture, applied here to the leg's
            // arrival stop.
            approxActive = conn.getSecL().get(legIndex).getJny().getApproxDelay().booleanValue();
        }
        return fromArrivalStop(common, conn.getSecL().get(legIndex).getArr(), approxActive);
    }

    /**
     * Creates a new Stop instance for a certain arrival stop.
     *
     * @param journeyStop   the arrival Stop
     * @param approxActive  whether approximation is active for this stop
     */
    protected static StopEvent fromArrivalStop(HCICommon common, HCIJourneyStop journeyStop, boolean approxActive)
    {
        final HCILocation hciLocation = common.getLocL().get(journeyStop.getLocX());
        String aPlatfS = null;
        String aPlatfR = null;
        int aTimeS = -1;
        int aTimeR = -1;
        boolean aCncl = false;
        if (journeyStop != null)
        {
            if ((journeyStop.getAPlatfS() != null) && (!journeyStop.getAPlatfS().equals("")))
            {
                aPlatfS = journeyStop.getAPlatfS();
            }
            if ((journeyStop.getAPlatfR() != null) && (!journeyStop.getAPlatfR().equals("")))
            {
                aPlatfR = journeyStop.getAPlatfR();
            }
            if (journeyStop.getATimeS() != null)
            {
                aTimeS = HciUtils.parseTime(journeyStop.getATimeS());
            }
            if (journeyStop.getATimeR() != null)
            {
                aTimeR = HciUtils.parseTime(journeyStop.getATimeR());
            }
            aCncl = journeyStop.getACncl();
        }
        StopEvent arr = new StopEvent(hciLocation, common);
        arr.arrFlag = approxActive;
        arr.arrPlatformChanged = journeyStop.getAPlatfCh();
        // Same platform choice as for departures, using the arrival scheduled, real and change
        // values.
        arr.arrPlatform = (arr.arrPlatformChanged || (aPlatfS == null)) ? aPlatfR : aPlatfS;
        arr.arrRealTime = aTimeR;
        arr.arrScheduledTime = aTimeS;
        arr.arrCancelled = aCncl;
        arr.isAdditional = journeyStop.getIsAdd();
        arr.arrTrainCompositionUrl = journeyStop.getATrnCmpSX() != null ? journeyStop.getATrnCmpSX().getUrl() : null;
        // Arrival target is resolved the same way as the departure target, with -1 meaning none.
        if (journeyStop.getALocX().intValue() != -1)
        {
            LocationConverter locationConverter = new LocationConverter();
            arr.arrTargetLocation = locationConverter.fromHciLocation(common.getLocL().get(journeyStop.getALocX().intValue()), common);
            arr.arrTargetLocation.setTypeIndex(102);
        }
        for (Integer remIdx : hciLocation.getRRefL())
        {
            HCIRemark remark = common.getRemL().get(remIdx);
            if (remark.getType() == HCIRemarkType.A)
            {
                arr.remarks.addItem(new LinkInfo(remark.getCode(), remark.getTxtN(), remark.getPrio().intValue()));
            }
        }
        applyMessages(arr, journeyStop, common);
        return arr;
    }

    /**
     * Creates a new Stop instance for an intermediate stop of a certain leg of a connection.
     *
     * @param conn       the connection the new Stop is part of
     * @param legIndex   the index of the leg containing the stop
     * @param stopIndex  the index of the stop within the leg's journey
     */
    protected static StopEvent fromConnectionStop(HCIConnection conn, HCICommon common, int legIndex, int stopIndex)
    {
        boolean approxActive = false;
        if (conn.getSecL().get(legIndex).getJny() != null)
        {
            approxActive = conn.getSecL().get(legIndex).getJny().getApproxDelay().booleanValue();
        }
        // Intermediate stops come from the leg journey's stop list at stopIndex.
        return fromStop(common, conn.getSecL().get(legIndex).getJny().getStopL().get(stopIndex), approxActive);
    }

    /**
     * Creates a new Stop instance with departure and arrival data for a certain stop.
     *
     * @param stop          the Stop
     * @param approxActive  whether approximation is active for this stop
     */
    protected static StopEvent fromStop(HCICommon common, HCIJourneyStop stop, boolean approxActive)
    {
        final HCILocation hciLocation = common.getLocL().get(stop.getLocX());
        String dPlatfS = null;
        String dPlatfR = null;
        int dTimeS = -1;
        int dTimeR = -1;
        boolean dCncl = false;
        if (stop != null)
        {
            if ((stop.getDPlatfS() != null) && (!stop.getDPlatfS().equals("")))
            {
                dPlatfS = stop.getDPlatfS();
            }
            if ((stop.getDPlatfR() != null) && (!stop.getDPlatfR().equals("")))
            {
                dPlatfR = stop.getDPlatfR();
            }
            if (stop.getDTimeS() != null)
            {
                dTimeS = HciUtils.parseTime(stop.getDTimeS());
            }
            if (stop.getDTimeR() != null)
            {
                dTimeR = HciUtils.parseTime(stop.getDTimeR());
            }
            dCncl = stop.getDCncl().booleanValue();
        }
        // One object receives both the departure block and the arrival block that follows.
        StopEvent dep = new StopEvent(hciLocation, common);
        dep.depFlag = approxActive;
        dep.depPlatformChanged = stop.getDPlatfCh();
        dep.depPlatform = (dep.depPlatformChanged || (dPlatfS== null)) ? dPlatfR : dPlatfS;
        dep.depRealTime = dTimeR;
        dep.depScheduledTime = dTimeS;
        dep.depCancelled = dCncl;
        dep.isAdditional = stop.getIsAdd();
        dep.depTrainCompositionUrl = stop.getDTrnCmpSX() != null ? stop.getDTrnCmpSX().getUrl() : null;
        int aTimeS = -1;
        int aTimeR = -1;
        String aPlatfS = null;
        String aPlatfR = null;
        boolean aCncl = false;
        if (stop != null)
        {
            if ((stop.getAPlatfS() != null) && (!stop.getAPlatfS().equals("")))
            {
                aPlatfS = stop.getAPlatfS();
            }
            if ((stop.getAPlatfR() != null) && (!stop.getAPlatfR().equals("")))
            {
                aPlatfR = stop.getAPlatfR();
            }
            if (stop.getATimeS() != null)
            {
                aTimeS = HciUtils.parseTime(stop.getATimeS());
            }
            if (stop.getATimeR() != null)
            {
                aTimeR = HciUtils.parseTime(stop.getATimeR());
            }
            aCncl = stop.getACncl();
        }
        // Both directions share the same approximation flag.
        dep.arrFlag = approxActive;
        dep.arrPlatformChanged = stop.getAPlatfCh();
        dep.arrPlatform = (dep.arrPlatformChanged || (aPlatfS == null)) ? aPlatfR : aPlatfS;
        dep.arrRealTime = aTimeR;
        dep.arrScheduledTime = aTimeS;
        dep.arrCancelled = aCncl;
        dep.isAdditional = stop.getIsAdd();
        dep.arrTrainCompositionUrl = stop.getATrnCmpSX() != null ? stop.getATrnCmpSX().getUrl() : null;
        // Remarks and messages are added once for the combined stop.
        for (Integer remIdx : hciLocation.getRRefL())
        {
            HCIRemark remark = common.getRemL().get(remIdx);
            if (remark.getType() == HCIRemarkType.A)
            {
                dep.remarks.addItem(new LinkInfo(remark.getCode(), remark.getTxtN(), remark.getPrio().intValue()));
            }
        }
        applyMessages(dep, stop, common);
        return dep;
    }

    private static void applyMessages(StopEvent dest, HCIJourneyStop src, HCICommon hciCommon)
    {
        // The stop's location name is passed along to the message helper.
        HciUtils.addMessages(dest.messages, src.getMsgL(), hciCommon, false, dest.getLocation().getName());
    }

    /**
     * Messages start with the location's notes, so getNoteCount and getNote count them as well as the
     * stop messages.
     */
    private StopEvent(HCILocation hciLocation, HCICommon hciCommon)
    {
        // A new converter builds the Location2 that this stop exposes.
        LocationConverter locationConverter = new LocationConverter();
        this.location = locationConverter.fromHciLocation(hciLocation, hciCommon);

        messages = new ArrayList<>();
        remarks = new ObjectList<>();

        // The location's own notes are copied here so they come before any stop message.
        for (int i = 0; i < this.location.getNoteCount(); i++)
        {
            messages.add(this.location.getNote(i));
        }
    }

    @Override
    public int getNoteCount()
    {
        return messages.size();
    }

    @Override
    public Note getNote(int i)
    {
        return messages.get(i);
    }

    @Override
    public Location2 getLocation()
    {
        return location;
    }

    @Override
    public String getDeparturePlatform()
    {
        return depPlatform;
    }

    @Override
    public String getArrivalPlatform()
    {
        return arrPlatform;
    }

    @Override
    public boolean isArrivalPlatformChanged()
    {
        return arrPlatformChanged;
    }

    @Override
    public boolean isDeparturePlatformChanged()
    {
        return depPlatformChanged;
    }

    @Override
    public int getScheduledArrivalTime()
    {
        return arrScheduledTime;
    }

    @Override
    public int getScheduledDepartureTime()
    {
        return depScheduledTime;
    }

    @Override
    public int getArrivalTime()
    {
        return arrRealTime;
    }

    @Override
    public int getDepartureTime()
    {
        return depRealTime;
    }

    @Override
    public boolean isArrivalDelayApprox()
    {
        return arrFlag;
    }

    @Override
    public boolean isDepartureDelayApprox()
    {
        return depFlag;
    }

    @Override
    public IndexedList<Attribute> getRemarks()
    {
        // Returns the live remarks list that the factories filled.
        return remarks;
    }

    @Override
    public boolean isDepartureCancelled()
    {
        return depCancelled;
    }

    @Override
    public boolean isArrivalCancelled()
    {
        return arrCancelled;
    }

    @Override
    public boolean isAdditional()
    {
        return isAdditional;
    }

    @Override
    public String getArrivalTrainUrl()
    {
        return arrTrainCompositionUrl;
    }

    @Override
    public String getDepartureTrainUrl()
    {
        return depTrainCompositionUrl;
    }
}
