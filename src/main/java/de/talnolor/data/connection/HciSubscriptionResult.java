/*
 * Reads subscription data from an HCIResult whose service result frames can be of several kinds.
 * getSubscriptionIds takes ids from the first subscription search frame, while the
 * per-subscription getters scan for a details frame whose id, as a string, equals the argument and
 * read its event history. Events are indexed with realtime events first and HIM events after them,
 * so the count is their sum and an index at or past the realtime count selects HIM event index
 * minus that count. The only state is the result, and each call scans the frames again.
 */
package de.talnolor.data.connection;

import de.talnolor.app.CodedException;
import de.talnolor.data.DateTime;
import de.talnolor.data.SubscriptionResult;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch;
import de.talnolor.hci.model.HCISubscrEventHistory;
import de.talnolor.hci.model.HCISubscrResultCon;
import de.talnolor.hci.model.HCISubscrResultIntvl;
import de.talnolor.hci.model.HCISubscrResultJourney;
import de.talnolor.hci.model.HCISubscrResultStatistics;

import java.util.List;
import java.util.Vector;

public class HciSubscriptionResult implements SubscriptionResult {
    
    protected final HCIResult result;
    
    public HciSubscriptionResult(HCIResult r) {
        result = r;
    }
    
    @Override
    public Vector<String> getSubscriptionIds() throws CodedException  {
        
        List<HCIServiceResultFrame> l = result.getSvcResL();
        
        for (int i=0;i<l.size();i++) {
            // Frames of other types are skipped; only the first search frame found supplies ids.
            if (!(l.get(i).getRes() instanceof HCIServiceResult_SubscrSearch)) continue;
            
            Vector<String> ids = new Vector<String>();
            
            HCIServiceResult_SubscrSearch s = (HCIServiceResult_SubscrSearch)l.get(i).getRes();
            List<HCISubscrResultIntvl> il = s.getIntvlSubscrL();
            // Each list may be null and is then skipped; ids come out in the order interval,
            // connection, journey, statistics, each turned into a string, e.g. interval 5 and
            // connection 7 give "5", "7".
            for (int j=0;il!=null&&j<il.size();j++) {
                ids.add(""+il.get(j).getSubscrId());
            }
            
            List<HCISubscrResultCon> cl = s.getConSubscrL();
            for (int j=0;cl!=null&&j<cl.size();j++) {
                ids.add(""+cl.get(j).getSubscrId());
            }
            
            List<HCISubscrResultJourney> jl = s.getJourneySubscrL();
            for (int j=0;jl!=null&&j<jl.size();j++) {
                ids.add(""+jl.get(j).getSubscrId());
            }
            
            List<HCISubscrResultStatistics> sl = s.getStatSubscrL();
            for (int j=0;sl!=null&&j<sl.size();j++) {
                ids.add(""+sl.get(j).getSubscrId());
            }
            
            
            return ids;
        }
        
        // Reached only when no frame holds a subscription search result, reported with code -2.
        throw new CodedException(-2, "SubscriptionSearch missing");
    }
    
    
    @Override
    public int getSubscriptionFlags(String subscriptionId) {
        // No flags are available from this result, so -1 is returned for every id.
        return -1;
    }
    
    @Override
    public int getEventCount(String subscriptionId) {
        
        List<HCIServiceResultFrame> l = result.getSvcResL();
        
        for (int i=0;i<l.size();i++) {
            if (!(l.get(i).getRes() instanceof HCIServiceResult_SubscrDetails)) continue;
            
            HCIServiceResult_SubscrDetails s = (HCIServiceResult_SubscrDetails)l.get(i).getRes();
            
            // Matches on the string form of the numeric id, so 42 matches "42" but not "042".
            if (subscriptionId.equals(""+s.getSubscrId())) {
                HCISubscrEventHistory h = s.getEventHistory();
                // Sum of HIM and realtime events; the getters below use the same two lists for
                // their indices.
                return h.getHimEvents().size()+h.getRtEvents().size();
            }
            
        }
        
        // 0 when no details frame matches the id.
        return 0;
    }
    
