package de.talnolor.datetime.picker;

import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.framework.BaseDialogFragment;

/**
 * Getrennte Buttons zur Anzeige und Auswahl von Datum und Uhrzeit.
 *
 * Zum Anlegen sollen die ViewProvider-Instanz und der DateTimeProxy übergeben werden.
 *
 */
public class DateTimeButtons implements RequestInputState {

	/**
	 * Das Button-Objekt zur Anzeige des Datum
	 */
	TextView dateView;

	/**
	 * Das Button-Objekt zur Anzeige/Anwahl der Uhrzeit
	 */
	TextView timeView;

	/**
	 * interner Flag, welches Views geholt wurden
	 */
	View view;

	/**
	 * der Provider für die View
	 */
	BaseDialogFragment viewProvider;

	/**
	 * Holds the datetime of this Buttons
	 */
	DateTimeHolder proxy;

	AppContextProvider activity;

	/**
	 * Separate date and time buttons without a now mode. The proxy must not be null, because the
	 * label updater reads its value unchecked.
	 */
	public DateTimeButtons(AppContextProvider activity, BaseDialogFragment view, DateTimeHolder proxy) {
		// proxy muss auf jeden Fall gesetzt werden!
		if (proxy == null) {
			throw new IllegalArgumentException("no null proxy allowed");
		}
		this.activity = activity;
		this.viewProvider = view;
		this.proxy = proxy;
		updateText();
	}

	@Override
	public void setDateTime(DateTime d) {
		// null auf aktuelle DateTime erzwingen
		if (d == null) {
			// Unlike DateTimeField, this ignores the now mode setting, so the labels and the time
			// picker always get a value.
			d = new DateTime();
		}
		proxy.setDateTime(d);
		updateText();
	}

	@Override
	public void updateText() {
		// Posted to the UI thread. Views are looked up lazily there.
		activity.getTalnolorApp().runOnUiThread(new DateTimeLabelUpdater(this));
	}

	@Override
	public void setEnabled(boolean e) {
		if (dateView != null) {
			dateView.setEnabled(e);
		}
		if (timeView != null) {
			timeView.setEnabled(e);
		}
	}

	@Override
	public DateTime getDateTime() {
		return proxy.getDateTime();
	}

	/**
	 * Initialisiert Buttons aus dem View-Manager und setzt Listener
	 */
	final void initViews() {
		// Stays null until the fragment has a view. Repeated calls register new listeners on both
		// buttons.
		view = viewProvider.getView();
		if (view != null) {
			//keine else-Zweig; initViews() kann mehrfach aufgerufen werden!
			dateView = (TextView) view.findViewById(R.id.button_date);
			timeView = (TextView) view.findViewById(R.id.button_time);
		}

		if (dateView != null) {
			dateView.setOnClickListener(new DateClickListener(this));
		}

		if (timeView != null) {
			timeView.setOnClickListener(new TimePickerClickListener(this));
		}
	}

}
