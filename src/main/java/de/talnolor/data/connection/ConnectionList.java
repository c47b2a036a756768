/*
 * Gathers the connections and global messages from one or more HCI results, along with the error
 * state, the search-on-trip time and the paging contexts. The constructor first runs
 * collectConnections over the initial result, then builds ticket groups from that result's first
 * frame. addTripSearchResult, setEarlierResult and setLaterResult pass further results through the
 * same extraction. Every pass can overwrite coreError, serviceError and sotTime, so
 * getServiceResult reports the latest pass, while the result field keeps pointing at the initial
 * result. After each pass the target list is sorted by departure or by arrival, depending on the
 * request.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.SegmentGroup;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Ticket;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoreError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCISOTContext;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_SearchOnTrip;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Container class for an HCI Connection search result.
 * Includes all messages from all source result frames.
 */
public class ConnectionList implements SegmentGroup, de.talnolor.data.ConnectionList {

  /**
   * The first entry supplies the backward paging context and the last entry supplies the forward
   * one (see getOutCtxScr), so the order of insertion matters.
   */
  private List<HCIServiceResult_TripSearch> tripSearchResults;
  private Vector<Note> globalMessages;
  
  /**
   * Re-sorted in place after every collection pass, and handed out as it is by getItems.
   */
  private List<TalnolorConnection> connections;
  /**
   * Stays null unless the initial result's first frame is a trip search with a non-null group
   * list. getTickets turns null into an empty list.
   */
  private List<ConnectionScoreGroup> outConnectionGroups;
  /**
   * Only the initial result; results added later never replace it. getSotInfo,
   * buildOutConnectionGroups and the empty-response check in getServiceResult all read it.
   */
  private HCIResult result;
  private JourneyRequest profile;
  /**
   * Both fields start at OK. A pass with a non-null result overwrites coreError, and each frame it
   * walks overwrites serviceError, so serviceError ends up holding the last frame's error.
   */
  private HCICoreError coreError = HCICoreError.OK;
  private HCIServiceError serviceError = HCIServiceError.OK;
  /**
   * Set as soon as any frame in any pass is a reconstruction, and never cleared. While it is set,
   * earlier and later paging is reported as unavailable.
   */
  private boolean reconstructed;
  /**
   * Kept outside the main list, so they are neither counted by getConnectionCount nor sorted with
   * the other connections.
   */
  private TalnolorConnection laterConnection, earlierConnection;
  /**
   * The calculation date and time of the last frame that carried a search-on-trip context. It
   * stays null if no frame did.
   */
  private DateTime sotTime;
  private Comparator<TalnolorConnection> departureComparator = new DepartureComparator(this);
  private Comparator<TalnolorConnection> arrivalComparator = new ArrivalComparator(this);
  
  /**
   * profile must be set before collectConnections runs, because sorting reads
   * profile.isDeparture(). The lists must exist before that call as well.
   */
  public ConnectionList(JourneyRequest hciProfile, HCIResult svcResult) {
    profile = hciProfile;
    result = svcResult;
    
    // collect connections
    connections = new LinkedList<TalnolorConnection>();
    reconstructed = false;
    tripSearchResults = new LinkedList<HCIServiceResult_TripSearch>();
    globalMessages = new Vector<Note>();
    
    // replace is false, so trip search frames of the initial result are recorded in
    // tripSearchResults.
    collectConnections(result, false, connections);
    buildOutConnectionGroups();
  }

  /**
   * Creates one ConnectionScoreGroup for each index of the first frame's outbound group list,
   * passing the trip search result and the index. Only the initial result is examined, never the
   * ones added later.
   */
  private void buildOutConnectionGroups() {
    if (result != null && !result.getSvcResL().isEmpty() && result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_TripSearch) {
      HCIServiceResult_TripSearch res = (HCIServiceResult_TripSearch) result.getSvcResL().get(0).getRes();
      if (res.getOutConGrpL() != null) {
        outConnectionGroups = new ArrayList<ConnectionScoreGroup>();
        for (int i = 0; i < res.getOutConGrpL().size(); i++) {
          outConnectionGroups.add(new ConnectionScoreGroup(res, i));
        }
      }
    }
  }
  
