/*
 * Wraps one row of a native station board result. The constructor reads the name, line number and
 * delay, builds a KernelStop, and writes the row's time and name to its arrival or departure side.
 * It then builds a JourneyHandle from that stop and time. The board's isArrival() picks the side
 * in the constructor and in getTime, getLineName and getProductClass. getRoute loads the train
 * from the handle's describe() string on first use.
 */
package de.talnolor.data.bridge;

import de.talnolor.data.Attribute;
import de.talnolor.data.Bounds;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.Descriptor;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.Section;
import de.talnolor.data.FareItem;
import de.talnolor.data.model.JourneyHandle;
import de.talnolor.data.model.ObjectList;
import de.talnolor.net.TaskFactory;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.jni.HLibStationBoardResult;
import de.talnolor.jni.HLibTime;
import de.talnolor.jni.HLibTrainHandle;

import java.util.ArrayList;
import java.util.List;

public class StationBoardEntry implements FareItem {
	private String name;
	private String lineNumber;
	private KernelStop stop;

	private StationBoard board;
	private Descriptor routeInfo = null;
	private TrainJourney train = null;
	private int delay;

	protected StationBoardEntry(StationBoard board, HLibStationBoardResult result, int index) {
		// Set first, because the later steps call board.isArrival().
		this.board = board;

		name = HLibConverter.toJavaString(result.a(index, 0));
		lineNumber = HLibConverter.toJavaString(result.a(index, 6));
		delay = result.e(index);

		// The stop starts with the native stop's own times and names, and the board's values then
		// overwrite one side.
		stop = new KernelStop(result.b(index));
		HLibTime time = result.d(index);
		// An absent native time gives -1, which is then stored as the stop's time. f() is called
		// on the native time only after conversion.
		int minutes = HLibConverter.toMinutes(time);
		time.f();
		// Arrival boards store the time as arrival and the name as long name; otherwise departure
		// and short name. getTime reads the same side back.
		stop.setTime(minutes, board.isArrival());

		// Lands in getArrivalPlatform on arrival boards and in getDeparturePlatform otherwise.
		stop.setName(HLibConverter.toJavaString(result.c(index)), board.isArrival());

		// Built last because getTime reads the stop time written just above.
		routeInfo = new JourneyHandle(HLibConverter.toJavaString(result.a(index).a()),
				getStop(), getTime());
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public String getId() {
		return getName();
	}

	/**
	 * Loads the train and asks it for the restriction name at this entry's stop, on the board's
	 * arrival or departure side.
	 */
	@Override
	public String getLineName() {
		getRoute();
		return train.getRestrictionName(getStop(), board.isArrival());
	}

	@Override
	public String getIconName() {
		return lineNumber;
	}

	@Override
	public String getNr() {
		return null;
	}

	@Override
	public String getCat() {
		return getNr();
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
	public String getItxt() {
		return null;
	}

	@Override
	public String getAdmin() {
		return null;
	}

	@Override
	public int getProductClass() {
		getRoute();
		return train.getDelay(getStop(), board.isArrival());
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		return TalnolorDataTypes.ProblemState.NOINFO;
	}

	@Override
	public String getOp() {
		return "";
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

	/**
	 * The first and last stop names come from the loaded train, not from this entry's stop.
	 */
	@Override
	public String getDepartureText() {
		getRoute();
		return train.getStop(0).getLocation().getName();
	}

	@Override
	public String getDirection() {
		getRoute();
		return train.getStop(train.getStopCount() - 1).getLocation().getName();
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
	public de.talnolor.data.Stop2 getStop() {
		return stop;
	}

	/**
	 * The day comes from the request's date, or from a new DateTime() when the request has none.
	 * The time comes from the stop's scheduled arrival or departure, matching the side the
	 * constructor wrote. On an arrival board with a scheduled arrival of 3130 this returns new
	 * DateTime(x, 3130). A missing time passes -1 unchanged.
	 */
	@Override
	public DateTime getTime() {
		DateTime time = board.getRequest().getDateTime();
		if (time == null) {
            time = new DateTime();
        }
        int x = time.getDaysSince1980();
        int t = board.isArrival() ? stop.getScheduledArrivalTime() : stop.getScheduledDepartureTime();
        return new DateTime(x, t);
	}

    /**
     * Builds a new empty list on each call.
     */
    @Override
    public IndexedList<Attribute> getAttributes() {
        return new ObjectList<>();
    }

	@Override
	public Bounds getStats() {
		return null;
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
	public List<String> getNotes() {
		return new ArrayList<String>();
	}

	@Override
	public int getNoteCount() {
		return 0;
	}

	@Override
	public Note getNote(int index) {
		return null;
	}

}
