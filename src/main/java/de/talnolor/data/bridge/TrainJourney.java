/*
 * Copies a train from a native handle into a Section that is fully loaded by the constructor. The
 * constructor reads the date, stops, three name lists, line and operator entries, product
 * identities and per-stop delays, all before its final call on the train. Each list entry pairs a
 * value with an index range taken from two one-element out-arrays. getDelay and getRestrictionName
 * locate a caller's stop by matching its location against the loaded stops. Notes, directions and
 * the connection map are not provided, and the status flags return fixed values.
 */
package de.talnolor.data.bridge;

import de.talnolor.data.Attribute;
import de.talnolor.data.TypedValue2;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.Stop2;
import de.talnolor.data.Section;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.model.ImmutableTimeRange;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.model.Wrapped;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.net.TaskFactory;
import de.talnolor.jni.HLibBasicStop;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibTrain;
import de.talnolor.jni.HLibTrainHandle;

import java.util.ArrayList;

public class TrainJourney implements Section {
	private ArrayList<Stop2> stops = new ArrayList<Stop2>();
	/**
	 * Indexed like stops; nextDelays is 0 for the last stop and prevDelays is 0 for the first.
	 */
	private short[] prevDelays, nextDelays;
	private ObjectList<Attribute> attributes = new ObjectList<Attribute>();
	private ObjectList<TripIdentity> products = new ObjectList<TripIdentity>();
	/**
	 * routeNames is returned by getProductNames, regionNames by getProductNumbers, and
	 * restrictionNames is read only by getRestrictionName.
	 */
	private ObjectList<String> routeNames = new ObjectList<String>(), regionNames = new ObjectList<String>(), restrictionNames = new ObjectList<String>();
	private DateTime date;

	protected TrainJourney(HLibTrainHandle handle) {
		HLibTrain train = new HLibTrain(handle);
		HLibDate hDate = train.a();
		// The date is converted into a DateTime before the call on hDate; hDate is not used
		// afterwards.
		date = HLibConverter.toDataDate(hDate);
		hDate.f();
		loadStops(train);
		loadNames(train,routeNames,0);
		loadNames(train,regionNames,6);
		loadNames(train,restrictionNames,7);
		loadConnections(train);
		loadAttributes(train);
		loadDelays(train);
		train.e();
	}

	@Override
	public int getNoteCount() {
		return 0;
	}

	private void loadStops(HLibTrain train) {
		int noOfStops = train.b();
		HLibBasicStop hStop;
		for (int i = 0; i < noOfStops; i++) {
			hStop = train.a(i);
			// Each native stop is wrapped before its own cleanup call.
			stops.add(new KernelStop(hStop));
			hStop.b();
		}
	}

	private void loadNames(HLibTrain train,ObjectList<String> names,int mode) {
		ImmutableTimeRange bounds;
		String name;
		// The same loader serves all three name lists, and mode selects which one is read; the
		// bound train.b(mode) is evaluated again on each pass.
		for (int ii = 0; ii < train.b(mode); ii++) {
			name = HLibConverter.toJavaString(train.b(ii,mode));
			// Fresh one-element arrays act as out-parameters that the native call fills with the
			// entry's range.
			int[] from = new int[1];
			int[] to = new int[1];
			train.a(ii,from,to,mode);
			bounds = new ImmutableTimeRange(from[0],to[0],null);
			names.addItem(new Wrapped<String>(name,bounds));
		}
	}

	private void loadConnections(HLibTrain train) {
		ImmutableTimeRange bounds;
		LinkInfo linkInfo;
		String lines, operator;
		for (int ii = 0; ii < train.d(); ii++) {
			lines = HLibConverter.toJavaString(train.d(ii));
			operator = HLibConverter.toJavaString(train.e(ii));
			int[] from = new int[1];
			int[] to = new int[1];
			train.b(ii, from, to);
			// Unlike the name and product entries, these ranges carry a TrainTripIdentity built
			// from the entry as their third argument.
			TrainTripIdentity reason = new TrainTripIdentity(null, train.f(ii));
			linkInfo = new LinkInfo(lines, operator, 99);
			bounds = new ImmutableTimeRange(from[0], to[0], reason);
			attributes.addItem(new Wrapped<Attribute>(linkInfo, bounds));
		}
	}

