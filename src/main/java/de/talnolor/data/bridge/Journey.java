/*
 * Wraps a native connection section of type 2 as a journey. The constructor eagerly reads the
 * date, the stops and four attribute lists, then builds routeInfo. getRoute loads a TrainJourney
 * from routeInfo's describe() string on first use and caches it. getProductClass, getDepartureText
 * and the getDirection fallback call getRoute first. Name, id and line id all come from the first
 * entry of notices.
 */
package de.talnolor.data.bridge;

import de.talnolor.data.Bounds;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.Connection3;
import de.talnolor.data.Descriptor;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Named;
import de.talnolor.data.Section;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.model.ImmutableTimeRange;
import de.talnolor.data.model.JourneyHandle;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.model.Wrapped;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.net.TaskFactory;
import de.talnolor.jni.HLibBasicStop;
import de.talnolor.jni.HLibConSection;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibJourneyAttribute;
import de.talnolor.jni.HLibTrainHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a journey section of a connection.
 * The specific TALNOLOR HLibTrainHandle is retrieved on demand.
 */
public class Journey extends ConnectionSectionBase implements EditableConnection {
	private DateTime date;
	private ArrayList<KernelStop> stops = new ArrayList<KernelStop>();
	private String lineName = null;
	private Descriptor routeInfo = null;
	/**
	 * Null until the first getRoute call; after that it is reused for the object's lifetime.
	 */
	private TrainJourney train = null;
	private ObjectList<String> remarks = new ObjectList<String>();
	private ObjectList<String> notices = new ObjectList<String>();
	private ObjectList<String> infos = new ObjectList<String>();
	/**
	 * Only written by setTransfers and read by getTransfers.
	 */
	private Named state;
	
	protected Journey(HLibConSection section) {
		super(section);
		// Checked before anything is read, so a wrong type reads no date or stops.
		if (section.a() != 2) {
			throw new IllegalArgumentException("section is no journey");
		}
		HLibDate d = section.e();
		date = HLibConverter.toDataDate(d);
		// f() is called on the native date only after it has been converted.
		d.f();
		// Stops must be read before the attributes, because readAttributeList keeps a stop range
		// only when its upper index is below stops.size().
		readStops(section);
		readAttributes(section);
		// Built last because getDeparture() needs at least one stop. An empty stop list throws
		// here.
		routeInfo = new JourneyHandle(HLibConverter.toJavaString(section.g().a()),
			getDeparture(), getDate());
	}

	/**
	 * Of the type 2 attributes only the first becomes lineName. Types 1, 3 and 9 fill remarks,
	 * notices and infos.
	 */
	private void readAttributes(HLibConSection section) {
		ObjectList<String> lines = new ObjectList<String>();
		readAttributeList(section, 2, lines);
		if (lines.size() > 0) {
			lineName = lines.getFirstItem();
		}
		readAttributeList(section, 1, remarks);
		readAttributeList(section, 3, notices);
		readAttributeList(section, 9, infos);
	}

	/**
	 * Each attribute is added even when its range is rejected; it then gets null bounds. With 5
	 * stops, indexes 1 to 4 are kept, while 1 to 5, 3 to 2 or -1 to 2 give null. d() is called on
	 * each attribute after it has been read.
	 */
	private void readAttributeList(HLibConSection section, int type, ObjectList<String> wraps) {
		for (int i = 0; i < section.a(type); ++i) {
			HLibJourneyAttribute attr = section.a(type, i);
			short indexL = attr.b();
			short indexU = attr.c();
			String name = HLibConverter.toJavaString(attr.a().c());
			ImmutableTimeRange bounds = null;
			if (indexL >= 0 && indexU >= indexL && indexU < stops.size()) {
				bounds = new ImmutableTimeRange(indexL, indexU, null);
			}
			wraps.addItem(new Wrapped(name, bounds));
			attr.d();
		}
	}

	private void readStops(HLibConSection section) {
		for (int i = 0; i < section.f(); ++i) {
			// Each native stop is converted before b() is called on it, the same order IvSection
			// uses.
			HLibBasicStop bs = section.b(i);
			stops.add(new KernelStop(bs));
			bs.b();
		}
	}

