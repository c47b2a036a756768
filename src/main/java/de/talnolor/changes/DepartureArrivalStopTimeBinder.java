/*
 * Fills the departure and arrival time views of a connection row and, when details are on, the two
 * walk-info lines. findTrainIndexRange yields a first and a last section index. When the range
 * does not start at section 0 or does not end at the last section, delay display on that side is
 * switched off. In that case the walk-info line shows the range's own departure or arrival
 * instead. Walk infos appear only when details are on, the config does not disable them, the view
 * exists and the range is known.
 */
package de.talnolor.changes;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.Stop2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * DateTimeWidget für die Anzeige von Abfahrt und Ankunft der Verbindung
 *
 */
public class DepartureArrivalStopTimeBinder extends StopTimeBinder {

    /**
     * Konstruktor
     */
    public DepartureArrivalStopTimeBinder(Context context, ViewGroup frame, Connection connection, JourneyRequest connectionRequest) {
        super(context, frame, connection, connectionRequest);
    }


	@Override
	public void refresh() {

		// ret may be null, and every use below checks for that first. With no range the delay
		// flags are left as setStop set them and both walk-info lines are hidden.
		int[] ret = ConnectionChecksum.findTrainIndexRange(this.connectionHolder);

		Stop2 stopdep = connectionHolder.getDeparture();
		Stop2 stoparr = connectionHolder.getArrival();

		// For an SOT request the departure column is hidden with INVISIBLE rather than GONE, so it
		// still takes up its space in the layout.
		if (connection != null && connection.isSotRequest()) {
			departureView.setVisibility(View.INVISIBLE);
		} else {

			departureView.setVisibility(View.VISIBLE);

			// In 12-hour mode the view gets a minimum width sized for the am/pm suffix, keeping
			// the rows aligned.
			if(!AppConfig.getInstance().use24HourTime()) {
				departureView.setMinWidth((int) context.getResources().getDimension(R.dimen.haf_time_am_pm_width));
			}

			departureView.setStop(stopdep, true);

			if (ret != null) {
				// A range that starts after section 0 hides the departure delay. For example, ret
				// = {1, 3} with 5 sections hides the departure delay (1 != 0) and also the arrival
				// delay below (3 != 4).
				if (ret[0] != 0) {
					departureView.setShowDelay(false);
				}
			}
		}

		if(!AppConfig.getInstance().use24HourTime()) {
			arrivalView.setMinWidth((int) context.getResources().getDimension(R.dimen.haf_time_am_pm_width));
		}

		arrivalView.setStop(stoparr, false);

		if (ret != null) {
			if (ret[1] != connectionHolder.getSectionCount()-1) {
				arrivalView.setShowDelay(false);
			}
		}

		// The departure walk info is the departure label, then the time text of the range's first
		// section, then the stop name, then the platform if one is formatted.
		if(showDetails && !AppConfig.getInstance().disablesConnectionWalkInfos() && departureWalkInfo != null && ret != null && ret[0] != 0) {
			Resources resources = context.getResources();
			SpannableStringBuilder text = new SpannableStringBuilder(resources.getString(R.string.haf_departure) + " ");

			Stop2 st = connectionHolder.getSection(ret[0]).getDeparture();

			ConnectionTextBuilder ts = new ConnectionTextBuilder(context);
			ts.setRealtimeIconRes(R.drawable.haf_rt_stboard);
			// The third argument is true only when the real-time departure value is not negative.
			CharSequence time = ts.buildTimeText(st.getScheduledDepartureTime(), st.getDepartureTime(),
					st.getDepartureTime() >= 0, st.isDepartureCancelled());

			text.append(time);
			text.append(" ").append(st.getLocation().getName());

			String platform = TalnolorTextFormat.formatPlatformDescription(context, st.getDeparturePlatform());
			if (platform.length() > 0) {
				text.append(", ");
				// start and end bracket just the platform text, so only that part is coloured when
				// the platform changed. The end > start check avoids an empty span.
				int start = text.length();
				text.append(platform);
				int end = text.length();
				if (st.isDeparturePlatformChanged() && end > start) {
					text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.haf_platform_changed)),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			departureWalkInfo.setText(text);
			departureWalkInfo.setVisibility(View.VISIBLE);

		} else {
			if (departureWalkInfo != null) {
				departureWalkInfo.setVisibility(View.GONE);
			}
		}

		// This condition mirrors the arrival delay check above, so the arrival info appears
		// exactly when the range ends before the last section.
		if (showDetails && !AppConfig.getInstance().disablesConnectionWalkInfos() && arrivalWalkInfo != null && ret != null && ret[1] != connectionHolder.getSectionCount()-1 ) {
			// Only the time of the last train section's arrival is shown, using getArrivalTime rather
			// than the planned time.
			int stopa = connectionHolder.getSection(ret[1]).getArrival().getArrivalTime();
			arrivalWalkInfo.setText(TalnolorTextFormat.formatTimeValue(context, stopa, false));
			arrivalWalkInfo.setVisibility(View.VISIBLE);
		} else {
			if (arrivalWalkInfo != null) {
				arrivalWalkInfo.setVisibility(View.GONE);
			}
		}

	}
}
