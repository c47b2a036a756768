/*
 * Adapts an HCIProductStatus to Bounds. At construction its HIM icon index and realtime icon index
 * are each resolved against common's icon list. Every count getter returns -1 when no status was
 * passed, and getPartsOnTime turns two of these counts into a percentage.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Bounds;
import de.talnolor.data.NameInfo;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProductStatus;

public class HciProductStatus implements Bounds  {
    
    private HCIProductStatus status;
    private HCIIcon himIcon;
    private HCIIcon rtIcon;
    
    public HciProductStatus(HCIProductStatus status, HCICommon common) {
        this.status = status;
        // The null check comes first, so no index is read from a missing status; an index outside
        // the icon list also leaves the icon null.
        if (status!=null && common.getIcoL().size()>status.getHimIcoX().intValue()
                && status.getHimIcoX().intValue()>=0) {
            himIcon = common.getIcoL().get(status.getHimIcoX().intValue());
        }
        else {
            himIcon = null;
        }
        
        if (status!=null && common.getIcoL().size()>status.getRtIcoX().intValue()
                && status.getRtIcoX().intValue()>=0) {
            rtIcon = common.getIcoL().get(status.getRtIcoX().intValue());
        }
        else {
            rtIcon = null;
        }
    }
    
    
    @Override
    public int getJourneyCount() {
        if (status!=null) {
            return status.getCnt().intValue();
        }
        return -1;
    }

    @Override
    public int getJourneysOnTime() {
        if (status!=null) {
            return status.getOnt().intValue();
        }
        return -1;
    }

    @Override
    public int getPartsOnTime() {
        // Either count being -1 means no status, so -1 is passed on instead of a percentage.
        if (getJourneyCount()==-1) return -1;
        if (getJourneysOnTime()==-1) return -1;
        
        // The percentage is truncated, not rounded: 7 of 8 on time gives 87.5, returned as 87.
        float pb = ((float)getJourneysOnTime()/(float)getJourneyCount())*100f;
        return (int)pb;
    }

    @Override
    public int getJourneysCancelled() {
        if (status!=null) {
            return status.getCncl().intValue();
        }
        return -1;
    }

    @Override
    public NameInfo getHimIcon() {
        // A new adapter is made on every call, and also when the icon is null.
        return new IconAdapter(himIcon);
    }

    @Override
    public NameInfo getRtIcon() {
        return new IconAdapter(rtIcon);
    }

}