    @Override
    public String getEventText(String subscriptionId, int index) {
        
        List<HCIServiceResultFrame> l = result.getSvcResL();
        
        for (int i=0;i<l.size();i++) {
            if (!(l.get(i).getRes() instanceof HCIServiceResult_SubscrDetails)) continue;
            
            HCIServiceResult_SubscrDetails s = (HCIServiceResult_SubscrDetails)l.get(i).getRes();
            
            if (subscriptionId.equals(""+s.getSubscrId())) {
                HCISubscrEventHistory h = s.getEventHistory();
                // realtime events are indexed first, followed by the HIM events
                if (index<h.getRtEvents().size()) {
                    return h.getRtEvents().get(index).getMsg();
                }
                else {
                    // With 2 realtime and 3 HIM events, index 3 selects HIM event 1.
                    String text = h.getHimEvents().get(index-h.getRtEvents().size()).getContent();
                    
                    if (h.getHimEvents().get(index-h.getRtEvents().size()).getTitle()!=null) {
                        // A title is put in bold above the content with HTML line breaks, so the
                        // result is HTML.
                        String prefix = "<b>"+h.getHimEvents().get(index-h.getRtEvents().size()).getTitle()+"</b><br><br>";
                        text = prefix+text;
                    }
                    
                    
                    return text;
                }
            }
            
        }
        
        // Null when no details frame matches the id.
        return null;
        
    }
    
    @Override
    public DateTime getEventTime(String subscriptionId, int index) {
        List<HCIServiceResultFrame> l = result.getSvcResL();
        
        for (int i=0;i<l.size();i++) {
            if (!(l.get(i).getRes() instanceof HCIServiceResult_SubscrDetails)) continue;
            
            HCIServiceResult_SubscrDetails s = (HCIServiceResult_SubscrDetails)l.get(i).getRes();
            
            if (subscriptionId.equals(""+s.getSubscrId())) {
                HCISubscrEventHistory h = s.getEventHistory();
                if (index<h.getRtEvents().size()) {
                    // The event time comes from the received field, parsed by DateTime, while
                    // getEventDate reads the date field through HciUtils.
                    return DateTime.parseDate(h.getRtEvents().get(index).getReceived());
                }
                else {
                    return DateTime.parseDate(h.getHimEvents().get(index-h.getRtEvents().size()).getReceived());
                }
            }
            
        }
        
        return null;
    }

    @Override
    public DateTime getEventDate(String subscriptionId, int index) {
        List<HCIServiceResultFrame> l = result.getSvcResL();
        
        for (int i=0;i<l.size();i++) {
            if (!(l.get(i).getRes() instanceof HCIServiceResult_SubscrDetails)) continue;
            
            HCIServiceResult_SubscrDetails s = (HCIServiceResult_SubscrDetails)l.get(i).getRes();
            
            if (subscriptionId.equals(""+s.getSubscrId())) {
                HCISubscrEventHistory h = s.getEventHistory();
                if (index<h.getRtEvents().size()) {
                    // Same index split as getEventText: realtime events first, then HIM events.
                    return HciUtils.parseDate(h.getRtEvents().get(index).getDate());
                }
                else {
                    return HciUtils.parseDate(h.getHimEvents().get(index-h.getRtEvents().size()).getDate());
                }
            }
            
        }
        
        return null;
    }


    @Override
    public String getStatus(String subscriptionId) {
        List<HCIServiceResultFrame> l = result.getSvcResL();
        
        for (int i=0;i<l.size();i++) {
            if (!(l.get(i).getRes() instanceof HCIServiceResult_SubscrDetails)) continue;
            
            HCIServiceResult_SubscrDetails s = (HCIServiceResult_SubscrDetails)l.get(i).getRes();
            
            if (subscriptionId.equals(""+s.getSubscrId())) {
                // The status is returned as its string form; null only when no details frame
                // matches.
                return s.getStatus().toString();
            }
            
        }
        
        return null;
    }

}
