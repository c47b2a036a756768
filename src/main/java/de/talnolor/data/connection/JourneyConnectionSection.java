package de.talnolor.data.connection;

import android.graphics.Color;

import de.talnolor.data.Attribute;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.Connection3;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.IndexedList;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.Named;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.Stop2;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.model.ImmutableTimeRange;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.model.Wrapped;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.convert.GisRouteParser;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.net.TaskFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation for one Section (between the changes) of a full connection
 * <p>
 * This is used instead of a journey, except it is no real journey object, it's just the description of a
 * part (from one change/departure to the next change/arrival) of a real journey that stops when we change
 * trains or buses.
 * <p>
 * However it behaves like a journey, this class inherits from <em>JourneyAdapter</em>
 * and some methods simply delegate to this.journey.
 */
public class JourneyConnectionSection extends JourneyAdapter implements JourneyDetail, EditableConnection {

    /**
     * stores the departure and arrival stop point and the sections between for a single section
     */
    private HCIConSection section;

    /**
     * HimMessage list. Himmessages added from the journey and the sections
     */
    private List<Note> himMessages;

    /**
     * This contains a list of all products which are in use in this section.
     */
    private ObjectList<String> productNames;
    private ObjectList<String> productNumbers;

    /**
     * This contains the service days (Fahrttage)
     */
    private ObjectList<TripIdentity> serviceDays;

    /**
     * Contains all remarks as a combination of LinkInfo and Bounds
     */
    private ObjectList<Attribute> remarks;

    /**
     * contains the path of this connection as ConnectionMap
     */
    private ConnectionMap route;

    /**
     * The connection this section is part of
     */
    private HCIConnection connection;

    /**
     * The connection object this section belongs to
     */
    private TalnolorConnection context;

    /**
     * Index of the current section
     */
    private int sectionIndex;

    private Named extra;
    /**
     * stop points of this section
     */
    private List<NoteContainer> remarkList;