	@Override
	public String getName() {
		return notices.getFirstItem();
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public String getId() {
		return getName();
	}

	@Override
	public String getLineId() {
		return getName();
	}

	@Override
	public String getItxtS() {
		return getLineId();
	}

	@Override
	public String getLine() {
		return null;
	}

	@Override
	public int getStopCount() {
		return stops.size();
	}

	public KernelStop getStop(int index) {
		return stops.get(index);
	}

	@Override
	public String getLineName() {
		return lineName;
	}
	
	@Override
	public int getProductClass() {
		// getRoute() makes sure train is loaded before it is used.
		getRoute();
		return train.getDelay(getDeparture(), true);
	}

	@Override
	public String getIconName() {
		return infos.getFirstItem();
	}

	@Override
	public String getCat() {
		return getNr();
	}

	@Override
	public String getNr() {
		return null;
	}

	@Override
	public boolean isBlocked() {
		return true;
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
	public TalnolorDataTypes.ProblemState getProblemState() {
		return TalnolorDataTypes.ProblemState.NOINFO;
	}

	/**
	 * Reads stop 0 of the loaded train rather than this section's own stop list.
	 */
	@Override
	public String getDepartureText() {
		getRoute();
		return train.getStop(0).getLocation().getName();
	}

	/**
	 * Takes the first remark when there is one and it is non-empty. Only otherwise does it load
	 * the train and use the name of the train's last stop.
	 */
	@Override
	public String getDirection() {
		String lastName;
		if (remarks.size() > 0) {
			lastName = remarks.getFirstItem();
		} else {
			lastName = null;
		}
		if (lastName == null || lastName.length() == 0) {
			getRoute();
			lastName = train.getStop(train.getStopCount() - 1).getLocation().getName();
		}
		return lastName;
	}
	
	@Override
	public Descriptor getTimes() {
		return routeInfo;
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
	public void loadDetails(TaskFactory taskFactory, ConnectionUpdateListener cul) {
	}

	@Override
	public Section getRoute() {
		if (train == null) {
			// load the train details on first use
			HLibTrainHandle h = new HLibTrainHandle(HLibConverter.toLibString(routeInfo.describe()));
			train = new TrainJourney(h);
			h.c();
		}
		return train;
	}

	@Override
	public DateTime getDate() {
		return date;
	}

	@Override
	public IndexedList<TripIdentity> getTripIdentities() {
		return new ObjectList<TripIdentity>();
	}
	
	/**
	 * Returns the notices field itself, the same list getName reads its first item from.
	 */
	@Override
	public IndexedList<String> getProductNames() {
		return notices;
	}

	@Override
	public IndexedList<String> getProductNumbers() {
		return infos;
	}

	@Override
	public IndexedList<String> getDirections() {
		return remarks;
	}
	
	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isSubscribable() {
		return true;
	}

	@Override
	public de.talnolor.data.Stop2 getDeparture() {
		// Throws IndexOutOfBoundsException on an empty stop list, which is what makes the
		// constructor fail for sections without stops.
		return stops.get(0);
	}

	@Override
	public de.talnolor.data.Stop2 getArrival() {
		// With a single stop, departure and arrival are the same KernelStop.
		return stops.get(stops.size() - 1);
	}

	@Override
	public int getSectionCount() {
		return 0;
	}
	
	@Override
	public Connection3 getConnectionAt(int index) {
		return null;
	}

	@Override
	public boolean isPreferredRoute() {
		return false;
	}
	
	@Override
	public int getChangeDuration() {
		return 0;
	}
	
	@Override
	public int getForegroundColor() {
		return 0;
	}
	
	@Override
	public int getBackgroundColor() {
		return 0;
	}
	
	@Override
	public int getPositiveAltitude() {
		return -1;
	}
	
	@Override
	public int getNegativeAltitude() {
		return -1;
	}
	
	@Override
	public int getMinimumAltitude() {
		return -1;
	}

	@Override
	public int getMaximumAltitude() {
		return -1;
	}

	@Override
	public JourneyFrequency getStops() {
		return null;
	}

	@Override
	public List<String> getNotes() {
		return new ArrayList<String>();
	}

	@Override
	public Bounds getStats() {
		return null;
	}
	
	@Override
	public void setTransfers(Named tr) {
		this.state = tr;
	}

	@Override
	public Named getTransfers() {
		return this.state;
	}


	public de.talnolor.data.Stop2 getStopItem(int index) {
		return getStop(index);
	}

	/**
	 * The native section names no operator.
	 */
	@Override
	public String getOp() {
		return null;
	}
}
