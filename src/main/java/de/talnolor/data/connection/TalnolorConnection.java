/*
 * Adapts one HCIConnection from a reconstruction, trip search or search-on-trip result to the
 * Connection and SegmentGroup views. The public constructors differ only in which result they read
 * and which outConL entry they take. Each passes the start and end names, the common data and the
 * global messages to the private constructor, which builds notes, sections and the combined item
 * list once. Most getters then read the HCI connection directly, mapping HCI enums and strings to
 * TalnolorDataTypes values. The any-day checksum is computed on first request and kept.
 */
package de.talnolor.data.connection;

import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.SegmentGroup;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.data.TripIdentity;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIConnectionErrorType;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIReservationState;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_SearchOnTrip;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Represents a connection that was either retrieved through reconstructing, trip
 * search, or search on trip
 */
public class TalnolorConnection implements SegmentGroup, Connection {

    // shared trip identity information
    private String startName;
    /**
     * Start and end names come from the result's fpB and fpE; getValidity passes them to
     * createValidity.
     */
    private String endName;

    // source HCI model
    private HCIConnection connection;
    /**
     * Result-wide data: remarks and HIM messages are taken from it, and it is handed to sections,
     * stop events and message building.
     */
    private HCICommon common;
    private List<HCIRemark> remarks;
    private List<HCIHimMessage> himMessages;
    private List<HCIMessage> globalMessages;

    // connection parts
    private Vector<Note> parts = null;
    /**
     * Built in secL order in the constructor and read by index in getSection.
     */
    private Vector<SectionDetail> sections;
    /**
     * Sections in order, then departure, then arrival; getItems returns this list.
     */
    private List<NoteContainer> allParts;

    /**
     * Returned by getHint; starts at 0.
     */
    private int index = 0;

    // lazily initialized any-day checksum
    private String anyDayChecksum = null;

    /**
     * Constructs connections from the intermediate HCI format
     */
    private TalnolorConnection(String start, String end, HCIConnection connection, HCICommon common,
            List<HCIMessage> globalMessages) {

        startName = start;
        endName = end;
        this.connection = connection;
        this.common = common;

        remarks = common.getRemL();
        himMessages = common.getHimL();
        this.globalMessages = globalMessages;

        // Must exist before addMessages, which appends into it.
        parts = new Vector<Note>();

        addMessages();

        sections = new Vector<SectionDetail>();

        // Sections keep the order of secL, so getSection(i) and secL index i always describe the
        // same section. Sections with a journey get JourneyConnectionSection, all others
        // ConnectionSection.
        for (int i = 0; i < getSectionCount(); i++) {
            if (connection.getSecL().get(i).getJny() != null) {
                sections.add(new JourneyConnectionSection(this, connection, common, i));
            }
            else {
                sections.add(new ConnectionSection(this, connection, common, i));
            }
        }

        // Built after the section loop because it copies the finished sections.
        allParts = new ArrayList<NoteContainer>();
        allParts.addAll(sections);
        allParts.add(getDeparture());
        allParts.add(getArrival());
    }

    public TalnolorConnection(HCIServiceResult_Reconstruction result) {
        // A reconstruction result always yields its first connection.
        this(result.getFpB(), result.getFpE(), result.getOutConL().get(0), result.getCommon(), result.getOutGlobMsgL());
    }

    /**
     * idx must be a valid index into outConL, or get throws IndexOutOfBoundsException.
     */
    public TalnolorConnection(HCIServiceResult_TripSearch result, int idx) {
        this(result.getFpB(), result.getFpE(), result.getOutConL().get(idx), result.getCommon(), result
                .getOutGlobMsgL());
    }

    public TalnolorConnection(HCIServiceResult_SearchOnTrip result, int idx) {
        this(result.getFpB(), result.getFpE(), result.getOutConL().get(idx), result.getCommon(), result
                .getOutGlobMsgL());
    }

    String getStartName() {
        return startName;
    }

    String getEndName() {
        return endName;
    }

    private void addMessages() {
        // Global messages, grouped as OVERVIEW, are added before the connection's own messages, so
        // they come first in the note order.
        HciUtils.addMessages(parts, globalMessages, common, true, TalnolorDataTypes.MessageGroup.OVERVIEW, null);
        HciUtils.addMessages(parts, connection.getMsgL(), common, false, null);
    }

    @Override
    public int getNoteCount() {
        return parts.size();
    }

    @Override
    public Note getNote(int i) {
        return parts.get(i);
    }

    @Override
    public Stop2 getDeparture() {
        // Departure is taken from section 0.
        return StopEvent.fromConnectionDeparture(connection, common, 0);
    }

    @Override
    public Stop2 getArrival() {
        // Arrival is taken from the last section, e.g. index 2 for three sections, so at least one
        // section is needed.
        return StopEvent.fromConnectionArrival(connection, common, getSectionCount() - 1);
    }

    @Override
    public DateTime getDate() {
        return HciUtils.parseDate(connection.getDate());
    }

