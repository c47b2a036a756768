/*
 * Loads a JourneyRequest from the persistent store on construction and writes its parts back
 * whenever a new request is set. Start and target are stored by name and restored only if
 * RecentStations still finds them. The time is stored as milliseconds and the direction as a
 * boolean string. With REQUEST_KEEP_OPTIONS on, the whole request is also serialized under rp.
 */
package de.talnolor.data.request2;

import de.talnolor.app.AppConfig;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.RequestProfileStorage;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.main.RecentStations;
import de.talnolor.utils.TextCodec;

public class TripRequestBuilder
{
	/**
	 * Static, so only the first builder created clears the stored time, and only when
	 * REQUEST_NOW_SETS_NOW_MODE is on.
	 */
	private static boolean initialized = false;

	private JourneyRequest request;

	private final KeyValueStore logger = PersistentKeyValueStore.getStore("ConnectionRequest");

	public TripRequestBuilder()
	{
		if (!initialized)
		{
			if (AppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))
			{
				logger.remove("time");
			}
			initialized = true;
		}
		loadRequest();
	}

	public JourneyRequest getRequest()
	{
		return request;
	}

	public void setRequest(JourneyRequest request)
	{
		this.request = request;

		// Each save reads this.request, so the field must be assigned before the saves run.
		saveBeginn();
		saveEnd();
		saveDeparture();
		saveTime();
		saveRequest();
	}

	private void loadRequest()
	{
		// Kept options take priority: a request serialized under rp replaces everything. Otherwise
		// an active request profile supplies the options, and the stored start, target, time and
		// direction are applied on top.
		if (AppConfig.getInstance().getBoolean("REQUEST_KEEP_OPTIONS", false))
		{
			String data = logger.get("rp");
			if (data != null)
			{
				request = new JourneyRequest(TextCodec.toUtf8Bytes(data));
			}
		}
		else
		{
			if (RequestProfileStorage.isEnabled())
			{
				RequestProfileStorage profileStorage = new RequestProfileStorage();
				if (profileStorage.hasActive())
				{
					JourneyRequest useRequest = profileStorage.getActive().getRequestParams();
					useRequest.setStartLocation(readBeginn());
					useRequest.setTarget(readEnd());
					useRequest.setDateTime(readTime());
					useRequest.setDeparture(readDeparture());
					request = useRequest;
				}
			}
		}

		// Falls back to a new request built from the stored fields when neither path produced one,
		// for example when rp is absent.
		if (request == null)
		{
			request = new JourneyRequest(readBeginn(), readEnd(), readTime(), readDeparture());
		}

	}

	public void saveRequest()
	{
		if (AppConfig.getInstance().getBoolean("REQUEST_KEEP_OPTIONS", false))
		{
			request.setVnParameters(null, true);
			logger.put("rp", request.serialize());
		}
	}

	private Location2 readBeginn()
	{
		String nameRef = logger.get("beginn");
		Location2 loc = null;
		if (nameRef != null)
		{
			loc = RecentStations.findStation(nameRef);
		}

		// A name that no longer resolves is removed from the store, so it is not looked up again.
		if (loc == null)
			logger.remove("beginn");

		return loc;
	}

	private Location2 readEnd()
	{
		String nameRef = logger.get("ende");
		Location2 loc = null;
		if (nameRef != null)
		{
			loc = RecentStations.findStation(nameRef);
		}

		if (loc == null)
			logger.remove("ende");

		return loc;
	}

	private DateTime readTime()
	{
		DateTime fTime = null;
		// Without a usable stored time, the result is null when REQUEST_NOW_SETS_NOW_MODE is on
		// (the default) and the current time otherwise.
		if (!AppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))
		{
			fTime = new DateTime();
		}
		String value = logger.get("time");
		// A stored time is ignored when REQUEST_ON_START_SET_CURRENT_SEARCH_TIME is set. With the
		// IF_PAST flag, the stored time is used only if it is later than now in minutes, so a past
		// time becomes now.
		if (value != null && !AppConfig.getInstance().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCH_TIME", false))
		{
			fTime = new DateTime();
			if (AppConfig.getInstance().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCHTIME_IF_PAST", false))
			{
				DateTime lTime = new DateTime();
				lTime.setMillis(Long.parseLong(value));
				if (lTime.toMinutes() > fTime.toMinutes())
				{
					fTime = lTime;
				}
			}
			else
			{
				fTime.setMillis(Long.parseLong(value));
			}

		}
		return fTime;
	}

	private boolean readDeparture()
	{
		if (logger.containsKey("departure"))
		{
			return Boolean.parseBoolean(logger.get("departure"));
		}
		else
		{
			// Departure is the default when no direction has been stored.
			return true;
		}
	}

	public void saveBeginn()
	{
		if (request.getStartLocation() == null)
			logger.remove("beginn");
		else
		{
			// A start is written only if RecentStations finds it by name; otherwise the name
			// stored earlier is left unchanged.
			if (RecentStations.findStation(request.getStartLocation().getName()) != null)
				logger.put("beginn", request.getStartLocation().getName());
		}
	}

	public void saveEnd()
	{
		if (request.getTarget() == null)
			logger.remove("ende");
		else
		{
			if (RecentStations.findStation(request.getTarget().getName()) != null)
				logger.put("ende", request.getTarget().getName());
		}
	}

	public void saveTime()
	{
		if (request.getDateTime() != null)
		{
			// The millisecond value is stored as text, and readTime parses it back with
			// Long.parseLong.
			String value = String.valueOf(request.getDateTime().getMillis());
			logger.put("time", value);
		}
		else
		{
			logger.remove("time");
		}
	}

	public void saveDeparture()
	{
		logger.put("departure", request.isDeparture() + "");
	}
}
