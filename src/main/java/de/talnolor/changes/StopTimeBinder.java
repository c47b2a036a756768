package de.talnolor.changes;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.datetime.DateTimeWidget;
import de.talnolor.ui.view.StopTimeView;

/**
 * Abstract base class for stop time ui components. If you use concrete implementations
 * it is always possible to ask the widget to update its text.
 *
 */
public abstract class StopTimeBinder implements DateTimeWidget {

	/**
	 * This is the connection that is displayed. The field named connection holds the journey
	 * request.
	 */
	protected Connection connectionHolder;

	// Instanzvariablen
	protected ViewGroup container;
	protected StopTimeView departureView;
	protected StopTimeView arrivalView;

	protected TextView departureWalkInfo;
	protected TextView arrivalWalkInfo;

	protected Context context;

	/**
	 * Indicates whether walk informations should be shown or not
	 */
	protected boolean showDetails = true;

	/**
	 * Subclasses hide the departure view when this request has a SOT request.
	 */
	protected JourneyRequest connection;

	/**
	 * Konstruktor
	 */
	public StopTimeBinder(Context context, ViewGroup container, Connection connection, JourneyRequest connectionRequest) {
		this.container = container;

		this.connectionHolder = connection;

		this.context = context;
		this.connection = connectionRequest;

		// Looked up once, here. The stop time views are used without null checks later. The walk
		// info views may be absent and are always checked.
		this.departureView = (StopTimeView) this.container.findViewById(R.id.stoptime_departure);
		this.arrivalView = (StopTimeView) this.container.findViewById(R.id.stoptime_arrival);

		this.departureWalkInfo = (TextView) this.container.findViewById(R.id.text_connection_walk_infos_start);
		this.arrivalWalkInfo = (TextView) this.container.findViewById(R.id.text_connection_walk_infos_end);
	}

	/**
	 * Sets the connection to show
	 */
	public void setConnection(Connection c) {
		// Does not redraw. Call refresh afterwards.
		this.connectionHolder = c;
	}

	/**
	 * Set if the widget shows walk informations or not
	 */
	public void setShowDetails(boolean show) {
		// Redraws at once, so connectionHolder must already be set.
		showDetails = show;
		refresh();
	}

    /**
     * zurzeit wird hier nichts gemacht, es kann überschrieben werden.
     */
	@Override
	public void setEnabled(boolean e) {



	}
}