    @Override
    public int getDuration() {
        return HciUtils.parseTime(connection.getDur());
    }

    @Override
    public int getUsableTime() {
        return connection.getUseableTime();
    }

    @Override
    public int getDistance() {
        // No distance is known here, so 0 is reported.
        return 0;
    }

    @Override
    public int getChangeCount() {
        return connection.getChg();
    }

    @Override
    public int getSectionCount() {
        return connection.getSecL().size();
    }

    @Override
    public SectionDetail getSection(int idx) {
        return sections.get(idx);
    }

    @Override
    public TripIdentity getValidity() {
        return HciUtils.createValidity(connection.getSDays(), startName, endName);
    }

    @Override
    public double getEcoValue() {
        // Both eco and its CO2 value must be present; otherwise -1 signals that no value is known.
        if (connection.getEco() != null && connection.getEco().getCo2() != null) {
            return connection.getEco().getCo2().doubleValue();
        }
        return -1;
    }

    @Override
    public String getId() {
        // An empty cid is treated like a missing one and yields null.
        if (connection.getCid() != null && !connection.getCid().equals("")) {
            return connection.getCid();
        }
        return null;
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        // Stays UNKNOWN only for a single section that is a StopItem of a type other than walk,
        // bike, car or kiss-and-ride, e.g. PARKRIDE.
        TalnolorDataTypes.ConnectionGisType type = TalnolorDataTypes.ConnectionGisType.UNKNOWN;

        // A single individual-transport section means the whole trip is walking, biking or
        // driving.
        if (getSectionCount() == 1 && (getSection(0) instanceof StopItem)) {
            // good one: this is either a walking, biking, or driving only connection
            TalnolorDataTypes.IVGisType ivtype = ((StopItem) getSection(0)).getGisType();
            if (ivtype == TalnolorDataTypes.IVGisType.WALK) {
                type = TalnolorDataTypes.ConnectionGisType.WALKONLY;
            }
            else if (ivtype == TalnolorDataTypes.IVGisType.BIKE) {
                type = TalnolorDataTypes.ConnectionGisType.BIKEONLY;
            }
            else if (ivtype == TalnolorDataTypes.IVGisType.CAR || ivtype == TalnolorDataTypes.IVGisType.KISSRIDE) {
                type = TalnolorDataTypes.ConnectionGisType.CARONLY;
            }
        }
        else if (getSection(0) instanceof StopItem || getSection(getSectionCount() - 1) instanceof StopItem) {
            boolean withbike = false;
            boolean withcar = false;
            if (getSection(0) instanceof StopItem) {
                TalnolorDataTypes.IVGisType ivtype = ((StopItem) getSection(0)).getGisType();
                if (ivtype == TalnolorDataTypes.IVGisType.BIKE) {
                    withbike = true;
                }
                else if (ivtype == TalnolorDataTypes.IVGisType.CAR || ivtype == TalnolorDataTypes.IVGisType.KISSRIDE ||
                        ivtype == TalnolorDataTypes.IVGisType.PARKRIDE || ivtype == TalnolorDataTypes.IVGisType.TAXI) {
                    withcar = true;
                }
            }
            if (getSection(getSectionCount() - 1) instanceof StopItem) {
                TalnolorDataTypes.IVGisType ivtype = ((StopItem) getSection(getSectionCount() - 1)).getGisType();
                if (ivtype == TalnolorDataTypes.IVGisType.BIKE) {
                    withbike = true;
                }
                else if (ivtype == TalnolorDataTypes.IVGisType.CAR || ivtype == TalnolorDataTypes.IVGisType.KISSRIDE ||
                        ivtype == TalnolorDataTypes.IVGisType.PARKRIDE || ivtype == TalnolorDataTypes.IVGisType.TAXI) {
                    withcar = true;
                }
            }
            // Car beats bike: a bike first section with a taxi last section gives WITHCAR; a walk
            // at both ends gives WITHWALK.
            if (withcar) {
                type = TalnolorDataTypes.ConnectionGisType.WITHCAR;
            }
            else if (withbike) {
                type = TalnolorDataTypes.ConnectionGisType.WITHBIKE;
            }
            else {
                type = TalnolorDataTypes.ConnectionGisType.WITHWALK;
            }
        }
        else {
            // Without a StopItem at either end, the connection still counts as WITHWALK.
            type = TalnolorDataTypes.ConnectionGisType.WITHWALK;
        }

        return type;
    }

    @Override
    public boolean hasImportantAttributes() {
        return false;
    }

    @Override
    public String getReconstructionKey() {
        return connection.getCtxRecon();
    }

