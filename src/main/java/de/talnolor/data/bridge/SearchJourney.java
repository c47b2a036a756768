package de.talnolor.data.bridge;

import android.support.annotation.NonNull;

import de.talnolor.data.Attribute;
import de.talnolor.data.Bounds;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.DateTime;
import de.talnolor.data.Descriptor;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Journey;
import de.talnolor.data.Note;
import de.talnolor.data.Section;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.model.JourneyHandle;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.net.TaskFactory;
import de.talnolor.jni.HLibTrainHandle;
import de.talnolor.jni.HLibTrainSearch;

import java.util.List;

/**
 * Represents a train journey as a result of train journey search. The instances
 * of this class need an HLibTrainSearch object and an index to their contents.
 * The class keeps a reference to TrainJourney object to lazy-load the data on demand.
 */
public class SearchJourney implements Journey {
	private TrainJourney train;
	private final String title;
	private final String departure;
	private final String arrival;
	private final ObjectList<TripIdentity> details;
	private final String trainId;

	public SearchJourney(@NonNull HLibTrainSearch search, int index) {
		// Indexes at or beyond search.b() are rejected.
		if (index >= search.b()) {
			throw new IllegalArgumentException("Wrong journey index");
		}
		// The title is trimmed; departure and arrival are kept as delivered.
		title = HLibConverter.toJavaString(search.a(index)).trim();
		departure = HLibConverter.toJavaString(search.b(index));
		arrival = HLibConverter.toJavaString(search.c(index));
		details = new ObjectList<>();
		// The identity carries no id, so its getId() returns null.
		details.addItem(new TrainTripIdentity(search.d(index), null));
		// The train id also keys the lazily created HLibTrainHandle in getRoute.
		trainId = HLibConverter.toJavaString(search.e(index).a());
	}

	public de.talnolor.data.Stop2 getFirstStop() {
		getRoute();
		return train.getStop(0);
	}

	@Override
	public de.talnolor.data.Stop2 getOrigin() {
		getRoute();
		// Reads the first stop of the loaded train, which forces a load.
		return train.getStop(0);
	}

	@Override
	public de.talnolor.data.Stop2 getDestination() {
		return null;
	}

	@Override
	public de.talnolor.data.Stop2 getVia() {
		return null;
	}

	@Override
	public int getChangeCount() {
		return 0;
	}

	@Override
	public GeoPoint getPath(long at, int[] comp, boolean noFastCode) {
		return null;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public void setTime(long timeOffset) {
		// Not supported.
	}

	@Override
	public IndexedList<TripIdentity> getSections() {
		return details;
	}

	@Override
	public IndexedList<Attribute> getAlternatives() {
		return null;
	}

	@Override
	public boolean isCancelled2() {
		return false;
	}
	
	@Override
	public int getNoteCount() {
		return 0;
	}
	
	@Override
	public Note getNote(int index) {
		return null;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public String getId() {
		return title;
	}

	@Override
	public String getLineId() {
		return title;
	}

	@Override
	public String getItxtS() {
		return title;
	}

	@Override
	public String getOp() {
		return "";
	}

	@Override
	public String getLine() {
		return null;
	}

	@Override
	public String getIconName() {
		return null;
	}

	@Override
	public String getLineName() {
		return null;
	}

	@Override
	public int getProductClass() {
		getRoute();
		// The delay is taken at the first stop of the loaded train.
		return train.getDelay(getFirstStop(), true);
	}

	@Override
	public String getCat() {
		return null;
	}

	@Override
	public String getNr() {
		return null;
	}

	@Override
	public String getItxt() {
		return null;
	}

	@Override
	public String getAdmin() {
		return null;
	}

	@Override
	public Bounds getStats() {
		return null;
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		return null;
	}

	@Override
	public String getDepartureText() {
		// Comes from the search result, so the train is not loaded here. The same holds for
		// getDirection.
		return departure;
	}

	@Override
	public String getDirection() {
		return arrival;
	}

	@Override
	public JourneyFrequency getStops() {
		return null;
	}

	@Override
	public boolean isSubscribable() {
		return false;
	}

	@Override
	public Descriptor getTimes() {
		getRoute();
		// Forces a load and builds a new JourneyHandle on every call.
		return new JourneyHandle(trainId, train.getStop(0), train.getDate());
	}

	@Override
	public boolean isFavorite() {
		return true;
	}

	@Override
	public boolean isDetailed() {
		return true;
	}

	@Override
	public void loadDetails(TaskFactory factory, ConnectionUpdateListener cul) {
	}

	@Override
	public Section getRoute() {
		if (train == null) {
			// load the train details on first use
			HLibTrainHandle h = new HLibTrainHandle(HLibConverter.toLibString(trainId));
			train = new TrainJourney(h);
			h.c();
		}
		return train;
	}

	@Override
	public DateTime getTicket() {
		getRoute();
		// Loading is needed, because the date exists only on the loaded train.
		return train.getDate();
	}

	@Override
	public List<String> getNotes() {
		return null;
	}

	@Override
	public int getForegroundColor() {
		return 0;
	}

	@Override
	public int getBackgroundColor() {
		return 0;
	}
}
