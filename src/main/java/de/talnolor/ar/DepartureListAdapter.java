/*
 * Presents a Fare of departures as list rows: getView inflates or reuses an item layout and fills
 * the time, delay, line and direction text views from the FareItem at that position. Row ids equal
 * positions and all rows share one view type. Count, emptiness and enablement are read from the
 * Fare on each call.
 */
package de.talnolor.ar;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.HashSet;

/**
 * This class adapts the departure list and formats the list item.
 */
public class DepartureListAdapter implements ListAdapter
{
	private Fare departures;
	private Context context;
	private HashSet<DataSetObserver> observers;

	/** Creates a new departure list adapter for the specified departures. */
	public DepartureListAdapter(Context c, Fare departures)
	{
		this.departures = departures;
		context = c;
		observers = new HashSet<DataSetObserver>();
	}

	public int getCount()
	{
		// The Fare passed to the constructor must not be null, since every count and lookup goes
		// through it.
		return departures.size();
	}

	public Object getItem(int position)
	{
		return departures.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public int getItemViewType(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		// First fetch the item
		FareItem item = departures.get(position);

		// Check if the view was already allocated
		ViewGroup v;
		// A convertView that is not a ViewGroup could not be cast below, so it is handled like a
		// missing one and a fresh row is inflated.
		if (convertView == null || !(convertView instanceof ViewGroup))
		{
			// Allocate and inflate a new view
			LayoutInflater vi = LayoutInflater.from(context);
			v = (ViewGroup) vi.inflate(R.layout.ar_list_item, null);
		}
		else
		{
			// Reuse the allocated view
			v = (ViewGroup) convertView;
		}

		// The background is set on every call, so reused rows get it too.
		v.setBackgroundResource(R.drawable.haf_widget_arr_member);

		TextView timeBox = (TextView) v.findViewById(R.id.dep_time);
		TextView delayBox = (TextView) v.findViewById(R.id.dep_delay);
		TextView iconBox = (TextView) v.findViewById(R.id.dep_line);
		// The layout must hold these four ids as TextViews, or the casts or the setText calls
		// below fail.
		TextView nameBox = (TextView) v.findViewById(R.id.dep_direction);

		// Assign the text-boxes
		timeBox.setText(TalnolorTextFormat.formatTimeShort(context, 
				new DateTime(item.getTime().getDaysSince1980(),
						item.getStop().getScheduledDepartureTime())));
		// Delay is the actual minus the scheduled departure time; for example 612 and 610 give
		// "+2", zero gives "+0", and an early departure shows an empty box.
		int delay = item.getStop().getDepartureTime()
				- item.getStop().getScheduledDepartureTime();
		delayBox.setText(delay < 0 ? "" : "+" + delay);
		iconBox.setText(item.getLine());
		nameBox.setText(item.getDirection());

		return v;
	}

	public int getViewTypeCount()
	{
		return 1;
	}

	public boolean hasStableIds()
	{
		return false;
	}

	public boolean isEmpty()
	{
		return departures.size() <= 0;
	}

	public void registerDataSetObserver(DataSetObserver observer)
	{
		observers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		observers.remove(observer);
	}

	public boolean areAllItemsEnabled()
	{
		return false;
	}

	public boolean isEnabled(int position)
	{
		// Positions past the end report disabled; because areAllItemsEnabled returns false, the
		// list asks this for each row.
		return departures.size() > position;
	}

}
