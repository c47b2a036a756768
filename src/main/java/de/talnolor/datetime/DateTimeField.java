package de.talnolor.datetime;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.BaseAppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.datetime.picker.DateTimeHolder;
import de.talnolor.datetime.picker.RequestInputState;
import de.talnolor.datetime.state.DepartureState;
import de.talnolor.datetime.state.RequestOutputState;
import de.talnolor.framework.BaseDialogFragment;

/**
 * Diese Klasse bietet ein GUI-Widget zum Setzen von Datum und Uhrzeit an. Im Gegensatz zu
 * DateTimeButtons zeigt dieses Widget Datum und Uhrzeit gemeinsam mit einem "ab" bzw. "an" Label.
 */
public class DateTimeField implements RequestInputState, RequestOutputState {

	/**
	 * Das Button-Objekt zur Anzeige des Datum und/oder der Uhrzeit
	 */
	TextView dateTimeButton;

	/**
	 * interner Flag, welches Views geholt wurden
	 */
	View view;

    /**
	 * der Provider für die View
	 */
	BaseDialogFragment viewProvider;

	/**
	 * der Kontext
	 */
	Context context;

	/**
	 * Holds the datetime of this Buttons
	 */
	DateTimeHolder dateTimeProxy;

	/**
	 * Indicates if this DateTimeField describes a departure time or a arrival time
	 */
	DepartureState departureFlag;

	/**
	 * Both modes start enabled. setDepartureArrivalEnabled rejects turning both off, so the picker
	 * always offers at least one search mode.
	 */
	boolean departureEnabled = true;
	boolean arrivalEnabled = true;

	/**
	 * Indicates if the very short variant of the date description should be used
	 */
	boolean shortFormat = true;

	/**
	 * the Context of this widget
	 */
	AppContextProvider activity;

	/**
	 * Erzeugt ein neues DateTimeField für einen ActivityProvider. Das De- bzw. Arrival-Flag und
	 * der DateTimeHolder werden separat übergeben.
	 */
	public DateTimeField(AppContextProvider activity, BaseDialogFragment viewProvider,
	                     DateTimeHolder proxy, DepartureState departureFlag, boolean shortDateFormat) {
		// The proxy is read without null checks by getDateTime, the text updater and the click
		// listener, so a null proxy is rejected here.
		if (proxy == null) {
			throw new IllegalArgumentException("no null proxy allowed");
		}
		this.activity = activity;
		this.context = activity.getContext();
		this.viewProvider = viewProvider;

		this.dateTimeProxy = proxy;

		this.departureFlag = departureFlag;
		this.shortFormat = shortDateFormat;

		// The text is posted to the UI thread and views are looked up there, so this works before
		// the fragment has a view.
		updateText();
	}

	/**
	 * Set if the picker dialog used by this widget might contain items for departure or arrival searches.
	 */
	public void setDepartureArrivalEnabled(boolean departureEnabled, boolean arrivalEnabled) {
		if (!departureEnabled && !arrivalEnabled) {
			throw new IllegalArgumentException("At least departure or arrival must be enabled");
		}
		this.departureEnabled = departureEnabled;
		this.arrivalEnabled = arrivalEnabled;
	}

	@Override
	public DateTime getDateTime() {
		return dateTimeProxy.getDateTime();
	}

	@Override
	public void setDateTime(DateTime date) {
		// without "now" mode, null is replaced by the current time
		if (date == null && !BaseAppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
			// In now mode a null value is stored as it is, and the text updater shows the "now"
			// label.
			dateTimeProxy.setDateTime(new DateTime());
		} else {
			dateTimeProxy.setDateTime(date);
		}
		updateText();
	}

	@Override
	public boolean isDeparture() {
		return departureFlag.isDeparture();
	}

    @Override
    public void setDeparture(boolean dep) {
        // Redraws only when the flag actually changes.
        if (departureFlag.isDeparture()!=dep) {
            departureFlag.setDeparture(dep);
            updateText();
        }
    }

	@Override
	public void updateText() {
		activity.getTalnolorApp().runOnUiThread(new DateTimeTextUpdater(this));
	}

	/**
	 * Initialisiert Buttons aus dem View-Manager und setzt Listener
	 */
	final void initViews() {
		// The view stays null until the fragment has one, so the text updater keeps calling this
		// until it succeeds. Each call sets a new click listener in place of the old one.
		this.view = viewProvider.getView();
		if (view != null) {
			//keine else-Zweig; initViews() kann mehrfach aufgerufen werden!
			dateTimeButton = (TextView) view.findViewById(R.id.button_datetime);
		}

		if (dateTimeButton != null) {
			dateTimeButton.setOnClickListener(new DateTimeClickListener(this));
		}
	}


	/**
	 * Setzt das enable-Flag
	 */
	@Override
	public void setEnabled(boolean e) {
		if (dateTimeButton != null) {
			dateTimeButton.setEnabled(e);
		}
	}
}