    @Override
    public int getProblemSectionIndex() {
        // A null bad-section reference becomes -1.
        return (connection.getBadSecRefX() == null) ? -1 : connection.getBadSecRefX().intValue();
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // All sections are checked for cancellation before any reachability check, so one
        // cancelled and one unreachable journey together report CANCEL. Only JNY sections are
        // inspected, and their jny, dep and arr must be non-null.
        for (int i = 0; i < getSectionCount(); i++) {
            if (connection.getSecL().get(i).getType() == HCIConSectionType.JNY) {
                if (connection.getSecL().get(i).getJny().getIsCncl()
                        || connection.getSecL().get(i).getDep().getDCncl()
                        || connection.getSecL().get(i).getDep().getDCncl()
                        || connection.getSecL().get(i).getArr().getACncl()
                        || connection.getSecL().get(i).getArr().getACncl()) {
                    return TalnolorDataTypes.ProblemState.CANCEL;
                }
            }
        }
        // The first JNY section not marked reachable makes the connection TOOLATE.
        for (int i = 0; i < getSectionCount(); i++) {
            if (connection.getSecL().get(i).getType() == HCIConSectionType.JNY
                    && !connection.getSecL().get(i).getJny().getIsRchbl()) {
                return TalnolorDataTypes.ProblemState.TOOLATE;
            }
        }
        return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        // hasAlt is tested first, so a connection flagged both ways reports HAS_ALTERNATIVE.
        return connection.getHasAlt() ? TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE : (connection
                .getIsAlt() ? TalnolorDataTypes.Alternatives.IS_ALTERNATIVE
                : TalnolorDataTypes.Alternatives.NO_ALTERNATIVE);
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return HciUtils.toChangeRating(connection.getSotRating());
    }

    @Override
    public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
        TalnolorDataTypes.SubscriptionState state = TalnolorDataTypes.SubscriptionState.NO;
        // A null subscription means NO; F maps to YES, P to PARTIAL, and any other value to NO.
        if (connection.getConSubscr() == null) {
            state = TalnolorDataTypes.SubscriptionState.NO;
        }
        else {
            switch (connection.getConSubscr()) {
                case F:
                    state = TalnolorDataTypes.SubscriptionState.YES;
                    break;
                case P:
                    state = TalnolorDataTypes.SubscriptionState.PARTIAL;
                    break;
                default:
                    state = TalnolorDataTypes.SubscriptionState.NO;
                    break;
            }
        }
        return state;
    }

    @Override
    public ConnectionDetails getAttributes() {
        // Without a tariff result there are no attributes; otherwise each call builds a new
        // provider.
        return connection.getTrfRes() == null ? null : new HciTariffProvider(connection.getTrfRes(), connection
                .getOvwTrfRefL(), connection.getCtxRecon());
    }

    @Override
    public int getHint() {
        return index;
    }

    @Override
    public boolean isSotAllowed() {
        return connection.getShowARSLink();
    }

    @Override
    public boolean isPreferredRoute() {
        return connection.getIsPref();
    }

    @Override
    public SotInfo getSotInfo() {
        // Built only from the result-wide common data, not from this connection.
        return HciUtils.createSotInfo(common, null);
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        TalnolorDataTypes.ReservationState state;

        HCIReservationState resState = connection.getResState();
        // resState must not be null, since switching on a null enum throws NullPointerException. F
        // maps to CLASS_1, S to CLASS_2, B to CLASS_ALL, and others to UNKNOWN.
        switch (resState) {
            case F:
                state = TalnolorDataTypes.ReservationState.CLASS_1;
                break;
            case S:
                state = TalnolorDataTypes.ReservationState.CLASS_2;
                break;
            case B:
                state = TalnolorDataTypes.ReservationState.CLASS_ALL;
                break;
            default:
                state = TalnolorDataTypes.ReservationState.UNKNOWN;
                break;
        }

        return state;
    }

    @Override
    public List<? extends NoteContainer> getItems() {
        return allParts;
    }

    @Override
    public String getChecksum() {
        // The server checksum is preferred; the computed NORMAL fallback is not stored, so each
        // call recomputes it.
        String checksum = connection.getCksum();
        if (checksum == null) {
            checksum = ConnectionChecksum.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
        }
        return checksum;
    }

    @Override
    public String getChecksumAnyDay() {
        // Once computed, the same string is returned on every later call.
        if (anyDayChecksum != null) {
            return anyDayChecksum;
        }
        anyDayChecksum = ConnectionChecksum.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
        return anyDayChecksum;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        // A null error maps to OK, WARN to WARN and EXP to EXPIRED; any other value leaves the OK
        // default.
        HCIConnectionErrorType ctxErr = connection.getErr();
        TalnolorDataTypes.ConnectionErrorType errType = TalnolorDataTypes.ConnectionErrorType.OK;
        if (ctxErr == null) {
            errType = TalnolorDataTypes.ConnectionErrorType.OK;
        }
        else {
            switch (ctxErr) {
                case WARN:
                    errType = TalnolorDataTypes.ConnectionErrorType.WARN;
                    break;
                case EXP:
                    errType = TalnolorDataTypes.ConnectionErrorType.EXPIRED;
                    break;
            }
        }
        return errType;
    }
}