    /**
     *
     * @param connection Subdata of the context
     * @param sectionIndex Index of the section we are looking at
     */
    public JourneyConnectionSection(TalnolorConnection context, HCIConnection connection, HCICommon common, int sectionIndex) {
        // The journey handed to the adapter is the one of this section, so fields inherited from
        // the adapter describe this section only.
        super( connection.getSecL().get(sectionIndex).getJny(), common );

        this.context = context;
        this.connection = connection;
        this.section = connection.getSecL().get(sectionIndex);
        this.sectionIndex = sectionIndex;

        // Collection order is journey HIM entries first, then section messages, then journey
        // messages; getNote(i) indexes into this order.
        himMessages = new ArrayList<Note>();
        for( HCIJourneyHimMsg himMsg : journey.getHimL() ) {
            himMessages.add( HciUtils.himToMessage( common.getHimL().get(himMsg.getHimX()), common, false, TalnolorDataTypes.MessageGroup.DEFAULT, getName() ) );
        }

        HciUtils.addMessages( himMessages, section.getMsgL(), common, false, getName() );
        HciUtils.addMessages( himMessages, journey.getMsgL(), common, false, getName() );

        serviceDays = new ObjectList<TripIdentity>();
        if( journey.getSDaysL().size() > 0 ) {
            for(int i = 0; i < journey.getSDaysL().size(); i++ ) {
                serviceDays.addItem( HciUtils.createValidity(journey.getSDaysL().get(i), context.getStartName(), context.getEndName()) );
            }
        }

        // Stop indices used in product and remark bounds below are positions in this list, not the
        // stops' own idx values.
        List<HCIJourneyStop> stopL = journey.getStopL();

        productNames = new ObjectList<String>();
        productNumbers = new ObjectList<String>();
        // Groups consecutive stops by departure product. Each group's bounds run from its first
        // stop to the stop where the product changes, so neighbouring groups share that stop. With
        // journey prodX 3 and stop dProdX 3,3,5,5: bounds (0,2) get product 3 and bounds (2,3) get
        // product 5.
        int currentProdX = journey.getProdX();
        int firstStop = 0;
        for( int i = 0; i < stopL.size(); i++ ) {
            HCIJourneyStop journeyStop = stopL.get(i);
            // The last stop always closes the open group. A single stop therefore yields bounds
            // (0,0).
            if( journeyStop.getDProdX() != currentProdX || i == stopL.size() - 1 ) {
                ImmutableTimeRange bounds = new ImmutableTimeRange(firstStop, i, null);
                productNames.addItem(new Wrapped<String>( common.getProdL().get(currentProdX).getName(), bounds ));
                productNumbers.addItem(new Wrapped<String>( common.getProdL().get(currentProdX).getNumber(), bounds ));

                currentProdX = journeyStop.getDProdX();
                firstStop = i;
            }
        }
        // With no stops, the loop adds nothing, so the journey product is added once without
        // bounds.
        if( stopL.size() == 0 ) {
            productNames.addItem(common.getProdL().get(currentProdX).getName());
            productNumbers.addItem(common.getProdL().get(currentProdX).getNumber());
        }

        remarks = new ObjectList<Attribute>();
        for( int i = 0; i < journey.getRemL().size(); i++ ) {
            HCIJourneyRemark jyRemark = journey.getRemL().get(i);
            HCIRemark hciRemark = common.getRemL().get(jyRemark.getRemX());
            // Only remarks of type A become attributes; all others are dropped.
            if( hciRemark.getType() == HCIRemarkType.A ) {
                // Remark indices are stop idx values and are mapped to list positions. -1 means no
                // stop carries that idx.
                int fIdx = findStopIndex(jyRemark.getFIdx());
                int tIdx = findStopIndex(jyRemark.getTIdx());

                ImmutableTimeRange bounds = null;
                // Bounds stay null when a stop is not found, or when the remark covers the whole
                // list from the first to the last stop.
                if( fIdx != -1 && tIdx != -1 && (fIdx > 0 || tIdx < journey.getStopL().size() - 1) ) {
                    bounds = new ImmutableTimeRange(fIdx, tIdx, null);
                }

                remarks.addItem(new Wrapped<Attribute>( new LinkInfo( hciRemark.getCode(), hciRemark.getTxtN(), hciRemark.getPrio() ), bounds ));
            }
        }

        GisRouteParser parser = new GisRouteParser();
        route = parser.parseJourneyPolyline(common, journey);

        // Built last, because getStop needs connection, common and sectionIndex to be set
        // already.
        remarkList = new ArrayList<NoteContainer>();
        for( int i = 0; i < getStopCount(); i++ ) {
            remarkList.add( getStop(i) );
        }
    }