  /**
   * Extracts all connections from an HCI result into the given list.
   * Trip search results are only remembered when replace is false.
   */
  private void collectConnections(HCIResult svcResult, boolean replace, List<TalnolorConnection> connList) {

    // A null result changes nothing and skips sorting as well.
    if (svcResult != null) {

      coreError = svcResult.getErr(); 
      
      // extract connections
      if (svcResult.getSvcResL().size() > 0) {

        // Frames are processed in order. Connections from every frame go into the same target
        // list, which is sorted only after the last frame.
        for (HCIServiceResultFrame frame : svcResult.getSvcResL()) {
          serviceError = frame.getErr();
          
          if (frame.getRes() instanceof HCIServiceResult_TripSearch) {

            HCIServiceResult_TripSearch searchResult = (HCIServiceResult_TripSearch) frame.getRes();
            
            
            { // sot details
              HCISOTContext sotCtxt = searchResult.getSotCtxt();
              if (sotCtxt != null) {
                // The day count of the parsed calculation date is joined with the parsed
                // calculation time. Later frames that have a context overwrite this value.
                sotTime = DateTime.fromDayAndHhmm(HciUtils.parseDate(sotCtxt.getCalcDate()).getDaysSince1980(), HciUtils.parseTime(sotCtxt.getCalcTime()));
              }
            }
            
            // extract connections from frame result
            if (!replace) {
              // With replace true, the caller decides on its own whether to record the result:
              // addTripSearchResult does so at a position it chooses, while the earlier and later
              // setters never do.
              tripSearchResults.add(searchResult);
            }
            for (int i = 0; i < searchResult.getOutConL().size(); i++) {
              // One TalnolorConnection is made for each index into the frame's outbound connection
              // list.
              connList.add(new TalnolorConnection(searchResult, i));
            }

            // global messages
            HCICommon commonRes = searchResult.getCommon();
            // Outbound and return global messages both go into the single shared list. Messages
            // from later passes, including earlier and later results, are added to it and never
            // replace it.
            HciUtils.addMessages(globalMessages, searchResult.getOutGlobMsgL(), commonRes, true, null);
            HciUtils.addMessages(globalMessages, searchResult.getRetGlobMsgL(), commonRes, true, null);
            
          }
          else if (frame.getRes() instanceof HCIServiceResult_SearchOnTrip) {

            // Handled like a trip search, except that it is never recorded in tripSearchResults,
            // so it adds no paging context.
            HCIServiceResult_SearchOnTrip searchResult = (HCIServiceResult_SearchOnTrip) frame.getRes();
            
            { // sot details
              HCISOTContext sotCtxt = searchResult.getSotCtxt();
              if (sotCtxt != null) {
                sotTime = DateTime.fromDayAndHhmm(HciUtils.parseDate(sotCtxt.getCalcDate()).getDaysSince1980(), HciUtils.parseTime(sotCtxt.getCalcTime()));
              }
            }

            // extract connections from frame result
            for (int i = 0; i < searchResult.getOutConL().size(); i++) {
              connList.add(new TalnolorConnection(searchResult, i));
            }

            // global messages
            HCICommon commonRes = searchResult.getCommon();
            HciUtils.addMessages(globalMessages, searchResult.getOutGlobMsgL(), commonRes, true, null);
            HciUtils.addMessages(globalMessages, searchResult.getRetGlobMsgL(), commonRes, true, null);
            
          }
          else if (frame.getRes() instanceof HCIServiceResult_Reconstruction) {
            // A reconstruction frame yields exactly one connection and adds no global messages.
            reconstructed = true;

            HCIServiceResult_Reconstruction searchResult = (HCIServiceResult_Reconstruction) frame.getRes();
            
            { // sot details
              HCISOTContext sotCtxt = searchResult.getSotCtxt();
              if (sotCtxt != null) {
                sotTime = DateTime.fromDayAndHhmm(HciUtils.parseDate(sotCtxt.getCalcDate()).getDaysSince1980(), HciUtils.parseTime(sotCtxt.getCalcTime()));
              }
            }
            
            connList.add(new TalnolorConnection(searchResult));

          }
          
          
        }
      }
      
      // sort the list
      Collections.sort(connList, profile.isDeparture() ? departureComparator : arrivalComparator);
    }
    
    
  }
  
