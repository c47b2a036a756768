/*
 * Wraps a station board response as a SegmentGroup and Fare, reading the board from the first
 * service result frame. Global messages are collected once at construction. Journeys are exposed
 * by index as new HciStationBoardJourney wrappers, and getItems gathers each journey's stop. The
 * request parameters decide whether entries are read as arrivals or departures.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Connection3;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.SegmentGroup;
import de.talnolor.data.Stop2;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;

import java.util.ArrayList;
import java.util.List;

public class HciStationBoardResult implements SegmentGroup, Fare {
    private DestinationSearchParams station;
    private Connection3 filter;
    private HCIResult result;
    private HCIServiceResult_StationBoard board;
    private List<Note> messages;
    
    public HciStationBoardResult(DestinationSearchParams station, HCIResult result) {
        this(station, null, result);
    }
    
    
    
    public HciStationBoardResult(DestinationSearchParams station, Connection3 filter, HCIResult result) {
        this.station = station;
        this.result = result;
        
        this.filter = filter;
        
        // Frame 0 must hold a station board result; get(i) depends on reading journeys from this
        // same frame.
        board = (HCIServiceResult_StationBoard)result.getSvcResL().get(0).getRes();
        
        this.messages = new ArrayList<Note>();
        // Only the board's global messages are collected here; per-journey messages are handled by
        // the stop details.
        HciUtils.addMessages(messages, board.getGlobMsgL(), board.getCommon(), true, null);
        
    }
    
    @Override
    public int getNoteCount() {
        return messages.size();
    }
    @Override
    public Note getNote(int i) {
        return messages.get(i);
    }

    @Override
    public DestinationSearchParams getRequest() {
        return station;
    }

    @Override
    public boolean isArrival() {
        return station.isArrival();
    }

    @Override
    public int size() {
        // Counts the journeys of the board; get accepts indices from 0 up to this value minus one.
        return board.getJnyL().size();
    }

    @Override
    public FareItem get(int i) {
        // Every call builds a new wrapper from frame 0, the frame the board was read from.
        // isArrival is passed as the journey's arrival flag.
        return new HciStationBoardJourney(result, 0, i, station.isArrival());
    }

    @Override
    public boolean isOffline() {
        // This result always reports itself as not offline and has no timestamp.
        return false;
    }

    @Override
    public DateTime getTimestamp() {
        return null;
    }

    @Override
    public List<? extends NoteContainer> getItems() {
        // Builds a new journey wrapper for each index and keeps only its stop, so the list follows
        // the board's order and is rebuilt on every call.
        List<Stop2> journeys = new ArrayList<Stop2>();
        for (int i=0;i<size();i++) {
            journeys.add(get(i).getStop());
        }
        return journeys;
    }
}
