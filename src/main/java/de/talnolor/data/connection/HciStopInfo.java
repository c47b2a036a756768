/*
 * Describes the board stop of one journey as a Stop2. The arrival flag picks the side: when true,
 * departure platform, times and train URL are returned and the arrival getters give null or -1;
 * when false, the reverse. Location and messages are built once in the constructor, while remarks
 * are read on each call from the stop's location. Platform getters prefer the realtime value and
 * fall back to the scheduled one.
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
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import java.util.ArrayList;
import java.util.List;

public class HciStopInfo implements Stop2 {
    
    private HCIJourney journey;
    private HCICommon common;
    private boolean arrival;
    private Location2 stopLocation;
    
    private List<Note> messages;
    
    public HciStopInfo(HCICommon common, HCIJourney journey, boolean arrival)  {
        this.journey = journey;
        this.common = common;
        this.arrival = arrival;
        
        // The stop's location index is resolved into common's location list and converted once;
        // getLocation returns this same object.
        stopLocation = new LocationConverter().fromHciLocation(common.getLocL().get(journey.getStbStop().getLocX()), common);
        
        
        this.messages = new ArrayList<Note>();
        
        // HIM messages are added before plain messages, so getNote indices list them first.
        // Both carry the name of the product at prodX.
        for (HCIJourneyHimMsg m:journey.getHimL()) {
            messages.add(HciUtils.himToMessage(common.getHimL().get(m.getHimX()), common, false, null, common.getProdL().get(journey.getProdX()).getName()));
        }
        
        HciUtils.addMessages(messages, journey.getMsgL(), common, false, common.getProdL().get(journey.getProdX()).getName());
    }
    
    
    @Override
    public Location2 getLocation() {
        return stopLocation;
    }

  
    @Override
    public String getDeparturePlatform() {
        if (arrival) {
            // The realtime platform is returned if set, otherwise the scheduled one, which may
            // itself be null.
            if (journey.getStbStop().getDPlatfR()!=null) return journey.getStbStop().getDPlatfR();
            return journey.getStbStop().getDPlatfS();
        }
        
        return null;
    }

    @Override
    public String getArrivalPlatform() {
        if (!arrival) {
            if (journey.getStbStop().getAPlatfR()!=null) return journey.getStbStop().getAPlatfR();
            return journey.getStbStop().getAPlatfS();
        }
        return null;
    }

    @Override
    public boolean isArrivalPlatformChanged() {
        // True only when both platforms are present and differ, e.g. scheduled "3" and realtime
        // "4"; a missing value on either side gives false.
        return !arrival && journey.getStbStop().getAPlatfR()!=null
                && journey.getStbStop().getAPlatfS()!=null
                && !journey.getStbStop().getAPlatfR().equals(journey.getStbStop().getAPlatfS());
    }

    @Override
    public boolean isDeparturePlatformChanged() {
        
        // Mirror of isArrivalPlatformChanged for the departure side, used when the flag is true.
        return arrival && journey.getStbStop().getDPlatfR()!=null
                && journey.getStbStop().getDPlatfS()!=null
                && !journey.getStbStop().getDPlatfR().equals(journey.getStbStop().getDPlatfS());
    }

    @Override
    public int getScheduledArrivalTime() {
        if (!arrival) {
            // -1 stands for no time, both when the field is missing and when the flag selects the
            // other side.
            if (journey.getStbStop().getATimeS()==null) return -1;
            return HciUtils.parseTime(journey.getStbStop().getATimeS());
        }
        return -1;
    }

    @Override
    public int getScheduledDepartureTime() {
        if (arrival) {
            if (journey.getStbStop().getDTimeS()==null) return -1;
            // Scheduled departure is read only on the departure side, matching
            // getDeparturePlatform.
            return HciUtils.parseTime(journey.getStbStop().getDTimeS());
        }
        return -1;
    }

    @Override
    public int getArrivalTime() {
        if (!arrival) {
            if (journey.getStbStop().getATimeR()==null) return -1;
            return HciUtils.parseTime(journey.getStbStop().getATimeR());
        }
        return -1;
    }

    @Override
    public int getDepartureTime() {
        if (arrival) {
            if (journey.getStbStop().getDTimeR()==null) return -1;
            return HciUtils.parseTime(journey.getStbStop().getDTimeR());
        }
        return -1;
    }

    @Override
    public boolean isArrivalDelayApprox() {
        // Both delay-approximation getters return the same journey-wide flag, whatever side is
        // selected.
        return journey.getApproxDelay();
    }

    @Override
    public boolean isDepartureDelayApprox() {
        return journey.getApproxDelay();
    }

    @Override
    public IndexedList<Attribute> getRemarks()  {
        ObjectList<Attribute> l = new ObjectList<Attribute>();
        
        // remarks are taken from the stop location, not from the journey
        List<Integer> remL = common.getLocL().get(journey.getStbStop().getLocX()).getRRefL();
        for (Integer rem: remL) {
            // Each remark reference is used as an index into common's remark list; only type A
            // remarks are turned into attributes.
            HCIRemark remL2 = common.getRemL().get(rem);
            if (remL2.getType() == HCIRemarkType.A) {
                LinkInfo r = new LinkInfo(remL2.getCode(), remL2.getTxtN(), remL2.getPrio());
                l.addItem(r);
            }
        }
        
        return l;
    }


    @Override
    public boolean isDepartureCancelled() {
        // A cancel flag counts on either side, but missing boarding only counts on the departure
        // side; e.g. flag false with a departure cancel flag set still gives true.
        return (arrival && !journey.getStbStop().getDInR()) || journey.getStbStop().getDCncl();
    }


    @Override
    public boolean isArrivalCancelled() {
        // Same pattern as isDepartureCancelled: missing alighting only counts on the arrival side,
        // the arrival cancel flag always counts.
        return (!arrival && !journey.getStbStop().getAOutR()) || journey.getStbStop().getACncl();
    }


    @Override
    public boolean isAdditional() {
        return journey.getStbStop().getIsAdd();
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
    public String getArrivalTrainUrl() {
        // Only on the arrival side, and only when a train composition entry with its URL holder is
        // present.
        if (!arrival && journey.getStbStop().getATrnCmpSX()!=null) {
            return journey.getStbStop().getATrnCmpSX().getUrl();
        }
        
        return null;
    }


    @Override
    public String getDepartureTrainUrl() {
        if (arrival && journey.getStbStop().getDTrnCmpSX()!=null) {
            return journey.getStbStop().getDTrnCmpSX().getUrl();
        }
        
        return null;
        
    }
    
}