	/**
	 * These entries fill products, which getTripIdentities returns. The attributes list is filled by
	 * loadConnections.
	 */
	private void loadAttributes(HLibTrain train) {
		ImmutableTimeRange bounds;
		TrainTripIdentity info;
		for (int ii = 0; ii < train.c(); ii++) {
			info = new TrainTripIdentity(train.c(ii), null);
			int[] from = new int[1];
			int[] to = new int[1];
			train.a(ii, from, to);
			bounds = new ImmutableTimeRange(from[0], to[0], null);
			products.addItem(new Wrapped<TripIdentity>(info, bounds));
		}
	}

	private void loadDelays(HLibTrain train) {
		prevDelays = new short[stops.size()];
		nextDelays = new short[stops.size()];
		for (int i = 0; i < stops.size(); i++) {
			// Each stop asks for its delay with -1 in one position or the other.
			nextDelays[i] = (i < stops.size()-1 ? (short) train.a(i, -1) : 0);
			prevDelays[i] = (i > 0 ? (short) train.a(-1, i) : 0);
		}
	}

	@Override
	public DateTime getDate() {
		return date;
	}

	@Override
	public int getStopCount() {
		return stops.size();
	}

	@Override
	public Stop2 getStop(int pos) {
		return stops.get(pos);
	}

	@Override
	public IndexedList<Attribute> getAttributes() {
		return attributes;
	}

	@Override
	public IndexedList<TripIdentity> getTripIdentities() {
		return products;
	}

	@Override
	public IndexedList<String> getProductNames() {
		return routeNames;
	}

	@Override
	public IndexedList<String> getProductNumbers() {
		return regionNames;
	}

	@Override
	public IndexedList<String> getDirections() {
		return null;
	}

	/**
	 * Returns 0 when no stop matches. A location match with a different time keeps scanning, so a
	 * location visited twice is told apart by time. Times are compared modulo 2400, so 2510
	 * matches 0110.
	 */
	public int getDelay(Stop2 stop, boolean arrival) {
		int delay = 0;
		for (int i = 0; i < stops.size(); i++)
			if (stops.get(i).getLocation().equals(stop.getLocation())) {
				if (arrival
						&& stops.get(i).getScheduledDepartureTime() % 2400 == stop.getScheduledDepartureTime() % 2400)
					return nextDelays[i];
				else if (!arrival
						&& stops.get(i).getScheduledArrivalTime() % 2400 == stop.getScheduledArrivalTime() % 2400)
					return prevDelays[i];
			}
		return delay;
	}


	/**
	 * Returns null if the stop's location is not on this train. Otherwise it returns the first
	 * entry whose range covers the stop index, or null if none does. An entry without a range
	 * matches at once.
	 */
	public String getRestrictionName(Stop2 stop, boolean arrival) {
		int train_stop = stops.size();
		for (int i = 0; i < stops.size(); i++)
			if (stops.get(i).getLocation().equals(stop.getLocation())) {
				train_stop = i;
				break;
			}
		if (train_stop == stops.size()) return null;
		String name = null;
		name_search : for (int i = 0; i < restrictionNames.size(); i++) {
			TypedValue2<String> foo = restrictionNames.getItem(i);
			if (foo.getMeta() == null) {
				name = foo.getValue();
				break;
			}
			int from = foo.getMeta().getMinValue(), to = foo.getMeta().getMaxValue();
			if (arrival) {
				// For a range 2..5, arrival matches stop indexes 2-4 and departure matches 3-5; a
				// negative upper bound leaves the range open-ended.
				if (train_stop >= from && (train_stop < to || to < 0)) {
					name = foo.getValue();
					break name_search;
				}
			} else
				if (train_stop > from && (train_stop <= to || to < 0)) {
					name = foo.getValue();
					break name_search;
				}
		}
		return name;
	}

	@Override
	public Note getNote(int i) {
		return null;
	}

	@Override
	public ConnectionMap getConnectionMap() {
		return null;
	}

	@Override
	public boolean isOfflineData() {
		// Read from the kernel's offline timetable.
		return true;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void onResult(TaskFactory taskFactory, ConnectionUpdateListener listener) {}

	@Override
	public void onConnectionMap(ConnectionMap map) {}
}