  /**
   * Returns null both for null input and for OK, meaning no error. Named errors map to fixed
   * codes. For any other value whose name starts with "H_", an ErrorCode with the same name is
   * used.
   */
  private ServiceResult mapServiceError(HCIServiceError err) {
    ServiceResult result = null;
    if (err != null) {
      switch (err) {
      case OK:
        // nothing
        break;
      case ARRIVAL:
      case CONTEXT:
      case DATE_TIME:
      case DEPARTURE:
      case LOCATION:
      case PARAMETER:
      case P_BITFIELD:
        
        result = new ServiceResult(ErrorCode.REQUEST_INVALID, err.toString()); 
        break;
        
      case MEMORY:
        result = new ServiceResult(ErrorCode.CGI_MEMORY, err.toString());
        break;
        
      case LS_EARLY:
        result = new ServiceResult(ErrorCode.SOT_EARLY, err.toString());
        break;
        
      case LS_LATE:
        result = new ServiceResult(ErrorCode.SOT_LATE, err.toString());
        break;
        
      case FAIL:
      case NULLPTR:
      case PROBLEMS:
      case TARIFF:
      case UNDEF:
        result = new ServiceResult(ErrorCode.CGI_FAIL, err.toString());
        break;
        
      case METHOD:
        result = new ServiceResult(ErrorCode.REQUEST_UNSUPPORTED, err.toString());
        break;
        
      case NETWORK:
        result = new ServiceResult(ErrorCode.CGI_COMMUNICATION, err.toString());
        break;
        
      case SOT_BEFORE_START:
        result = new ServiceResult(ErrorCode.SOT_BEFORE_START, err.toString());
        break;
        
      case SOT_AT_DEST:
        result = new ServiceResult(ErrorCode.SOT_AFTER_ARRIVAL, err.toString());
        break;
        
      case SOT_CANCELLED:
        result = new ServiceResult(ErrorCode.SOT_TRAIN_CANCELLED, err.toString());
        break;

      default:
        
        // try to match the enum name to our error codes
        String en = err.name();
        if (en.startsWith("H_")) {
          try {
            // Enum valueOf throws IllegalArgumentException when no constant has that name, so an
            // "H_" name with no matching ErrorCode falls back to CGI_FAIL.
            ErrorCode errc = ErrorCode.valueOf(en);
            result = new ServiceResult(errc, err.toString());
          }
          catch (Exception e) {result = new ServiceResult(ErrorCode.CGI_FAIL, err.toString());}
        }
        else {
          // Names without the "H_" prefix are not looked up and map straight to UNKNOWN.
          result = new ServiceResult(ErrorCode.UNKNOWN, err.toString());
        }
      }
    }
    
    return result;
  }

  /**
   * Adds service results to the list of connections
   */
  public void addTripSearchResult(HCIResult tripResult, boolean append) {
    
    // replace is true, so collectConnections does not record the result, and the code below
    // inserts it instead. The new connections join the main list and the whole list is re-sorted.
    // The result must be non-null and its first frame must hold a trip search result.
    collectConnections(tripResult, true, connections);
    
    if (append) {
      // Appending puts the result last, so its forward context becomes the one getOutCtxScr(true)
      // returns. Otherwise it goes first, and its backward context serves getOutCtxScr(false).
      tripSearchResults.add((HCIServiceResult_TripSearch)tripResult.getSvcResL().get(0).getRes());
    }
    else {
      tripSearchResults.add(0, (HCIServiceResult_TripSearch)tripResult.getSvcResL().get(0).getRes());
    }
    
  }


  /**
   * Adds the earlier connection c (neue Verbindungen vor) 
   * to this list as separately stored connection.
   */
  public void setEarlierResult(HCIResult earlierResult) {
    
    // A separate list keeps the main connections untouched, but the error state, sotTime and
    // global messages are still updated from this result. The result must yield at least one
    // connection, because only element 0 of the sorted list is kept.
    List<TalnolorConnection> earlierConnectionList = new ArrayList<TalnolorConnection>(1);
    collectConnections(earlierResult, true, earlierConnectionList);
    earlierConnection = earlierConnectionList.get(0);
    
  }
  

  /**
   * Adds the later connection c (neue Verbindungen nach)
   * to this list as separately stored connection.
   */
  public void setLaterResult(HCIResult laterResult) {
    
    List<TalnolorConnection> laterConnectionList = new ArrayList<TalnolorConnection>(1);
    // Follows the same steps as setEarlierResult: shared state is updated, and the first
    // connection after sorting becomes the later connection.
    collectConnections(laterResult, true, laterConnectionList);
    laterConnection = laterConnectionList.get(0);
    
  }

  @Override
  public int getConnectionCount() {
    return connections.size();
  }
  
