/*
 * Runs on the UI thread to refresh the separate date and time buttons of a DateTimeButtons,
 * binding them lazily on the first run. Each button gets its short formatted value as text and a
 * prefixed, longer form as content description. A button that is missing from the layout is
 * skipped.
 */
package de.talnolor.datetime.picker;

import de.talnolor.android.R;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

class DateTimeLabelUpdater implements Runnable {

	final DateTimeButtons me;

	DateTimeLabelUpdater(DateTimeButtons b) {
		me = b;
	}

	@Override
	public void run() {
		if (me.view == null) {
			me.initViews();
		}

		if (me.dateView != null) {
			String dateStr = TalnolorTextFormat.formatDate(me.activity.getContext(), me.proxy.getDateTime());

			me.dateView.setText(dateStr);
			dateStr = me.activity.getContext().getString(R.string.haf_descr_date_prefix)
					+ " "
					+ TalnolorTextFormat.formatDateStyled(me.activity.getContext(), me.proxy.getDateTime(), false, DescriptionLength.DESCRIPTION);

			me.dateView.setContentDescription(dateStr);
		}

		if (me.timeView != null) {
			String timeStr = TalnolorTextFormat.formatTimeShort(me.activity.getContext(), me.proxy.getDateTime());

			me.timeView.setText(timeStr);

			timeStr = me.activity.getContext().getString(R.string.haf_descr_time_prefix) + " " + timeStr;

			me.timeView.setContentDescription(timeStr);
		}
	}

}