    /**
     * Find the index of the stop with the given idx
     *
     * @return position in the stop list, -1 if not found
     */
    private int findStopIndex( int idx ) {
        for (int i = 0; i < journey.getStopL().size(); i++) {
            if (journey.getStopL().get(i).getIdx() == idx) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Check problem state of the section. The section is in time only if both DInR of the departure
     * and AOutR of the arrival are set, otherwise it is cancelled.
     */
    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // INTIME only when both the departure DInR flag and the arrival AOutR flag are true. Any
        // other combination reports CANCEL.
        return (section.getDep().getDInR() && section.getArr().getAOutR()) ? TalnolorDataTypes.ProblemState.INTIME : TalnolorDataTypes.ProblemState.CANCEL;
    }

    @Override
    public DateTime getDate() {
        return HciUtils.parseDate( connection.getDate() );
    }

    @Override
    public int getStopCount() {
        // Always at least 2, for departure and arrival. Journey stops beyond those two count as
        // intermediate stops: 5 stops give 5, while 0 or 1 stop give 2.
        return Math.max( journey.getStopL().size() - 2, 0 ) + 2;
    }

    @Override
    public Stop2 getStop( int index ) {
        // First and last positions come from the connection section's own departure and arrival.
        // Only the positions between them come from the journey stop list.
        if( index == 0 ) {
            return StopEvent.fromConnectionDeparture( connection, common, sectionIndex );
        }
        else if( index == getStopCount() - 1 ) {
            return StopEvent.fromConnectionArrival( connection, common, sectionIndex );
        }
        else {
            return StopEvent.fromConnectionStop( connection, common, sectionIndex, index );
        }
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        return remarks;
    }

    /**
     * The duration of the changing, which is required to change from the last part of this connection-section
     * to the next part.
     *
     * @return The changetime
     */
    @Override
    public int getChangeDuration() {
        // Falls back to 0 when the section has no journey.
        return section.getJny()!=null ? section.getJny().getChgDurR(): 0;
    }

    /**
     * Returns a list of all service days of the journey of this section
     * @return The service day calendar
     */
    @Override
    public IndexedList<TripIdentity> getTripIdentities() {
        return serviceDays;
    }

    /**
     * local product collection, trimmed to names of products use on this section
     * @return Products used in this sections
     */
    @Override
    public IndexedList<String> getProductNames() {
        return productNames;
    }

    @Override
    public IndexedList<String> getProductNumbers() {
        return productNumbers;
    }

    @Override
    public IndexedList<String> getDirections() {
        // Null rather than an empty list when there is no departure text.
        ObjectList<String> list = null;

        if( getDepartureText() != null ) {
            list = new ObjectList<String>();
            list.addItem( getDepartureText() );
        }

        return list;
    }

    /**
     * State cancellation of the connections section.
     *
     * @return Shows if the connection section is cancelled or not.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * @return Shows how many himmessages are added from the journey and the section
     */
    @Override
    public int getNoteCount() {
        return himMessages.size();
    }

    /**
     * @param i
     * @return Returns the himmessage from the list of all added
     */
    @Override
    public Note getNote( int i ) {
        return himMessages.get( i );
    }

    // ----------------------------------------------------------------------------
    // Connection

    /**
     * Check if the ConnectionMap is already generated or not
     *
     * @return True if it is ready, otherwise false.
     */
    @Override
    public boolean isReady() {
        // True as soon as a route is present, whether it was parsed in the constructor or set
        // later through onConnectionMap.
        return route != null;
    }

    @Override
    public ConnectionMap getConnectionMap() {
        return route;
    }

    @Override
    public void onConnectionMap( ConnectionMap list ) {
        this.route = list;
    }

    @Override
    public void onResult( TaskFactory f, final ConnectionUpdateListener l ) {
        // This section is passed as the target of the journey task.
        f.createJourneyTask(null, context, sectionIndex, this, l ).execute();
    }

    /**
     * Gives back the departure point of the connection section
     * @return Departure
     */
    @Override
    public Stop2 getDeparture() {
        return StopEvent.fromConnectionDeparture( connection, common, sectionIndex );
    }

    /**
     * Gives back the arrival point of the connection section
     * @return Arrival
     */
    @Override
    public Stop2 getArrival() {
        return StopEvent.fromConnectionArrival( connection, common, sectionIndex );
    }

    /**
     * Gives back the distance between the departure and arrival
     * @return Distance between departure & arrival
     */
    @Override
    public int getDistance() {
        return journey.getDist();
    }

    /**
     * This gives back the consumed time from departure to arrival
     * @return Time which the section needs
     */
    @Override
    public int getDuration() {
        // Departure and arrival are both placed on the connection's date. Their minute difference,
        // e.g. 08:15 to 09:40 gives 85, is passed to minutesToHhmm.
        int day = HciUtils.parseDate(connection.getDate()).getDaysSince1980();
        DateTime dep = new DateTime(day, HciUtils.parseTime(section.getDep().getDTimeS()) );
        DateTime arr = new DateTime(day, HciUtils.parseTime(section.getArr().getATimeS()) );

        return ConnectionChecksum.minutesToHhmm( arr.toMinutes() - dep.toMinutes() );
    }

    /**
     * Gives back how the change is rated
     * @return Risk of the change
     */
    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        int rt = journey.getChRatingRT();
        // The real-time rating takes precedence. 0 means it is absent, and the planned rating is
        // used instead.
        int tt = (rt == 0 ? journey.getChRatingSoll() : rt);
        switch( tt ) {
            case 1:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;
            case 2:
                return TalnolorDataTypes.ChangeRating.REACHABLE;
            case 4:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;
            case 5:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
            // Values 3, 0 and any unlisted value all map to NO_INFO.
            default:
                return TalnolorDataTypes.ChangeRating.NO_INFO;
        }
    }