  @Override
  public Connection getConnection(int position) {
    return connections.get(position);
  }

  @Override
  public JourneyRequest getRequest() {
    return profile;
  }

  @Override
  public boolean hasEarlierConnection() {
    // True only when the first recorded trip search has a backward context and no reconstruction
    // frame has been seen.
    return getOutCtxScr(false) != null && !reconstructed;
  }

  @Override
  public boolean hasLaterConnection() {
    return getOutCtxScr(true) != null && !reconstructed;
  }


  /**
   * toMorning true reads the forward context of the last recorded trip search, and false reads the
   * backward context of the first one. Both give null when nothing was recorded, for example when
   * the initial result held only search-on-trip frames.
   */
  public String getOutCtxScr(boolean toMorning) {
    if (tripSearchResults.size() == 0)
      return null;
    else
      return toMorning ? 
          tripSearchResults.get(tripSearchResults.size()-1).getOutCtxScrF() : 
          tripSearchResults.get(0).getOutCtxScrB();
  }

  @Override
  public Connection getEarlierConnection() {
    return earlierConnection;
  }

  @Override
  public Connection getLaterConnection() {
    return laterConnection;
  }

  /**
   * Returns RESPONSE_EMPTY when there is no initial result. When the core error is OK, it maps the
   * latest serviceError, but only if the initial result has frames; otherwise it returns null. A
   * core error value with no case below also gives null.
   */
  @Override
  public ServiceResult getServiceResult() {
    ServiceResult result = null;
    
    if (this.result == null) {
      // no response
      result = new ServiceResult(ErrorCode.RESPONSE_EMPTY, null);
    }
    else {
      switch (coreError) {
      case OK:
        // use service error
        if (this.result.getSvcResL() != null && this.result.getSvcResL().size() > 0) {
          result = mapServiceError(serviceError);
        }
        break;
      case AUTH:
        result = new ServiceResult(ErrorCode.AUTHENTIFICTAION, coreError.name());
        break;
      case ERROR:
        result = new ServiceResult(ErrorCode.UNKNOWN, coreError.name());
        break;
      case MEMORY:
        result = new ServiceResult(ErrorCode.CGI_MEMORY, coreError.name());
        break;
      case NULLPTR:
        result = new ServiceResult(ErrorCode.CGI_FAIL, coreError.name());
        break;
      case PARSE:
        result = new ServiceResult(ErrorCode.REQUEST_INVALID, coreError.name());
        break;
      case VERSION:
        result = new ServiceResult(ErrorCode.CGI_VERSION, coreError.name());
        break;
      case CLIENTVERSION:
        result = new ServiceResult(ErrorCode.UPDATE_REQUIRED, coreError.name());
        break;
      case WRITE:
        result = new ServiceResult(ErrorCode.CGI_FAIL, coreError.name());
        break;
      }
    }
    
    return result;
    
  }

  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public String getSubtitle() {
    return null;
  }

  @Override
  public int getOffset() {
    return 0;
  }

  @Override
  public DateTime getSotTime() {
    return sotTime;
  }

  @Override
  public boolean hasMore() {
    return false;
  }

  @Override
  public int getNoteCount() {
    return globalMessages.size();
  }

  @Override
  public Note getNote(int i) {
    return globalMessages.get(i);
  }

  @Override
  public SotInfo getSotInfo() {
    HCICommon hciCommon = null;
    HCISOTContext hciSotCtxt = null;

    // Requires a non-null initial result with at least one frame. The common data and the context
    // are passed on only when that frame is a search-on-trip result; otherwise both stay null.
    HCIServiceResult svcRes = result.getSvcResL().get(0).getRes();
    if (svcRes instanceof HCIServiceResult_SearchOnTrip) {
      HCIServiceResult_SearchOnTrip searchResult = (HCIServiceResult_SearchOnTrip) svcRes;
      hciCommon = searchResult.getCommon();
      hciSotCtxt = searchResult.getSotCtxt();
    }

    return HciUtils.createSotInfo(hciCommon, hciSotCtxt);
  }

  @Override
  public List<? extends NoteContainer> getItems() {
    // Returns the live sorted list, not a copy, so later passes show through it.
    return connections;
  }

  @Override
  public List<Ticket> getTickets() {
    // The groups are copied into a new list, so changing the returned list does not change this
    // object.
    return outConnectionGroups != null ? new ArrayList<Ticket>(outConnectionGroups) : Collections.<Ticket> emptyList();
  }

}
