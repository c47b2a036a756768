/*
 * Runs on the UI thread to write a date/time field's label and accessibility description. It binds
 * the button lazily, then combines a short departure or arrival prefix with either the formatted
 * date and time or the "now" text. The visible text goes through Html.fromHtml, so markup in the
 * format strings is rendered. The content description is plain text built separately, using the
 * longer DESCRIPTION date style.
 */
package de.talnolor.datetime;

import android.text.Html;
import android.text.Spanned;

import de.talnolor.android.R;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

class DateTimeTextUpdater implements Runnable {

	final DateTimeField me;

	DateTimeTextUpdater(DateTimeField f) {
		me = f;
	}

	@Override
	public void run() {
		// initViews stores whatever getView returns, which may be null, so binding is retried on
		// every run until a view exists.
		if (me.view == null) {
			me.initViews();
		}
		if (me.dateTimeButton != null) {
			String depArrText;

			if (me.departureFlag.isDeparture()) {
				depArrText = me.context.getString(R.string.haf_departure_short);
			} else {
				depArrText = me.context.getString(R.string.haf_arrival_short);
			}

			String text;
			String cdesc;

			if (me.dateTimeProxy.getDateTime() != null) {

				String dateStr = TalnolorTextFormat.formatDateStyled(me.activity.getContext(), me.dateTimeProxy.getDateTime(), false,
						me.shortFormat ? DescriptionLength.VERY_SHORT : DescriptionLength.NORMAL);

				String timeStr = TalnolorTextFormat.formatTimeShort(me.activity.getContext(), me.dateTimeProxy.getDateTime());

				text = me.context.getString(R.string.haf_datetime_arrdep_format, depArrText, dateStr, timeStr);

				cdesc = me.activity.getContext().getString(R.string.haf_descr_date_prefix) + " "
						+ TalnolorTextFormat.formatDateStyled(me.activity.getContext(), me.dateTimeProxy.getDateTime(), false, DescriptionLength.DESCRIPTION) + " "
						+ me.activity.getContext().getString(R.string.haf_descr_time_prefix) + " " + timeStr;

			} else {
				// A null date/time is the "now" case; DateTimeField.setDateTime can store null
				// when the now-mode setting is on.
				text = me.context.getString(R.string.haf_now_arrdep_format, depArrText, me.context.getString(R.string.haf_date_now));

				cdesc = me.activity.getContext().getString(R.string.haf_descr_time_prefix) + " " + me.context.getString(R.string.haf_date_now);
			}

			Spanned s = Html.fromHtml(text);

			me.dateTimeButton.setText(s);

			me.dateTimeButton.setContentDescription(me.context.getString(R.string.haf_descr_datetime_arrdep_format,
					me.context.getString(me.departureFlag.isDeparture() ? R.string.haf_descr_dep : R.string.haf_descr_arr),
					cdesc));
		}

	}

}
