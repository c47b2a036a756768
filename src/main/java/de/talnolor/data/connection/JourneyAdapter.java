package de.talnolor.data.connection;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Connection3;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.Descriptor;
import de.talnolor.data.Section;
import de.talnolor.data.listeners.ConnectionListener;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.model.Timetable;
import de.talnolor.net.TaskFactory;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyFreq;
import de.talnolor.hci.model.HCIJourneySubscriptionState;
import de.talnolor.hci.model.HCIUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes an HCI journey as a Connection3. The product comes from the common product list.
 */
public class JourneyAdapter extends HciProduct implements Connection3 {

    protected final HCIJourney journey;
    private Section details;

    public JourneyAdapter(HCIJourney journey, HCICommon common) {
        // journey.getProdX() must be a valid index into the common product list.
        super(common.getProdL().get(journey.getProdX()), common);

        this.journey = journey;
    }

    /**
     * returns the problemstate
     *
     * @return state.
     */
    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return TalnolorDataTypes.ProblemState.NOINFO;
    }

    /**
     * returns the direction.
     *
     * @return always null.
     */
    @Override
    public String getDirection() {
        return null;
    }

    /**
     * returns the direction text of the journey.
     *
     * @return direction text.
     */
    @Override
    public String getDepartureText() {
        return this.journey.getDirTxt();
    }

    /**
     * returns a descriptor built from the journey id.
     *
     * @return descriptor.
     */
    @Override
    public Descriptor getTimes() {
        // Wraps the journey id as a SimpleText, the same value loadJourneyRef passes to the
        // overview task.
        return new SimpleText(this.journey.getJid());
    }

    /**
     * returns true if the journey has a non-empty id.
     *
     * @return true if there is a journey id.
     */
    @Override
    public boolean isFavorite() {
        // Both a null and an empty journey id give false.
        return journey.getJid() != null && journey.getJid().length() > 0;
    }

    public void setDetails(Section details) {
        this.details = details;
    }

    /**
     * returns true if there is detailed data.
     *
     * @return true if its detailed.
     */
    @Override
    public boolean isDetailed() {
        // True once setDetails got a non-null section. Journeys built by getStops are detailed at
        // once.
        return details != null;
    }

    /**
     * loads the journey details into this journeyAdapter.
     * @param factory the factory to create the task for loading this.
     * @param listener listener to handle the loading of the route.
     */
    @Override
    public void loadDetails(TaskFactory factory, final ConnectionUpdateListener listener) {
        // The listener is informed by the task; this adapter does not set the details itself.
        factory.createFavoriteTask(true, this, listener).execute();
    }

    /**
     * getter to get the route of this journeyAdapter.
     */
    @Override
    public Section getRoute() {
        return details;
    }

    /**
     * returns the frequency data of this journey with its journeys, or null without frequency.
     */
    @Override
    public JourneyFrequency getStops() {
        // Without frequency data there is no timetable and the result is null.
        HCIJourneyFreq hciFrq = this.journey.getFreq();
        if (hciFrq != null) {
            int minC = hciFrq.getMinC();
            int maxC = hciFrq.getMaxC();
            List<HCIJourney> hciJnyList = hciFrq.getJnyL();

            // Stays null when the frequency has no journeys, so the timetable may hold a null list
            // next to its shortest and longest waiting times.
            ArrayList<Connection3> journeyList = null;
            if (hciJnyList != null && hciJnyList.size() != 0) {
                journeyList = new ArrayList<>(hciJnyList.size());

                for (int i = 0; i < hciJnyList.size(); i++) {
                    HCIJourney hciJourney = hciJnyList.get(i);
                    JourneyAdapter journeyAdapter = new JourneyAdapter(hciJourney, this.common);
                    // Each frequency journey gets its details from the shared common data at once,
                    // with an empty list and null for the last two arguments.
                    journeyAdapter.setDetails(new HciJourneyData(hciJourney, this.common, new ArrayList<>(), null, null));
                    journeyList.add(journeyAdapter);
                }
            }

            return new Timetable(minC, maxC, journeyList);
        } else {
            return null;
        }
    }

    /**
     * returns whether the journey has a subscription state other than N
     *
     * @return true if there is such a subscription state.
     */
    @Override
    public boolean isSubscribable() {
        // A missing subscription state counts as false, just like state N.
        return this.journey.getSubscr() != null && this.journey.getSubscr() != HCIJourneySubscriptionState.N;
    }

    /**
     * True when the journey's subscription state is other than N, so the server follows its
     * realtime course.
     */
    public boolean isRealtimeTracked() {
        return this.journey.getSubscr() != null && this.journey.getSubscr() != HCIJourneySubscriptionState.N;
    }

    /**
     * returns the image urls of this journey
     *
     * @return list of urls.
     */
    @Override
    public List<String> getNotes() {
        List<String> imageUrlList = new ArrayList<>();
        List<HCIUrl> urlList = this.common.getUrlL();
        // Each entry indexes the common URL list; the order of the image list is kept.
        for (Integer index : this.journey.getImgUrlL()) {
            imageUrlList.add(urlList.get(index).getUrl());
        }

        return imageUrlList;
    }

    /**
     * starts a task for the journey id.
     */
    public void loadJourneyRef(TaskFactory factory, final ConnectionListener listener) {
        factory.createOverviewTask(new SimpleText(this.journey.getJid()), listener).execute();
    }
}
