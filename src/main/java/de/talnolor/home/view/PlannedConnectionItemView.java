/*
 * Builds one vertical page of planned connections. For each StoredConnection passed in, it
 * inflates a row, fills in the departure and arrival times and names plus the date, and attaches a
 * click listener that opens that connection's details. PlannedConnectionsAdapter creates one of
 * these per pager page, holding up to three connections.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.favorite.StoredConnection;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ViewUtils;

/**
 * Class for the item view shown in a HomeModulePlannedView's ViewPager
 */
class PlannedConnectionItemView extends LinearLayout {

	final HomeModulePlannedConnectionsView plannedView;

	/**
	 * Creates an PlannedConnectionItemView (a group of up to three planned connections) from given parameter.
	 * 
	 * @param context The context
	 * @param givenConns The up to three connections to create the itemView
	 */
	public PlannedConnectionItemView(HomeModulePlannedConnectionsView plannedView, Context context, StoredConnection[] givenConns) {
		super(context);

		this.plannedView = plannedView;

		// The same full-width, wrap-content params object is used for this layout and for every
		// row added below.
		ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setOrientation(VERTICAL);
		setLayoutParams(itemParams);
		
		final LayoutInflater inflater = LayoutInflater.from(context);

		for(StoredConnection value:givenConns){
			// Each row is inflated with attachToRoot false and added explicitly afterwards, so it
			// gets itemParams rather than being attached during inflation.
			View layout = inflater.inflate(R.layout.haf_view_plannedconnection_item, this, false);
			Connection connection=value.getConnection();

			// The times use the scheduled departure and arrival values, not real-time ones.
			ViewUtils.setTextOrHide((TextView) layout.findViewById(R.id.text_history_item_from_time),TalnolorTextFormat.formatTimeValue(getContext(), connection.getDeparture().getScheduledDepartureTime(), true));
			ViewUtils.setTextOrHide((TextView) layout.findViewById(R.id.text_history_item_from),  connection.getDeparture().getLocation().getName());
			ViewUtils.setTextOrHide((TextView) layout.findViewById(R.id.text_history_item_to_time),  TalnolorTextFormat.formatTimeValue(getContext(), connection.getArrival().getScheduledArrivalTime(), true));
			ViewUtils.setTextOrHide((TextView) layout.findViewById(R.id.text_history_item_to), connection.getArrival().getLocation().getName());
			ViewUtils.setTextOrHide((TextView) layout.findViewById(R.id.text_history_item_time), TalnolorTextFormat.formatDate(getContext(), connection.getDate()));
			
			addView(layout, itemParams);

			// Each row's listener holds its own connection, so a click opens the matching details.
			layout.setOnClickListener(new PlannedConnectionClickListener(this, plannedView, connection));
		}

	}

}
