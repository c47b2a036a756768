/*
 * Renders one journey as a clickable row. Each constructor inflates the row layout and caches its
 * child views once. setJourney then fills those views from the journey, taking the icon and badge
 * color from the journey's product style, and keeps the journey for getJourney. setJourney must
 * follow construction because it writes into the cached views.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop2;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;

public class NearbyJourneyView extends LinearLayout {

	private Journey journey;
	private TextView lineNameView;
	private TextView stationView;
	private TextView distanceView;
	private TextView departureView;
	private TextView departureStopView;
	private TextView arrivalView;
	private TextView arrivalStopView;
	private ImageView productIconView;

	public NearbyJourneyView(Context context) {
		super(context);
		initViews();
	}


	public NearbyJourneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}


	public NearbyJourneyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
	 * and findViewById can reach them right after.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_near_journey, this, true);
		lineNameView = (TextView) findViewById(R.id.text_line_name);
		stationView = (TextView) findViewById(R.id.text_anabstation);
		distanceView = (TextView) findViewById(R.id.text_distance);

		departureView = (TextView) findViewById(R.id.text_departure);
		departureStopView = (TextView) findViewById(R.id.text_departure_stop);

		arrivalView = (TextView) findViewById(R.id.text_arrival);
		arrivalStopView = (TextView) findViewById(R.id.text_arrival_stop);

		productIconView = (ImageView) findViewById(R.id.image_product_icon);

		// Makes the row itself take click events, not only its children.
		setClickable(true);
	}

	public Journey getJourney() {
		return journey;
	}

	public void setJourney(AppContextProvider contextProvider, Journey journey) {
		this.journey = journey;
		ProductStyle s = new ProductStyle(getContext(), journey);

		// A global config flag picks the small or the regular product icon; when it is absent it
		// defaults to false, so the regular icon is used.
		productIconView.setImageDrawable(AppConfig.getInstance().getBoolean("USE_SMALL_STATION_ICONS", false) ?
				s.getSmallIcon() : s.getIcon());

		int color = s.getColor();
		// SRC_IN paints the badge background in the product color but keeps the drawable's shape
		// and transparency.
		lineNameView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		lineNameView.setText(journey.getName());

		stationView.setText(journey.getOrigin().getLocation().getName());

		distanceView.setText(TalnolorTextFormat.formatDistance(contextProvider.getContext(), journey.getChangeCount()));

		Stop2 dep = journey.getDestination();
		// Both times are formatted in short form from the scheduled values only, so realtime
		// deviations do not appear in this row.
		departureView.setText(TalnolorTextFormat.formatTimeShort(getContext(), new DateTime(0, dep.getScheduledDepartureTime())));
		departureStopView.setText(dep.getLocation()
				.getName());

		Stop2 arr = journey.getVia();
		arrivalView.setText(TalnolorTextFormat.formatTimeShort(getContext(), new DateTime(0, arr.getScheduledArrivalTime())));
		arrivalStopView.setText(arr.getLocation().getName());
	}

}