    /**
     * Gets the number of parallel journeys of this section
     * @return Amount of parallel journeys
     */
    @Override
    public int getSectionCount() {
        return this.section.getParJnyL().size();
    }

    /**
     * Gives back a new journey-object for the selected parallel journey of this section
     * @return Specific parallel journey
     */
    @Override
    public Connection3 getConnectionAt( int index ) {
        // Each call wraps the parallel journey in a new adapter.
        return new JourneyAdapter( this.section.getParJnyL().get(index), common );
    }
    
    @Override
    public boolean isBlocked()
    {
        return true;
    }

    @Override
    public String getDescription() {
        // Null when the section carries no GIS data.
        return this.section.getGis() != null ? this.section.getGis().getCtx() : null;
    }

    @Override
    public void setTransfers(Named data) {
        this.extra = data;
    }

    @Override
    public Named getTransfers() {
        return this.extra;
    }

    @Override
    public boolean isPreferredRoute() {
        return this.section.getIsPref();
    }

    @Override
    public int getForegroundColor() {
        int color = super.getForegroundColor();
        // The section icon is used only when the journey gives no colour (0). Its index is
        // range-checked because it may lie outside the icon list.
        if( color == 0 ) {
            if (common.getIcoL().size()> this.section.getIcoX() && this.section.getIcoX() >= 0) {
                HCIIcon ic = common.getIcoL().get(this.section.getIcoX());
                if( ic.getFg() != null ) {
                    HCIColor hcicolor = ic.getFg();
                    // Packs the icon's alpha, red, green and blue into one ARGB int.
                    color = Color.argb( hcicolor.getA(), hcicolor.getR(), hcicolor.getG(), hcicolor.getB() );
                }
            }
        }
        return color;
    }

    @Override
    public int getBackgroundColor() {
        int color = super.getBackgroundColor();
        if( color == 0 ) {
            if (common.getIcoL().size()> this.section.getIcoX()&& this.section.getIcoX() >= 0) {
                HCIIcon ic = common.getIcoL().get(this.section.getIcoX());
                if( ic.getBg() != null ) {
                    HCIColor hcicolor = ic.getBg();
                    color = Color.argb( hcicolor.getA(), hcicolor.getR(), hcicolor.getG(), hcicolor.getB() );
                }
            }
        }
        return color;
    }

    @Override
    public int getPositiveAltitude() {
        // All altitude getters return -1 when the section has no GIS data.
        return section.getGis() != null ? section.getGis().getPosAlt() : -1;
    }

    @Override
    public int getNegativeAltitude() {
        return section.getGis() != null ? section.getGis().getNegAlt() : -1;
    }

    @Override
    public int getMinimumAltitude() {
        return section.getGis() != null ? section.getGis().getMinAlt() : -1;
    }

    @Override
    public int getMaximumAltitude() {
        return section.getGis() != null ? section.getGis().getMaxAlt() : -1;
    }

    @Override
    public List<? extends NoteContainer> getItems() {
        return remarkList;
    }

    /**
     * A section of a journey is ridden, never walked.
     */
    @Override
    public boolean isWalk() {
        return false;
    }
}
