/*
 * Presents one entry of a station board response as a FareItem, on top of JourneyAdapter, which
 * receives the journey and the common tables. The public constructor picks the station board
 * result out of a chosen frame of the HCIResult, then the journey by its index. The arrival flag
 * decides which side of the board stop is read for cancellation and direction text. The stop
 * details are built once, with the arrival flag inverted.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Attribute;
import de.talnolor.data.DateTime;
import de.talnolor.data.FareItem;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Stop2;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;
import de.talnolor.net.TaskFactory;

import java.util.List;

public class HciStationBoardJourney extends JourneyAdapter implements FareItem {
    
    private boolean arrival;
    private Stop2 stopDetails;
    
    public HciStationBoardJourney(HCIResult result, int frameIndex, int journeyIndex, boolean arrival) {
        // The frame at frameIndex must hold a station board result, or this cast throws a
        // ClassCastException.
        this((HCIServiceResult_StationBoard)result.getSvcResL().get(frameIndex).getRes(),
                journeyIndex, arrival);
    }
    
    private HciStationBoardJourney(HCIServiceResult_StationBoard result, int journeyIndex, boolean arrival) {
        super(result.getJnyL().get(journeyIndex), result.getCommon());
        
        this.arrival = arrival;
        
        // Inverted because HciStopInfo returns departure data when its own flag is true, so an
        // entry on a departure board shows departure time and platform.
        this.stopDetails = new HciStopInfo(common, journey, !arrival);
    }
    
    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        
        // On the side given by the arrival flag, any of these at the board stop marks the entry
        // CANCEL: no boarding or a cancelled departure, or no alighting or a cancelled arrival.
        // A cancelled whole journey is checked after that.
        if (arrival
                ? (journey.getStbStop().getAOutR()==false
                        || journey.getStbStop().getACncl()==true)
                : (journey.getStbStop().getDInR()==false
                        || journey.getStbStop().getDCncl()==true)) {
            return TalnolorDataTypes.ProblemState.CANCEL;
        }

        if (journey.getIsCncl()) {
            return TalnolorDataTypes.ProblemState.CANCEL;
        }
        
        return TalnolorDataTypes.ProblemState.INTIME;
    }



    @Override
    public String getDirection() {
        // The same direction text goes through getDirection on a departure board and through
        // getDepartureText on an arrival board; the other getter returns null.
        if (!arrival) {
            return journey.getDirTxt();
        }
        return null;
    }
    
    @Override
    public String getDepartureText() {
        if (arrival) {
            return journey.getDirTxt();
        }
        return null;
    }
    
    @Override
    public void loadDetails(TaskFactory taskFactory,
            ConnectionUpdateListener callback) {
        // Hands this entry and the callback to a task built by the factory and executes it.
        taskFactory.createFavoriteTask(false, this, callback).execute();
    }

    @Override
    public DateTime getTime() {
        // Taken from the journey's date alone, not from a stop time.
        return HciUtils.parseDate(journey.getDate());
    }

    @Override
    public Stop2 getStop() {
        return stopDetails;
    }




    @Override
    public IndexedList<Attribute> getAttributes()    {
        ObjectList<Attribute> l = new ObjectList<Attribute>();
        List<HCIJourneyRemark> remL = journey.getRemL();
        // Each remark index is resolved through common's remark list; only remarks of type A
        // become attributes, and a new list is built on every call.
        for (HCIJourneyRemark rem: remL) {
            HCIRemark remL2 = common.getRemL().get(rem.getRemX());
            if (remL2.getType() == HCIRemarkType.A) {
                LinkInfo r = new LinkInfo(remL2.getCode(), remL2.getTxtN(), remL2.getPrio());
                l.addItem(r);
            }
        }
        
        return l;
    }



}
