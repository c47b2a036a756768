/*
 * Fills the departure and arrival time views for the sections covered by findTrainIndexRange. It
 * shows the range's first departure and last arrival rather than the ends of the whole connection.
 * An unknown range falls back to the whole connection. With details on, the walk-info lines show
 * the connection's overall start or end time whenever that lies outside the range. Unlike the
 * departure-arrival binder, this one never switches delay display off.
 */
package de.talnolor.changes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.Stop2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * Stop Binder to show the arrival and departure of the first and last entry in a specific interval
 */
public class IntermediateStopTimeBinder extends StopTimeBinder {

    /**
     * Konstruktor
     */
    public IntermediateStopTimeBinder(Context context, ViewGroup frame, Connection connection, JourneyRequest connectionRequest) {
        super(context, frame, connection, connectionRequest);
    }


	@Override
	public void refresh() {

		int[] ret = ConnectionChecksum.findTrainIndexRange(this.connectionHolder);
		// A null range becomes {0, sectionCount-1}, for example {0, 3} for four sections. Both
		// walk-info conditions below are then false, so both lines are hidden.
		if(ret == null){
			ret = new int[]{0,connectionHolder.getSectionCount()-1};
		}
		Stop2 stopdep = connectionHolder.getSection(ret[0]).getDeparture();
		Stop2 stoparr = connectionHolder.getSection(ret[1]).getArrival();

		if (connection != null && connection.isSotRequest()) {
			departureView.setVisibility(View.INVISIBLE);
		} else {
			departureView.setVisibility(View.VISIBLE);

			if(!AppConfig.getInstance().use24HourTime()) {
				departureView.setMinWidth((int) context.getResources().getDimension(R.dimen.haf_time_am_pm_width));
			}

			departureView.setStop(stopdep, true);
		}

		if(!AppConfig.getInstance().use24HourTime()) {
			arrivalView.setMinWidth((int) context.getResources().getDimension(R.dimen.haf_time_am_pm_width));
		}

		arrivalView.setStop(stoparr, false);

		// The departure info appears only when the range starts after section 0. For example, ret
		// = {2, 4} shows the connection's overall departure, the start of section 0, next to the
		// time of section 2.
		if(showDetails && !AppConfig.getInstance().disablesConnectionWalkInfos() && departureWalkInfo != null && ret[0] != 0) {
			int plandep = connectionHolder.getDeparture().getScheduledDepartureTime();
			departureWalkInfo.setText(TalnolorTextFormat.formatTimeValue(context, plandep, false));
			departureWalkInfo.setVisibility(View.VISIBLE);
		} else {
			if (departureWalkInfo != null) {
				departureWalkInfo.setVisibility(View.GONE);
			}
		}

		if (showDetails && !AppConfig.getInstance().disablesConnectionWalkInfos() && arrivalWalkInfo != null && ret[1] != connectionHolder.getSectionCount()-1 ) {
			// The overall arrival stop's getArrivalTime is shown, while the departure side uses the
			// planned time.
			int plandep = connectionHolder.getArrival().getArrivalTime();
			arrivalWalkInfo.setText(TalnolorTextFormat.formatTimeValue(context, plandep, false));
			arrivalWalkInfo.setVisibility(View.VISIBLE);
		} else {
			if (arrivalWalkInfo != null) {
				arrivalWalkInfo.setVisibility(View.GONE);
			}
		}

	}
}
