package de.talnolor.data;

import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.net.TaskFactory;

import java.util.List;

/**
 * A journey with a route, notes, stop list and times, whose details can be loaded later.
 */
public interface Connection3 extends Journey2
{
	public Section getRoute();

    public List<String> getNotes();

    /**
     * Details are requested through the given task factory and reported to the listener.
     */
    public void loadDetails(TaskFactory task, ConnectionUpdateListener listener);

    public boolean isDetailed();

    /**
     * True when the journey takes a push subscription (the journey details offer the push button).
     */
    public boolean isSubscribable();

    public String getLine();

    public TalnolorDataTypes.ProblemState getProblemState();

    public String getDirection();

    public String getDepartureText();

    public JourneyFrequency getStops();

    public Descriptor getTimes();

    public boolean isFavorite();
}
