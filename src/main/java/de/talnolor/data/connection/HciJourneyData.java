/*
 * Turns one HCI journey and the shared common tables it indexes into the SegmentGroup/Section view
 * the app reads. The constructor does all the work up front. It resolves messages, the connection
 * map, service days, product runs, direction and remarks into lists, attaching stop-index bounds
 * where an entry applies to only part of the route. It then builds the stop objects once. Most
 * getters just return these prebuilt values; getDate and getStop compute on each call. The
 * connection map can be replaced later through onConnectionMap, and onResult only notifies the
 * listener.
 */
package de.talnolor.data.connection;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.Attribute;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.DateTime;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.Section;
import de.talnolor.data.SegmentGroup;
import de.talnolor.data.Stop2;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.model.ImmutableTimeRange;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.NoticeBuilder;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.model.Wrapped;
import de.talnolor.hci.convert.GisRouteParser;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;
import de.talnolor.net.TaskFactory;

import java.util.ArrayList;
import java.util.List;

public class HciJourneyData implements SegmentGroup, Section {
    /**
     * Raw journey whose stop list every stop lookup and stop getter reads; common holds the shared
     * tables (HIM messages, icons, products, remarks) that the journey's X fields index into.
     */
    private HCIJourney journey;
    private HCICommon common;

    /**
     * Notes are appended in the order HIM, global, then journey-local, so getNote indices follow
     * that order.
     */
    private List<Note> messages;
    private ConnectionMap ticketInfo;
    /**
     * Each entry wraps a validity with stop-index bounds, or with null bounds when it covers the
     * whole route.
     */
    private ObjectList<TripIdentity> validDays;
    private ObjectList<String> productNames;
    private ObjectList<String> productNumbers;
    private ObjectList<String> directionText;
    private ObjectList<Attribute> remarks;
    private List<NoteContainer> stops;

    /**
     * Takes the journey, common tables, global messages and first and last stop names from a
     * journey-details response.
     */
    public HciJourneyData(HCIServiceResult_JourneyDetails response) {
        this(response.getJourney(), response.getCommon(), response.getGlobMsgL(), response.getFpB(), response.getFpE());
    }

    public HciJourneyData(HCIJourney journey, HCICommon common, List<HCIMessage> globMsgL, String firstStopName, String lastStopName) {
        super();

        this.journey = journey;
        this.common = common;
        // collect HIM, global and local messages
        this.messages = new ArrayList<>();

        // HIM messages
        for (HCIJourneyHimMsg entry : journey.getHimL()) {
            // getHimX is an index into the shared HIM table, not the message itself.
            HCIHimMessage himMessage = common.getHimL().get(entry.getHimX());

            NoticeBuilder builder = new NoticeBuilder();
            builder.setCode(himMessage.getHid())
                    .setShortText(himMessage.getHead())
                    .setLongText(himMessage.getLead())
                    .setUrl(himMessage.getText())
                    .setPriority(himMessage.getPrio());

            // An icon index below zero means there is no icon, so no label is set.
            if (himMessage.getIcoX() > -1) {
                builder.setLabel(common.getIcoL().get(himMessage.getIcoX()).getRes());
            }

            messages.add(builder.build());
        }

        // global messages
        HciUtils.addMessages(messages, globMsgL, common, true, null);

        // messages of the journey itself
        HciUtils.addMessages(messages, journey.getMsgL(), common, false, null);

        // isReady depends on this value being non-null.
        this.ticketInfo = new GisRouteParser().parseJourneyPolyline(common, journey);

        // service days, each optionally bound to a part of the route
        validDays = new ObjectList<>();

        if (journey.getSDaysL().size() > 0) {
            for (int i = 0; i < journey.getSDaysL().size(); i++) {
                HCIServiceDays svcDays = journey.getSDaysL().get(i);

                // Service-day ranges are given as location indices and mapped here to positions in
                // the stop list, or -1 when no stop has that location.
                int indexFrom = findStopIndex(svcDays.getFLocX());
                int indexTo = findStopIndex(svcDays.getTLocX());

                // days that do not cover the whole route are valid for a subroute only
                ImmutableTimeRange bounds = null;
                // Example: with 5 stops, a range from position 0 to 4 gets null bounds, while 1 to
                // 4 gets bounds (1, 4).
                if (indexFrom != 0 || indexTo != getStopCount() - 1) {
                    bounds = new ImmutableTimeRange(indexFrom, indexTo, null);
                }

                validDays.addItem(
                        new Wrapped<>(HciUtils.createValidity(svcDays, firstStopName, lastStopName), bounds)
                );
            }
        }

        // product names and numbers per run of stops with the same product
        List<HCIJourneyStop> stops = journey.getStopL();

        productNames = new ObjectList<>();
        productNumbers = new ObjectList<>();

        // The first run starts with the journey's own product; each stop's departure product
        // decides whether the run continues.
        int currentProdX = journey.getProdX(), start = 0;
        for (int i = 0; i < stops.size(); i++) {
            HCIJourneyStop stop = stops.get(i);

            // Example: journey product 5, stops 0..3 with departure products 5, 5, 7, 7. At i=2
            // the product changes, so run (0, 2) gets product 5. At i=3, the last stop, run (2, 3)
            // gets product 7.
            if (stop.getDProdX().intValue() != currentProdX || i == stops.size() - 1) {
                ImmutableTimeRange bounds = new ImmutableTimeRange(start, i, null);

                productNames.addItem(new Wrapped<>(common.getProdL().get(currentProdX).getName(), bounds));
                productNumbers.addItem(new Wrapped<>(common.getProdL().get(currentProdX).getNumber(), bounds));

                // The stop where the product changes ends one run and starts the next, so adjacent
                // runs share that stop index.
                currentProdX = stop.getDProdX().intValue();
                start = i;
            }
        }

        // With no stops the loop never emits anything, so the journey product is added once
        // without bounds.
        if (stops.size() == 0) {
            // No stops -> no bounds
            // in this case, only one product will exist
            productNames.addItem(common.getProdL().get(currentProdX).getName());
            productNumbers.addItem(common.getProdL().get(currentProdX).getNumber());
        }

        directionText = new ObjectList<>();
        // The direction text applies to the whole journey, so it carries no bounds.
        directionText.addItem(journey.getDirTxt());

        remarks = new ObjectList<>();
        for (int i = 0; i < journey.getRemL().size(); i++) {
            HCIJourneyRemark remark = journey.getRemL().get(i);
            HCIRemark staticRemark = common.getRemL().get(remark.getRemX());

            if (staticRemark.getType() == HCIRemarkType.A ||
                    BaseAppConfig.getInstance().getBoolean("INFOTEXTS_FOR_TRAINS", false) && staticRemark.getType() == HCIRemarkType.I) {
                // Remark ranges use the stops' idx values rather than their location indices.
                int indexFrom = findStopIndexByIdx(remark.getFIdx());
                int indexTo = findStopIndexByIdx(remark.getTIdx());

                ImmutableTimeRange bounds = null;
                // Bounds stay null, meaning the whole journey, when either end is not found or the
                // range spans first to last stop. Example: with 6 stops, from 2 to 2 gives bounds
                // (2, -1).
                if (indexFrom != -1 && indexTo != -1 && (indexFrom != 0 || indexTo != getStopCount() - 1)) {
                    if (indexFrom == indexTo) {
                        // a single stop has no end index
                        indexTo = -1;
                    }

                    bounds = new ImmutableTimeRange(indexFrom, indexTo, null);
                }

                remarks.addItem(new Wrapped<>(new LinkInfo(staticRemark.getCode(), staticRemark.getTxtN(), staticRemark.getPrio()), bounds));
            }
        }

        // getStop creates a new object on each call. getItems returns these copies, which are
        // made once.
        this.stops = new ArrayList<>();
        // Runs after journey and common are set, since getStop reads both.
        for (int i = 0; i < getStopCount(); i++) {
            this.stops.add(getStop(i));
        }
    }

