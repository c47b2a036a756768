package de.talnolor.ar;

import android.view.View;

import de.talnolor.data.Fare;
import de.talnolor.data.Location2;

import java.util.Arrays;
import java.util.HashSet;

/**
 * This class represents a station in the Android AR. It stores information
 * about the station's location on the screen, and the station's connected
 * events.
 */
public class StationItem
{
	private View view;
	private int screenX;
	private int screenY;
	private Location2 event;
	private int rank;
	private Fare departures;
	private String[] directions;
	/**
	 * Holds the display style chosen by matching the event's weight.
	 */
	private Style station;

	/**
	 * This associates the station item with its screen view.
	 */
	public void setView(View view)
	{
		this.view = view;
	}

	/**
	 * This method returns the view attached to this station.
	 */
	public View getView()
	{
		return view;
	}

	/**
	 * This method returns the X coordinate of a station on the screen.
	 */
	public int getX()
	{
		return screenX;
	}

	/**
	 * This method returns the Y coordinate of a station on the screen.
	 */
	public int getY()
	{
		return screenY;
	}

	/**
	 * Associates this station item to a corresponding event.
	 */
	public void setEvent(Location2 event)
	{
		this.event = event;
	}

	/**
	 * This method returns the event associated to this station.
	 */
	public Location2 getLocation()
	{
		return event;
	}

	/** This method is used to update the station's "ranking" in the AR. */
	public void setBearing(int rank)
	{
		this.rank = rank;
	}

	/**
	 * This method returns the station's "rank".
	 */
	public int getBearing()
	{
		return rank;
	}

	/** Associates the menu station item to a screen X/Y coordinate. */
	public void setPosition(int x, int y)
	{
		screenX = x;
		screenY = y;
	}

	public Fare getDepartures()
	{
		return departures;
	}

	/** Associates the station item to its corresponding departures. */
	public void setDepartures(Fare departures)
	{
		this.departures = departures;
	}

	/** Sets the station's associated directions. */
	public void setDirections(HashSet<String> directions)
	{
		// Passing null clears the directions, so getLines returns null again.
		if (directions == null)
		{
			this.directions = null;
			return;
		}

		// The set is copied to an array so it can be sorted. The set's own order is dropped.
		String[] dirs = new String[directions.size()];
		directions.toArray(dirs);

		// Sort the directions and return them
		Arrays.sort(dirs);
		this.directions = dirs;
	}

	/**
	 * This method returns the direction array of this station, if directions
	 * were calculated already, otherwise, it returns null.
	 */
	public String[] getLines()
	{
		return directions;
	}

	/** Attaches a station style to this station. */
	public void setStation(Style station)
	{
		this.station = station;
	}

	/** Returns the attached station style. */
	public Style getStyle()
	{
		return station;
	}

}
