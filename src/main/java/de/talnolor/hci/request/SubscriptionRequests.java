/*
 * Builds HCI subscription requests for push notifications: registering a user with an Android
 * channel, creating or updating a subscription from an HciSubscription, deleting one, and listing
 * a user's subscriptions with their details. Each builder fills HCIServiceRequestFrame objects
 * with a config from createRequestConfig, a service method and a body, and numbers them with
 * string ids from 0. The frame list then goes to the base class's buildRequest. Subscription ids
 * arrive as strings and are parsed to integers, so a non-numeric id throws NumberFormatException.
 */
package de.talnolor.hci.request;

import de.talnolor.data.HciSubscription;
import de.talnolor.data.IndexedList;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.connection.HciUtils;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.convert.SubscriptionResultParser;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrChannelOptionType;
import de.talnolor.hci.model.HCISubscrChannelType;
import de.talnolor.hci.model.HCISubscrCon;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrIntvl;
import de.talnolor.hci.model.HCISubscrJourney;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrStatistics;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class SubscriptionRequests extends BaseRequestBuilder {
    private SubscriptionResultParser resultMapper;
    /**
     * Converts the origin and destination stop of journey subscriptions into HCI locations.
     */
    private final LocationConverter locationConverter;

    public SubscriptionRequests(String mgateUrl, String idfId, InfoTexts notAllowedInfo, OptionFlags optionFlags,
                                MarkerInfo markerInfo) {
        super(mgateUrl, idfId, notAllowedInfo, optionFlags, markerInfo, null);
        this.resultMapper = new SubscriptionResultParser();
        this.locationConverter = new LocationConverter();
    }

    public SubscriptionResultParser getResultMapper() {
        return resultMapper;
    }


    /**
     * Single frame with id 0, carrying the user id and one Android channel addressed by the
     * registration id.
     */
    public HCIRequest buildUserCreateRequest(String userID, String gcmRegistrationId) {
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCRIPTION_USER_CREATE);
        HCIServiceRequest_SubscrUserCreate body = new HCIServiceRequest_SubscrUserCreate();
        body.setUserId(userID);

        List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
        HCISubscrChannel channel = new HCISubscrChannel();
        channel.setType(HCISubscrChannelType.ANDROID);
        channel.setAddress(gcmRegistrationId);
        channels.add(channel);

        body.setChannels(channels);

        frame.setReq(body);
        frame.setId(0 + "");
        frames.add(frame);

        return buildRequest(frames);
    }

    public HCIRequest buildDeleteRequest(String userID, String subscription) {
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCRIPTION_DELETE);
        HCIServiceRequest_SubscrDelete body = new HCIServiceRequest_SubscrDelete();
        body.setUserId(userID);
        // Parsing runs before the frame is added, so non-numeric input throws
        // NumberFormatException and no request is built.
        body.setSubscrId(Integer.parseInt(subscription));

        frame.setReq(body);
        frame.setId(0 + "");
        frames.add(frame);

        return buildRequest(frames);
    }


    /**
     * Builds one frame whose body holds at most one of a journey, connection or statistics
     * subscription, chosen by the request type; the interval slot is always null. A null name
     * means create; otherwise the name is the numeric id of the subscription to update.
     */
    public HCIRequest buildSubscriptionRequest(String userID, String gcmRegistrationId, HciSubscription req) {
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());


        List<HCISubscrMonitorFlags> monitorFlags = null;
        // Filter names are upper-cased before lookup in HCISubscrMonitorFlags; with no filters the
        // monitor flags stay null rather than an empty list.
        Vector<String> flagNames = req.getFilters();
        if (flagNames != null) {
            monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
            for (int j = 0; j < flagNames.size(); j++) {
                monitorFlags.add(HCISubscrMonitorFlags.fromValue(flagNames.get(j).toUpperCase()));
            }
        }


        // Sequence sets the minimum deviation interval and duration sets the notification start; a
        // platform value of -1 leaves the departure-without-realtime setting unset.
        HCISubscrHysteresisCon hysteresis = new HCISubscrHysteresisCon();
        hysteresis.setMinDeviationInterval(req.getSequence());
        hysteresis.setNotificationStart(req.getDuration());
        if (req.getPlatform() != -1) {
            hysteresis.setNotifyDepartureWithoutRT(req.getPlatform());
        }


        HCISubscrJourney jnyReq = null;
        HCISubscrStatistics statReq = null;
        HCISubscrCon conReq = null;

        // push types: 1 = journey, 2 = connection, 3 = interval, 4 = statistics
        if (req.getRequestType() == 1) {
            HCISubscrJourney jny = new HCISubscrJourney();


            // The journey id comes from the trip's times; an arrival value is sent only when a
            // realtime start exists, formatted as a delay against the planned start.
            jny.setJid(req.getTrip().getTimes().describe());
            jny.setDLoc(locationConverter.toHciLocation(req.getOrigin()));
            jny.setDTime(HciUtils.formatTime(req.getPlannedStart()));
            jny.setDDate(HciUtils.formatDate(req.getPlannedStart()));
            if (req.getRealtimeStart() != null) {
                jny.setATime(HciUtils.formatDelay(req.getRealtimeStart(), req.getPlannedStart()));
            }
            jny.setALoc(locationConverter.toHciLocation(req.getDestinationStop()));

            jny.setMonitorFlags(monitorFlags);
            jny.setHysteresis(hysteresis);

            // Validity start and end bound the service days; buildDaysBitfield narrows the days
            // and throws if neither journey validity nor a trip identity is available.
            HCISubscrDays days = new HCISubscrDays();
            days.setBeginDate(HciUtils.formatDate(req.getValidityStart()));
            days.setEndDate(HciUtils.formatDate(req.getValidityEnd()));
            days.setSelectedDays(buildDaysBitfield(req));
            jny.setServiceDays(days);

            jnyReq = jny;
        } else if (req.getRequestType() == 2) {
            HCISubscrCon con = new HCISubscrCon();
            // Connection subscriptions identify the trip by the journey's reconstruction key
            // instead of explicit locations and times.
            con.setCtxRecon(req.getJourney().getReconstructionKey());
            con.setMonitorFlags(monitorFlags);
            con.setHysteresis(hysteresis);

            HCISubscrDays days = new HCISubscrDays();
            days.setBeginDate(HciUtils.formatDate(req.getValidityStart()));
            days.setEndDate(HciUtils.formatDate(req.getValidityEnd()));
            days.setSelectedDays(buildDaysBitfield(req));
            con.setServiceDays(days);

            conReq = con;

        } else if (req.getRequestType() == 3) {
            HCISubscrIntvl intv = new HCISubscrIntvl();
            intv.setMonitorFlags(monitorFlags);
            intv.setHysteresis(hysteresis);

            // Type 3 always ends here with IllegalArgumentException, so no request is built for
            // it.
            throw new IllegalArgumentException("intervallpush not possible with this hci version");
        } else if (req.getRequestType() == 4) {

            // Statistics subscriptions carry only the trip id and monitor flags, without
            // hysteresis or service days.
            HCISubscrStatistics stats = new HCISubscrStatistics();
            stats.setRegExtId(req.getTripId());
            stats.setMonitorFlags(monitorFlags);

            statReq = stats;
        } else {
            throw new IllegalArgumentException("Push Type not Supported");
        }


        List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
        HCISubscrChannel channel = new HCISubscrChannel();
        channel.setType(HCISubscrChannelType.ANDROID);
        // Realtime subscriptions add a NO_SOUND option to the channel.
        if (req.hasRealtime()) {
            HCISubscrChannelOption option = new HCISubscrChannelOption();
            option.setType(HCISubscrChannelOptionType.NO_SOUND);
            List<HCISubscrChannelOption> options = new ArrayList<HCISubscrChannelOption>();
            options.add(option);
            channel.setOptions(options);
        }
        channel.setAddress(gcmRegistrationId);
        channels.add(channel);


        if (req.getName() == null) {
            frame.setMeth(HCIServiceMethod.SUBSCRIPTION_CREATE);
            HCIServiceRequest_SubscrCreate body = new HCIServiceRequest_SubscrCreate();
            body.setUserId(userID);
            body.setIntvlSubscr(null);
            body.setJnySubscr(jnyReq);
            body.setConSubscr(conReq);
            body.setStatSubscr(statReq);
            body.setChannels(channels);
            frame.setReq(body);
        } else {
            // Update frames carry the same subscription content as create frames plus the id
            // parsed from the name.
            frame.setMeth(HCIServiceMethod.SUBSCRIPTION_UPDATE);
            HCIServiceRequest_SubscrUpdate body = new HCIServiceRequest_SubscrUpdate();
            body.setSubscrId(Integer.parseInt(req.getName()));
            body.setUserId(userID);
            body.setIntvlSubscr(null);
            body.setJnySubscr(jnyReq);
            body.setConSubscr(conReq);
            body.setStatSubscr(statReq);
            body.setChannels(channels);
            frame.setReq(body);
        }

        frame.setId(0 + "");
        frames.add(frame);

        return buildRequest(frames);
    }

    // Restricts the service days bitfield to the selected weekdays, or to the single travel day if none are selected.
    private String buildDaysBitfield(HciSubscription bean) {
        String cBit = null;
        int i;
        int chosenDaysWeek = 0;
        // The journey's validity id takes priority; otherwise the first trip identity supplies the
        // base bitfield.
        if (bean.getJourney() != null) {
            cBit = bean.getJourney().getValidity().getId();
        } else if (bean.getTrip() != null) {
            IndexedList<TripIdentity> ids = bean.getTrip().getRoute().getTripIdentities();
            if (ids.size() != 0) {
                cBit = ids.getItem(0).getValue().getId(); //use the first bitidx
            }
        }
        if (cBit == null) {
            throw new IllegalArgumentException("Bitfield not available");
        }
        // Any true entry switches to weekday mode; chosenDays needs seven entries because pos
        // ranges over 0 to 6.
        boolean[] chosenDays = bean.getWeekdays();
        for (i = 0; i < chosenDays.length; i++) {
            if (chosenDays[i]) {
                chosenDaysWeek = 1;
            }
        }

        String newBit = "";
        if (chosenDaysWeek != 0) {
            for (i = 0; i < cBit.length(); i++) {
                // Maps bit i to a weekday index by adding the validity start's day count modulo 7
                // and wrapping. Example: start day 10 gives 3, so bit 0 checks chosenDays[3] and
                // bit 5 checks chosenDays[1]. The result keeps cBit's length, and only set bits on
                // chosen weekdays stay set.
                int pos = (i % 7) + (bean.getValidityStart().getDaysSince1980() % 7);
                if (pos >= 7) {
                    pos -= 7;
                }
                if (cBit.charAt(i) == '1' && chosenDays[pos]) {
                    newBit = newBit + '1';
                } else {
                    newBit = newBit + '0';
                }
            }
        } else {
            int offset;
            if (bean.getJourney() != null) {
                offset = bean.getJourney().getDate().getDaysSince1980();
            } else if (bean.getTrip() != null) {
                offset = bean.getTrip().getRoute().getDate().getDaysSince1980();
            } else {
                throw new IllegalArgumentException("date not available");
            }
            for (i = 0; i < cBit.length(); i++) {
                // With no weekday chosen, only the travel day is set: its index is travel day
                // minus validity start. Example: start 100 and travel day 102 give 001 followed by
                // zeros; a travel day outside the range gives all zeros.
                if (offset == bean.getValidityStart().getDaysSince1980() + i) {
                    newBit = newBit + '1';
                } else {
                    newBit = newBit + '0';
                }
            }
        }
        return newBit;
    }

    /**
     * Frame 0 searches all of the user's subscriptions, then each push id adds a details frame
     * with ids 1, 2 and so on in the order of pushIDs. An empty vector gives only the search
     * frame.
     */
    public HCIRequest buildSubscriptionDetailsRequest(String userID, Vector<String> pushIDs) {
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCRIPTION_SEARCH);
        HCIServiceRequest_SubscrSearch body = new HCIServiceRequest_SubscrSearch();
        body.setUserId(userID);

        frame.setReq(body);
        frame.setId(0 + "");
        frames.add(frame);

        int id = 1;
        for (String pushId : pushIDs) {
            frame = new HCIServiceRequestFrame();
            frame.setCfg(createRequestConfig());
            frame.setMeth(HCIServiceMethod.SUBSCRIPTION_DETAILS);
            HCIServiceRequest_SubscrDetails bodyD = new HCIServiceRequest_SubscrDetails();
            bodyD.setUserId(userID);
            bodyD.setSubscrId(Integer.parseInt(pushId));

            frame.setReq(bodyD);
            frame.setId(id + "");
            frames.add(frame);
            id++;
        }


        return buildRequest(frames);
    }

}