    /**
     * Linear search that returns the first stop position whose location index equals locX, or -1.
     */
    private int findStopIndex(int locX) {
        for (int i = 0; i < journey.getStopL().size(); i++) {
            if (journey.getStopL().get(i).getLocX() == locX) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same search as findStopIndex, keyed on the stop's idx value instead of its location index.
     */
    private int findStopIndexByIdx(int idx) {
        for (int i = 0; i < journey.getStopL().size(); i++) {
            if (journey.getStopL().get(i).getIdx() == idx) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getNoteCount() {
        return messages.size();
    }

    @Override
    public Note getNote(int index) {
        return messages.get(index);
    }

    @Override
    public boolean isReady() {
        // onConnectionMap may set or replace the map after construction.
        return ticketInfo != null;
    }

    @Override
    public ConnectionMap getConnectionMap() {
        return ticketInfo;
    }

    @Override
    public void onConnectionMap(ConnectionMap map) {
        ticketInfo = map;
    }

    @Override
    public void onResult(TaskFactory taskFactory, ConnectionUpdateListener listener) {
        // The task factory is not used; a null listener is simply skipped.
        if (listener != null) {
            listener.notifyUpdate();
        }
    }

    @Override
    public DateTime getDate() {
        // Parsed anew from the journey's raw date value on every call.
        return HciUtils.parseDate(journey.getDate());
    }

    @Override
    public int getStopCount() {
        return journey.getStopL().size();
    }

    @Override
    public Stop2 getStop(int stopIndex) {
        // The first stop is built as a departure, the last as an arrival and the others as
        // intermediate stops; with a single stop, index 0 takes the departure branch. All three
        // receive the journey's approximate delay.
        if (stopIndex == 0) {
            return StopEvent.fromDepartureStop(common, journey.getStopL().get(stopIndex), journey.getApproxDelay());
        } else if (stopIndex == getStopCount() - 1) {
            return StopEvent.fromArrivalStop(common, journey.getStopL().get(stopIndex), journey.getApproxDelay());
        } else {
            return StopEvent.fromStop(common, journey.getStopL().get(stopIndex), journey.getApproxDelay());
        }
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        return remarks;
    }

    @Override
    public IndexedList<TripIdentity> getTripIdentities() {
        return validDays;
    }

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
        return directionText;
    }

    @Override
    public boolean isCancelled() {
        // Journeys built here are never reported as cancelled.
        return false;
    }

    @Override
    public List<? extends NoteContainer> getItems() {
        // Returns the list built in the constructor, so repeated calls give the same stop objects
        // rather than new ones from getStop.
        return stops;
    }
}
