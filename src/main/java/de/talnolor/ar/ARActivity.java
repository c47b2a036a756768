/*
 * Shows a full-screen camera preview overlaid with labels for nearby stations, each placed by
 * compass bearing and distance and moved as the device turns or tilts. onCreate wires the views.
 * onResume registers the magnetometer and accelerometer, checks GPS, and adds the preview.
 * Location fixes arrive in updateLocation, which starts the station search and the position task;
 * layoutStations and layoutEntryPoints then pack the items onto a panorama grid that wraps at
 * 360°. refreshView rebuilds the item views when dirty is set and re-places them when the heading
 * or tilt changed. A second mode shows the entry points of the selected station, with lines drawn
 * to a header item.
 */
package de.talnolor.ar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Fare;
import de.talnolor.data.Location2;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationService;
import de.talnolor.main.TalnolorApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;

public class ARActivity extends Activity implements SensorEventListener, AppContextProvider {
	/**
	 * Lower and upper inclination bounds in degrees. Between them placeItems scrolls the panorama
	 * vertically in a linear way; outside them the vertical offset is clamped.
	 */
	private static int minPitch = 10;
	private static int maxPitch = 25;
	/**
	 * Used by onSensorChanged when the accelerometer's z value is exactly zero, so atan is never
	 * asked to divide by zero.
	 */
	private static double halfPi = (Math.PI / 2);
	
	// GUI Elements
	private AlertDialog updateDialog;
	private FrameLayout frames;
	CameraPreview cameraPreview;	
	private ProgressDialog progressDialog;
	private LinearLayout stationsFrame;
	private LinearLayout entryPointFrame;
	private LinearLayout entryPointMore;
	private KrakenLayout entryPointContainer;
	private LinearLayout infoContainer;
	AbsoluteLayout stationsLayout;
	ListView departureList;
	ProgressBar departuresProgress;
	private LinearLayout moreContainer;
	private TextView nameView;
	private TextView distView;
	private LinearLayout linesContainer;
	private LinearLayout leftContainer, rightContainer;
	private ImageView arrowLeft, arrowRight;
	private TextView entryPointName, entryPointDist;	
	private TextView infoBar;
	private ImageButton entryPointsButton;
	private Button backButton;
	ArrayList<Style> styles;
	private LayoutInflater inflater;
	
	private Timer timer;
	Fare departureData;
	Location location;
	private Location refLocation;
	private double inclination;
	/**
	 * Smoothed heading in degrees within [0,360), already shifted by the 90° offset in
	 * updateHeading. It is changed only when the new value differs by more than 1°.
	 */
	public float direction=0.0f;
	/**
	 * Set by the sensor code and cleared by refreshView after placeItems. Both start true so the
	 * first ready refresh places every item.
	 */
	private boolean directionChanged = true, inclinationChanged=true;
	/**
	 * Sorted by distance during layout and then reversed, so the list runs from farthest to
	 * nearest once positionsReady is set.
	 */
	ArrayList<StationItem> stations = new ArrayList<StationItem>();
	private ArrayList<StationItem> entryPoints = new ArrayList<StationItem>();
	/**
	 * Set whenever the item lists or the mode change. refreshView then calls rebuildViews, which
	 * clears it again.
	 */
	private boolean dirty;
	/**
	 * True while the selection follows whatever item is nearest the heading. A tap sets it false,
	 * and setSelectedItem then ignores automatic selection requests until the selection is
	 * cleared.
	 */
	boolean autoSelect = true;
	
	// Service references
	private SensorManager sensorManager;
	private LocationManager locationManager;
	private ArCallbackAdapter locationListener;
	private LocationService locationProvider;	
	Handler handler = new Handler();
	/**
	 * Null until the first heading is computed, then holds the last 10 raw headings with the
	 * newest at index 0.
	 */
	private float[] headingHistory;
	private Criteria criteria;
	
	// Data processing tasks
	StationLoadTask stationSearchTask;
	private DepartureLoadTask departuresTask;
	PositionLocateTask positionTask;
	
	// Stati
	public boolean positionsReady = false;
	private int mode = 0; // 0 = nahe Haltestellen, 1 = Einstiegspunkte
	private boolean gpsDisabled;
	/**
	 * True once the intent supplied a fixed position. startLocationUpdates then returns at once,
	 * so no location session is opened.
	 */
	private boolean fromIntent=false;
	StationItem selectedItem;
	private StationItem activeItem;
	private LinearLayout selectedView;
	
	// Rohdaten Sensoren
	private float[] geomagnetic = new float[3];
	private float[] gravity = new float[3];
	
	// Layoutvariablen
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int panoramaWidth = 0;
	private int panoramaHeight = 0;
	// Listener
	private View.OnClickListener stationClickListener = new MenuClickListener(this);
	private View.OnClickListener containerClickListener = new RefreshClickListener(this);
	private View.OnClickListener  entryPointsClickListener = new EntryPointClickListener(this);
	private View.OnClickListener backClickListener = new BackClickListener(this);
	private Comparator<? super StationItem> distanceComparator = new DistanceComparator(this);

	/**
	 * Static forwarders that let other classes reach the private loadNearbyStations,
	 * loadDepartures and setSelectedItem.
	 */
	static void access$4400(ARActivity activity, Location location) {
		activity.loadNearbyStations(location);
	}

	static void access$4500(ARActivity activity, StationItem item) {
		activity.loadDepartures(item);
	}

	static void access$4600(ARActivity activity, StationItem item, boolean autoSelect) {
		activity.setSelectedItem(item, autoSelect);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		inflater = LayoutInflater.from(this);

		// Preview
		cameraPreview = new CameraPreview(this);

		// Hauptlayout zum Fenster hinzufuegen
		setContentView(R.layout.ar_activity);

		// Debug Status Infos Leiste
		infoBar = (TextView)findViewById(R.id.infobar);		
		// The debug bar starts hidden, and refreshView writes to it only while it is visible.
		infoBar.setVisibility(View.GONE);

		// ViewBereich: alle Sichtansichten
		frames = (FrameLayout)findViewById(R.id.frames);

		// HaltestelleFrame: Haltestelleninformationen
		stationsFrame = (LinearLayout)findViewById(R.id.stationsFrame);	
		
		// Layout, in dem Station Items platziert werden
		stationsLayout = (AbsoluteLayout)findViewById(R.id.stationsContainer);
		// Taps on empty overlay space, rather than on an item, go to the container listener.
		stationsLayout.setOnClickListener(containerClickListener);
		
		// Pfeile zum Anzeigen, wenn Auswahl aus dem Sichtfeld rollt
		arrowLeft = (ImageView)findViewById(R.id.arrowleft);
		arrowRight = (ImageView)findViewById(R.id.arrowright);
		moreContainer = (LinearLayout)stationsFrame.findViewById(R.id.moreContainer);
		infoContainer = (LinearLayout)stationsFrame.findViewById(R.id.infoContainer);
		infoContainer.setVisibility(View.VISIBLE);
		((TextView)infoContainer.findViewById(R.id.text)).setText(getString(R.string.haf_ar_stations_instructions));
		leftContainer = (LinearLayout)stationsFrame.findViewById(R.id.leftContainer);
		leftContainer.setVisibility(View.GONE);
		rightContainer = (LinearLayout)stationsFrame.findViewById(R.id.rightContainer);
		rightContainer.setVisibility(View.GONE);

		nameView = (TextView)moreContainer.findViewById(R.id.name);
		distView = (TextView)moreContainer.findViewById(R.id.dist);
		entryPointsButton = (ImageButton)moreContainer.findViewById(R.id.btnEntryPoints);
		entryPointsButton.setOnClickListener(entryPointsClickListener);
		entryPointsButton.setVisibility(View.INVISIBLE);
		linesContainer = (LinearLayout)moreContainer.findViewById(R.id.linesContainer);
		
		// Lade-Symbol für Abfahrtszeiten
		departuresProgress = (ProgressBar)moreContainer.findViewById(R.id.pbDepartures);
		departuresProgress.setVisibility(View.GONE);
		
		// Liste der Abfahrtszeiten
		departureList = (ListView)moreContainer.findViewById(R.id.departureList);
		
		moreContainer.setOnClickListener(stationClickListener);	

		// Haendler
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		
		// Ortungsdienst Krierien
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		// Gepufferte Umrechnungen Farbcodes => Hintergrundgrafiken
		styles = new ArrayList<Style>();
		// Each Style maps a numeric code to a colour, a top graphic and a line-badge background.
		// The first entry passes 0 as its line background.
		styles.add(new Style(0, R.color.ar_unknown, R.drawable.ar_item_top_grey, 0));
		styles.add(new Style(7, R.color.ar_main, R.drawable.ar_item_top_grey, R.drawable.ar_item_main));
		styles.add(new Style(16, R.color.ar_sbahn, R.drawable.ar_item_top_green, R.drawable.ar_item_sbahn));
		styles.add(new Style(128, R.color.ar_underground, R.drawable.ar_item_top_blue, R.drawable.ar_item_underground));
		styles.add(new Style(256, R.color.ar_tram, R.drawable.ar_item_top_red, R.drawable.ar_item_tram));
		styles.add(new Style(32, R.color.ar_bus, R.drawable.ar_item_top_purple, R.drawable.ar_item_bus));
		
		// EntryPointContainer
		entryPointFrame = (LinearLayout)findViewById(R.id.epFrame);
		// The entry-point frame stays hidden until setMode(1) swaps it in.
		entryPointFrame.setVisibility(View.GONE);
		entryPointContainer = (KrakenLayout)findViewById(R.id.epContainer);
		entryPointMore = (LinearLayout)entryPointFrame.findViewById(R.id.moreContainer);
		entryPointName = (TextView)entryPointMore.findViewById(R.id.name);
		entryPointDist = (TextView)entryPointMore.findViewById(R.id.dist);
		backButton = (Button)entryPointMore.findViewById(R.id.btnBack);
		backButton.setText(getString(R.string.haf_back));
		backButton.setOnClickListener(backClickListener);

		// Runs last because updateLocation can reach setMode and the frames, which must already be
		// looked up.
		readIntent(getIntent());
	}
	/**
	 * Extras aus Intent an die AR-Activity geben, z.B. geladene Haltestelleninformationen
	 */
	private void readIntent(Intent intent){
		if(intent != null) {
			
			String location=intent.getStringExtra("locname");
			String locationsStr = intent.getStringExtra("location");
			
			// Both extras are needed. Location2 is built from the name and the serialized location
			// string.
			if(location != null && locationsStr != null) {
				
				Location2 targetLocation = Location2.deserialize(location, locationsStr);
				Location intentFix = new Location("");
				// Coordinates are integer micro-degrees, so 52520000 becomes 52.52.
				intentFix.setLatitude(targetLocation.getYCoord()/1e6);
				intentFix.setLongitude(targetLocation.getXCoord()/1e6);
				// An accuracy of 1 m passes the 1000 m limit in updateLocation.
				intentFix.setAccuracy(1);
				updateLocation(intentFix);
				// Set after updateLocation, so the intent's position is accepted before later
				// location polling is turned off.
				fromIntent=true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();		
		boolean error = false;

		// Landscape is forced before layout so that measureLayout sees the landscape width.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Sensor magneticSensor, gravitySensor;

		// Sensoren regitrieren
		if (sensorManager != null) {
			magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// getRotationMatrix needs both vectors, so a missing sensor of either kind shows the
			// sensor error instead.
			if (magneticSensor != null && gravitySensor != null) {			
				sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
				sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);				
			} else
				error = true;
		} else
			error = true;

		if (error) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setTitle(getString(R.string.haf_ar_error_title))
			.setMessage(getString(R.string.haf_error_ar_sensor))
			.setNeutralButton(getString(R.string.haf_ok), new SensorErrorOkListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showGpsError();
		} else {
			// Only reached with both sensors and GPS available. Index 0 puts the camera preview
			// beneath the overlay children of the frame.
			stationsLayout.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
			frames.addView(cameraPreview, 0);
		}
	}

	/** Meldung ueber das Fehlen von GPS **/
	final void showGpsError() {
		// Recorded so that startLocationUpdates does not open a progress dialog behind this error.
		gpsDisabled = true;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
		.setTitle(getString(R.string.haf_ar_error_title))
		.setMessage(getString(R.string.haf_error_ar_gps_disabled))
		.setNegativeButton(getString(R.string.haf_quit),
				new QuitListener(this))
				.setPositiveButton(getString(R.string.haf_ar_gps_settings),
						new GpsSettingsListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Zeigt dem Benutzer eine Kamera-Fehlermeldung an
	 */
	public void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
		.setTitle(getString(R.string.haf_ar_error_title))
		.setMessage(
				getString(R.string.haf_error_ar_camera))
				.setNeutralButton(getString(R.string.haf_ok),
						new CameraErrorOkListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Waehlt zwischen Modus 0 und Modus 1
	 * (Stationen vs. Einstiegspunkte)
	 */
	protected synchronized void setMode(int newMode) {
		mode = newMode;

		// Mode 0 only swaps the frames. The station list and selection are kept.
		if (mode == 0) {
			entryPointFrame.setVisibility(View.GONE);
			stationsFrame.setVisibility(View.VISIBLE);
		} else if (mode == 1) {
			// Resetting selectedView makes rebuildViews create a new header for the station that
			// is now selected. Setting dirty forces the entry-point views to be rebuilt on the
			// next refresh.
			selectedView = null;
			entryPoints.clear();
			stationsFrame.setVisibility(View.GONE);
			entryPointFrame.setVisibility(View.VISIBLE);
			setActiveItem(selectedItem);
			layoutEntryPoints(location, selectedItem);
			dirty=true;
		}
	}

	/**
	 * Ortungsdienst & AR-Timer starten
	 */
	final void startTimer() {
		startLocationUpdates();
		timer = new Timer();
		// The first run comes after 500 ms, then one every 150 ms at a fixed rate until onPause
		// cancels the timer.
		timer.scheduleAtFixedRate(new RefreshTimerTask(this), 500, 150);
	}

	/**
	 * Periodisch aufgerufene Methode, um GUI zu updaten
	 */
	protected void refreshView() {
		
		// Debug line with provider, accuracy, fix age, heading and inclination. For example: GPS
		// ±12m 3 min Dir: 90.0 Inc: 17.0.
		if (location != null && infoBar.getVisibility() == View.VISIBLE)
			infoBar.setText(String.format("%s ±%.0fm %s Dir: %4.1f Inc: %4.1f",
					location.getProvider().toUpperCase(),
					location.getAccuracy(),
					formatTimeAgo(millisSince(location.getTime())), direction, inclination));

		if (positionsReady) {
			if(dirty) {
				// In station mode a rebuild first drops the current selection, and placeItems then
				// picks the nearest item again.
				if (mode==0) setSelectedItem(null, false);
				rebuildViews();
			}
			// Placement is redone only after the heading moved more than 1° or the tilt more than
			// 3°, which skips most timer ticks.
			if (directionChanged || inclinationChanged) {
				placeItems();
				directionChanged = false;
				inclinationChanged = false;					
			}
		}	
	}

	/**
	 * Platziert alle Items abhaengig von derzeitiger Panoramarichtung und Neigung
	 */
	private void placeItems() {
		int viewportL;
		AbsoluteLayout baseView;
		ArrayList<StationItem> items;
		
		if (mode == 0) {
			baseView = stationsLayout;
			items = stations;		
		} else {
			baseView = entryPointContainer;
			items = entryPoints;			
			// In entry-point mode the container is reset before new line data is set at the end.
			entryPointContainer.reset();
		}

		// Panorama x of the left screen edge, chosen so the current heading sits centred. With
		// width 800, itemWidth 100 and panoramaWidth 11076, heading 90 gives 2768 + 50 - 400 =
		// 2418.
		viewportL = angleToX(direction) + (int) (itemWidth / 2.0f) - (int) (stationsLayout.getWidth() / 2.0f);

		int viewportT;
		// Tilt above 25° shows the top (0), tilt below 10° shows the full height, and values in
		// between are linear. With height 480, a tilt of 17.5 gives (1 - 0.5) × 480 = 240.
		if (inclination > maxPitch) viewportT = 0;
		else if (inclination < minPitch)
			viewportT = stationsLayout.getHeight();
		else {
			viewportT = (int)((1.0-(inclination - minPitch)/(maxPitch - minPitch))*stationsLayout.getHeight());
		}

		int xPos, yPos;
		float minAngle = Float.POSITIVE_INFINITY;
		int minScore = Integer.MAX_VALUE;		
		StationItem closest = null;
		int l = items.size();
		StationItem item;
		View view;
		float angle;
		float[] lines = null;
		Point center = null;
		if (mode == 1) {
			// Four floats per item: item centre x and y, then the header position, for drawing
			// lines in entry-point mode.
			lines = new float[4 * l];
			center = entryPointContainer.getHeadPosition();
		}
		for (int i = 0; i < l; ++i) {
			item = items.get(i);
			view = item.getView();
			if (view != null) {
				// Wraps the item into screen coordinates. With viewportL 2418, x 2500 gives (11076
				// + 82) % 11076 = 82. Java's % keeps the sign, so a remainder more than one item
				// width to the left is moved forward one panorama width.
				xPos = (panoramaWidth + item.getX() - viewportL) % panoramaWidth;
				if (xPos < -itemWidth)
					xPos += panoramaWidth;
				// Grid y counts up from the bottom of the panorama. With panoramaHeight 960, y
				// 300, viewportT 240 and itemHeight 120, the screen y is 300.
				yPos = panoramaHeight - item.getY()
				- viewportT - itemHeight;
				// Angular gap folded into 0..180. Heading 350 and bearing 10 give 340, which
				// becomes 20.
				angle = Math.abs(direction - item.getBearing());
				if (angle > 180f)
					angle = 360f - angle;
				int score = item.getLocation().getFlags();				
				// An item becomes the nearest to the heading if it is more than 0.25° closer.
				// Within that margin, a gap that is not larger wins when its flags value is
				// smaller; flags holds the distance in metres written by updateDistanceBearing.
				if ((angle + 0.25f < minAngle) || ( (angle <= minAngle) && (minScore > score))) {
					minAngle = angle;
					closest = item;
					minScore = score;
				}				

				// The item is hidden when it lies past the right edge, more than one item height
				// above the top, or below the bottom.
				if ((xPos > baseView.getWidth()) || (yPos < -itemHeight) || (yPos > baseView.getHeight() )) {
					view.setVisibility(View.GONE);
					angle = direction - item.getBearing();
					// Nur den kurzesten Weg nehmen
					if (Math.abs(angle) > 180f) angle=-angle;
					if ((item==selectedItem) && (angle>0)) {
						arrowLeft.setImageResource(R.drawable.ar_left);
						arrowRight.setImageResource(R.drawable.ar_empty);
					} else if (item==selectedItem) {
						arrowLeft.setImageResource(R.drawable.ar_empty);
						arrowRight.setImageResource(R.drawable.ar_right);
					}
				} else {
					
					// Sichtbar
					if (item==selectedItem) {						
						arrowLeft.setImageResource(R.drawable.ar_empty);
						arrowRight.setImageResource(R.drawable.ar_empty);						
					}
					view.setVisibility(View.VISIBLE);
					
					// Item an die Position setzen.
					if (item!=selectedItem) 
						view.setLayoutParams(new AbsoluteLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, xPos, yPos));
					else
						view.setLayoutParams(new AbsoluteLayout.LayoutParams(itemWidth, stationsLayout.getHeight() - yPos, xPos, yPos));
					
				}
				if (mode == 1) {
					// Line start is the item centre, with y held at no less than itemHeight so it
					// stays below the header row.
					int cx = (int) (xPos + 0.5f * itemWidth);
					int cy = (int) Math.max(itemHeight, yPos + 0.5f * itemHeight);
					lines[i * 4] = cx;
					lines[i * 4 + 1] = cy;
					lines[i * 4 + 2] = center.x;
					lines[i * 4 + 3] = center.y;
				}
			}
		}

		// Ist ein anderes Item als beim letzten Mal am nächsten dran?
		// Benachrichtigen.
		if (selectedItem == null || (closest != null && selectedItem.getLocation().getNumber() != closest.getLocation().getNumber())) setSelectedItem(closest, true);
		if (mode == 1) entryPointContainer.setKrakens(lines);
		// Forces a redraw so the new positions and entry-point lines appear.
		baseView.invalidate();
	}

	/**
	 * Erstellt GUI-Elemente fuer Stationen
	 */
	private void rebuildViews() {
		AbsoluteLayout baseView;
		ArrayList<StationItem> items;

		if (mode == 0) {
			baseView = stationsLayout;
			items = stations;		
		} else {
			baseView = entryPointContainer;
			items = entryPoints;		
		}

		LinearLayout cv;
		// Views are cached on the items: existing ones are re-added and new ones created. All
		// start at (0,0) and are GONE until placeItems positions them.
		baseView.removeAllViews();
		
		int l = items.size();
		for (int i = 0; i < l; ++i) {
			StationItem item = items.get(i);
			View view = item.getView();
			cv = createItemView(item, (mode == 1), view);
			baseView.addView(cv, new AbsoluteLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
			if (view == null) item.setView(cv);
		}
		if (mode == 1) {
			// The header is built once per switch into mode 1, at twice the item size, centred at
			// the top. With width 800 and itemWidth 100 it is 200 wide at x 300, and its centre
			// becomes the point all lines run to.
			if (selectedView == null) {
				selectedView = createItemView(selectedItem, false, null);
				selectedView.setVisibility(View.VISIBLE);
				((LinearLayout) selectedView.findViewById(R.id.traffic)).setLayoutParams(new LinearLayout.LayoutParams((int) (1.5 * itemWidth), itemHeight));
				int w = 2 * itemWidth;
				int h = 2 * itemHeight;
				int x = (int) (stationsLayout.getWidth() / 2.0f - (double) w / 2.0);
				int y = 0;
				baseView.addView(selectedView, new AbsoluteLayout.LayoutParams(w, h, x, y));
				entryPointContainer.setHeadPosition((int) (stationsLayout.getWidth() / 2.0f), (int) (h / 2.0f));
			}
			// Re-applies highlights to the new views: the active entry point in mode 1, or the
			// current selection in mode 0 with its manual or automatic state kept.
			setActiveItem(activeItem);
		} else setSelectedItem(selectedItem, autoSelect);

		dirty = false;
	}

	/**
	 * Reuses the given view unchanged. Otherwise it inflates a hidden item with a click listener
	 * bound to this item, its name and its style; the caller stores only newly made views on the
	 * item.
	 */
	private LinearLayout createItemView(StationItem item, boolean ep, View view) {
		LinearLayout cv;
		if (view == null) {
			cv = (LinearLayout) inflater.inflate(R.layout.ar_item, null);
			cv.setVisibility(View.GONE);
			cv.setOnClickListener(new ItemClickListener(this, item));
			((TextView) cv.findViewById(R.id.name)).setText(item.getLocation().getName());
			applyStyle(cv, item.getStyle(), ep);

		} else
			cv = (LinearLayout) view;

		return cv;
	}

	/**
	 * Größenangaben an Display anpassen
	 */
	final void measureLayout() {
		// Items are an eighth of the overlay wide and a quarter high. The screen spans 26° of
		// heading, so an 800 px wide overlay gives a panorama 800 × 360 / 26 = 11076 px wide and
		// twice the overlay height tall.
		itemWidth = (int) Math.floor(stationsLayout.getWidth() / 8);
		itemHeight = (int) Math.floor(stationsLayout.getHeight() / 4);
		panoramaWidth = stationsLayout.getWidth() * 360 / 26;
		panoramaHeight = stationsLayout.getHeight() * 2;
	}

	/**
	 * Startet Poll fuer den Ortungsdienst
	 */
	private void startLocationUpdates() {
		
		if(fromIntent) return;
		
		Location lastLoc = null;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		// A session is opened only while no position is known and no reference fix is set.
		if (locationManager != null && refLocation == null && location == null) {
			// Provider anmelden
			
			if (locationListener == null) {
				locationListener = new ArCallbackAdapter(this);
			}

			if(locationProvider == null) {
				locationProvider = HeadingSourceFactory.getLocationService(this);
			}
			locationProvider.addSession(5000, locationListener);

			if(location == null && locationProvider.getLocation() != null) {
				lastLoc = locationProvider.getLocation().getLocation();
				// The provider's last fix is used only if it is under 600000 ms (10 minutes) old.
				if(System.currentTimeMillis() - lastLoc.getTime() < 600000) {
					updateLocation(lastLoc);
				}
			}
			
			// Waits visibly for a first fix, unless the GPS error dialog is already showing.
			if (location == null && !gpsDisabled) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setOnCancelListener(new CancelListener(this));
				String msg = getString(R.string.haf_ar_progress_location);

				progressDialog.setMessage(msg);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
		}
	}

	@Override
	protected void onPause() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if (locationListener != null && locationProvider != null) {
			locationProvider.removeSession(locationListener);
		}

		if (sensorManager != null)
			sensorManager.unregisterListener(this);

		if (timer != null)
			timer.cancel();

		super.onPause();
		
		frames.removeView(cameraPreview);
		cameraPreview.releaseCamera();

		// The activity ends on every pause, so the camera and sensor setup in onResume runs only
		// for a fresh start.
		finish();
	}

	/**
	 * Akzeptiert eine Lokation und startet daraufhin eine Haltestellensuche.
	 * @param location die neue Lokation
	 */
	public void updateLocation(Location location) {
		// Fixes without an accuracy, or with an accuracy of 1000 m or better, are accepted.
		if (!location.hasAccuracy() || location.getAccuracy() <= 1000.0f) {
			// Moves under 50 m are ignored. A fix 200 m away replaces location and re-runs
			// positioning if stations exist. A fix over 500 m from refLocation posts a reorder and
			// becomes the new reference; the very first fix loads stations directly instead.
			if(this.location == null || this.location.distanceTo(location) >= 50) {
				this.location = location;
				if(stations.size() > 0) startPositionTask();
				if (refLocation == null || location.distanceTo(refLocation) > 500) {
					// Initiale Positionsprüfung
					if (refLocation == null)
						loadNearbyStations(location);
					else
						handler.post(new ReorderRunnable(this, location));						
					refLocation = location;
				}
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		}
	}

	/**
	 * Fragt den Benutzer, ob die Haltestellen fuer die neue Position aktualisiert werden sollen
	 */
	protected void askForStationUpdate(final Location location) {

		// Only one update dialog is shown at a time. Yes retries with the given location, and No
		// goes to the decline listener.
		if (updateDialog != null && updateDialog.isShowing())
			updateDialog.dismiss();

		String title = getString(R.string.haf_ar_location);
		String msg = getString(R.string.haf_ar_ask_for_station_update);
		updateDialog = new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(getString(R.string.haf_yes),
				new LocationRetryListener(this, location))
				.setNegativeButton(getString(R.string.haf_no),
						new DeclineUpdateListener(this)).create();
		updateDialog.show();
	}

	protected void layoutEntryPoints(Location curLocation, StationItem center) {
		ArrayList<StationItem> items = entryPoints;
		int l = items.size();
		StationItem item;
		
		// Returns when there are no entry points or the panorama is unmeasured. It also returns
		// unless the first item still sits at (-2000,-2000), so positions already set are kept.
		if (l <= 0) return;
		if ((panoramaWidth <= 0) || (panoramaHeight <= 0)) return;
		item = items.get(0);
		if ((item.getX() != -2000) || (item.getY() != -2000)) return;

		// Nearer entry points are placed first and get the spots closest to their bearing.
		Collections.sort(items, distanceComparator);		
			
		int dimens[] = {panoramaWidth, panoramaHeight};
		// One boolean per panorama pixel. For an 11076 × 960 panorama that is about 10.6 million
		// cells, allocated on each call.
		boolean[][] occupied = new boolean[dimens[0]][dimens[1]];
			
		// Every entry point starts at half an item height and is shifted sideways (minimizeX) when
		// that spot is taken.
		int maxDist = (int)(itemHeight / 2.0f);
		for (int i = 0; i < l; ++i) {
			item = items.get(i);
			updateDistanceBearing(curLocation, item);
			int xPos = angleToX((float) item.getBearing());
			placeOnGrid(item, xPos, maxDist, occupied, true);
		}		
	}

	protected void layoutStations(Location loc, PositionLocateTask task) {
		// Stations are laid out once per position task. Holding the activity lock keeps setMode
		// from running in between, and the cancel checks let a newer task stop this one between
		// steps.
		if (positionsReady) return;
		synchronized(this) {
			if (task.isCancelled()) return;
			dirty=true;
			Collections.sort(stations, distanceComparator);			
			if (task.isCancelled()) return;
			// Without a measured panorama it returns with dirty set but positionsReady still
			// false, so nothing is drawn yet.
			if ((panoramaWidth == 0) || (panoramaHeight == 0)) return;
			
			int l = stations.size();
			int dimens[] = {panoramaWidth, panoramaHeight};	
			boolean[][] occupied = new boolean[dimens[0]][dimens[1]];
			// Verschiebe alle Haltestellen in 2D-Raum...
			if (task.isCancelled()) return;
			for (int i = 0; i < l; ++i) {
				if (task.isCancelled()) return;
				StationItem item = stations.get(i);
				updateDistanceBearing( loc, item);
				if (task.isCancelled()) return;
				int xPos = angleToX((float) item.getBearing());
				// The start row grows with distance in metres, which updateDistanceBearing has
				// just written into flags.
				int maxDist = distanceToY((item.getLocation().getFlags()));
				placeOnGrid(item, xPos, maxDist, occupied, false);
			}
			
			positionsReady = true;
			// Farthest first from here on, so rebuildViews adds far items before near ones and the
			// near items draw on top.
			Collections.reverse(stations);
		}
	}

	private int angleToX(float angle) {
		// Maps degrees to panorama x: 90 with panoramaWidth 11076 gives 0.25 × 11076 - 1 = 2768,
		// and exactly 0 gives 0.
		int xPos = (int) ((angle != 0.0f) ? (((angle % 360.0f) / 360.0f)
				* panoramaWidth - 1.0f) : 0.0f);
		return xPos;
	}

	private int distanceToY(int dist) {
		// Rows are scaled so 2000 m reaches the top usable row. With panoramaHeight 960 and
		// itemHeight 120, 1000 m gives 0.5 × 840 - 1 = 419, and 0 m is clamped to 0.
		int maxDist = (int) Math.max(0f, (dist / 2000.0f) * (panoramaHeight - itemHeight) - 1);
		return maxDist;
	}

	private void updateDistanceBearing(Location loc, StationItem item) {
		Location locStation = new Location("self");
		locStation.setLatitude(((float) item.getLocation().getYCoord()) / 1e6);
		locStation.setLongitude(((float) item.getLocation().getXCoord()) / 1e6);
		// The distance in metres is stored in the location's flags, which later code reads as the
		// distance.
		item.getLocation().setFlags((int) loc.distanceTo(locStation));
		int bearing = (int) loc.bearingTo(locStation);
		// bearingTo returns -180..180, and this maps it to 0..360, so -90 becomes 270.
		if (bearing < 0)
			bearing += 360;
		item.setBearing(bearing);
	}

	private void applyStyle(View view, Style style, boolean ep) {
		if (ep) {
			int img = R.drawable.ar_item_entrypoint;
			if (img <= 0)
				((ImageView) view.findViewById(R.id.image)).setImageDrawable(null);
			else
				((ImageView) view.findViewById(R.id.image)).setImageResource(img);
			
		}
		// The traffic strip background comes from the item's Style, in both modes.
		int resourceId = style.getTrafficBackground();
		((LinearLayout) view.findViewById(R.id.traffic)).setBackgroundResource(resourceId);
		
	}

	private void placeOnGrid(StationItem item, int xPos, int maxDist, boolean[][] occupied, boolean minimizeX) {
		// The preferred spot is taken when isFree accepts it. If no spot is found, the item is
		// parked at (-1000,-1000).
		if (isFree(xPos, maxDist, occupied)) {
			markOccupied(xPos, maxDist, occupied);
			item.setPosition(xPos, maxDist);
		} else {
			if (minimizeX) {
				// horizontal
				int cxPos = xPos;
				
				// Sideways search: steps right one pixel at a time, wrapping by modulo, until the
				// cell at the start row is unoccupied. It gives up after one full panorama width.
				do {
					++cxPos;
				} while (occupied[cxPos % occupied.length][maxDist] && (cxPos < occupied.length + xPos));
				if (cxPos < occupied.length + xPos) {
					markOccupied(cxPos, maxDist, occupied);
					item.setPosition(cxPos, maxDist);
					return;
				}
			} else {			
				// vertikal, danach eine Spalte weiter rechts
				int cxPos = xPos;
				int cyPos = maxDist;
				
				// Upward search: climbs the column row by row to the first free spot. When the
				// column runs out it moves one column right and restarts at the start row,
				// stopping after a full width or when that column's start row is free.
				while (true) {
					cyPos++;
					if (cyPos < occupied[0].length && !isFree(cxPos, cyPos, occupied)) continue;
					if (isFree(cxPos, cyPos, occupied)) {
						markOccupied(cxPos, cyPos, occupied);
						item.setPosition(cxPos, cyPos);
						return;
					}
					cxPos++;
					if (cxPos >= occupied.length + xPos || isFree(cxPos, maxDist, occupied)) break;
					cyPos = maxDist;
				}
				if (isFree(cxPos, maxDist, occupied)) {
					markOccupied(cxPos, maxDist, occupied);
					item.setPosition(cxPos, maxDist);
					return;
				}
			}			
			item.setPosition(-1000, -1000); // off screen 
		}
	}

	/**
	 * Belegt den Platz an der 2D-Position fuer die Nutzung durch Stationen 
	 */
	private void markOccupied(int x0, int y0, boolean[][] occupied) {
		// Marks an itemWidth × itemHeight block. x wraps around the panorama, and y is not
		// wrapped.
		int x1 = x0 + itemWidth - 1;
		int y1 = y0 + itemHeight - 1;
		int ll = occupied.length;
		for (int x = x0; x <= x1; ++x)
			for (int y = y0; y <= y1; ++y)
				occupied[x % ll][y] = true;
	}

	/**
	 * Prueft Position auf genuegend Platz fuer ein Item
	 */
	private boolean isFree(int x0, int y0, boolean[][] occupied) {
		// The checked window is wider than the item: with itemWidth 100 and x0 500 it covers
		// columns 425..576, and it is clamped at 0 on the left. Rows at or above the last grid row
		// count as taken, so items stay inside the grid.
		int x1 = x0 + 3 * itemWidth / 4 + 1;
		x0 -= 3 * itemWidth / 4;
		int y1 = y0 + itemHeight;
		int ll = occupied.length;
		int il = occupied[0].length - 1;
		x0 = Math.max(0, x0);

		for (int x = x0; x <= x1; ++x)
			for (int y = y0; y <= y1; ++y) {
				if ((y >= il) || (occupied[x % ll][y]))
					return false;
			}

		return true;
	}

	protected void selectItem(StationItem item, View itemView) {
		if (item != null) {
			if (mode == 0) {
				// In station mode, tapping the manually selected station clears the selection, and
				// any other tap makes a manual selection. In entry-point mode, tapping the active
				// item toggles it off.
				if ((item==selectedItem) && (!autoSelect)) setSelectedItem(null, false);
				else setSelectedItem(item, false);	
			} else {
				if (item == activeItem) setActiveItem(null);
				else {
					setActiveItem(item);
				}
			}
		}
	}

	private void setActiveItem(StationItem item) {
		View v;
		// The old active item's background is cleared before the new highlight is set on the name
		// field.
		if (this.activeItem != null) {
			v = this.activeItem.getView();
			if (v != null)
				v.setBackgroundDrawable(null);
		}
		this.activeItem = item;
		// With no active entry point, the header station is shown: its name with the instruction
		// text instead of a distance.
		if (item == null) item = selectedItem;
		
		v = item.getView();
		if (v != null)
			v.findViewById(R.id.name).setBackgroundResource(R.drawable.ar_item_bottom_active);
		
		String distText = (item == selectedItem) ? getString(R.string.haf_ar_entrypoint_instruction) : 
			item.getLocation().getFlags() + " " + getString(R.string.haf_ar_meters) + " | " + walkMinutes(item.getLocation().getFlags()) + " " + getString(R.string.haf_ar_minutes);
		
		entryPointName.setText(item.getLocation().getName());
		entryPointDist.setText(distText);
	}

	private void setSelectedItem(StationItem item, boolean autoSelect) {
		View v;
		
		// Automatic requests are ignored while a manual selection holds.
		if ((autoSelect) && (!this.autoSelect)) return;
		
		// The previous item returns to the normal name background, no padding, a hidden selection
		// line and content height at its current position.
		if (selectedItem != null) {
			v = selectedItem.getView();
			if (v != null) {
				v.findViewById(R.id.name).setBackgroundResource(R.drawable.ar_item_bottom);
				v.findViewById(R.id.toplayout).setPadding(0,0,0,0);
				v.findViewById(R.id.ar_selline).setVisibility(View.GONE);
				AbsoluteLayout.LayoutParams lay = (AbsoluteLayout.LayoutParams)v.getLayoutParams();
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, lay.x, lay.y));
				
				v.findViewById(R.id.toplayout).requestLayout();
			}
		}
		
		this.selectedItem = item;
		
		// Clearing the selection hides the arrows and side panels, shows the instructions again,
		// and turns automatic selection back on.
		if (item == null) {
			arrowLeft.setImageResource(R.drawable.ar_empty);
			arrowRight.setImageResource(R.drawable.ar_empty);
			infoContainer.setVisibility(View.VISIBLE);
			leftContainer.setVisibility(View.GONE);
			rightContainer.setVisibility(View.GONE);
			this.autoSelect = true;
		} else {
			// Only a manual selection gets the active name background. Either kind shows the
			// selection line and is stretched to the bottom.
			this.autoSelect = autoSelect;
			v = item.getView();
			if ((v!=null) && (!autoSelect)) v.findViewById(R.id.name).setBackgroundResource(R.drawable.ar_item_bottom_active);
			v.findViewById(R.id.ar_selline).setVisibility(View.VISIBLE);
			AbsoluteLayout.LayoutParams lay = (AbsoluteLayout.LayoutParams)v.getLayoutParams();
			lay.height = stationsLayout.getHeight()-lay.y;

			// 437 m is shown as 450 (remainder 37 is at least 25, so it rounds up) and 437 × 0.012
			// = 5 minutes on foot.
			String distText = roundToMultiple(item.getLocation().getFlags(), 50) + " "  + getString(R.string.haf_ar_meters_abbr) + " | " + walkMinutes(item.getLocation().getFlags()) + " " + getString(R.string.haf_ar_minutes_abbr);
			String title = item.getLocation().getName();
			if (item.getLocation().getDistrict() != null) title += ", " + item.getLocation().getDistrict(); 
			nameView.setText(title);
			distView.setText(distText);
			// Linien(icons)
			
			linesContainer.removeAllViews();

			String[] lines = item.getLines();

			if (lines != null) {
				int rsc = item.getStyle().getLineBackground();

				// At most three line badges are shown. Any more are shown as a single ".." label.
				int max = Math.min(3, lines.length);
				for (int i = 0; i < max; ++i) {
					TextView tv = new TextView(this);
					tv.setText(lines[i]);
					tv.setBackgroundResource(rsc);	
					tv.setPadding(2, 2, 2, 2);
					tv.setMinimumWidth(20);
					tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					tv.setTextColor(ContextCompat.getColor(this, R.color.haf_ar_text));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 2, 0);
					tv.setLayoutParams(lp);
					linesContainer.addView(tv, lp);
				}
				if (lines.length > 3) {
					TextView tv = new TextView(this);
					tv.setText("..");
					tv.setPadding(2, 2, 2, 2);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					tv.setLayoutParams(lp);
					linesContainer.addView(tv, lp);
				}
			}
			Fare departures = item.getDepartures();
			// Departures cached on the item are shown directly. Otherwise the list is hidden and a
			// load is started.
			if ((departures != null) && (departures.size() >= 0))
			{
				departureList.setAdapter(new DepartureListAdapter(this, departures));
				departureList.setVisibility(View.VISIBLE);
				departuresProgress.setVisibility(View.GONE);
			} else {
				departureList.setVisibility(View.GONE);
				loadDepartures(item);
			}
			entryPointsButton.setVisibility(View.GONE);
			infoContainer.setVisibility(View.GONE);
			leftContainer.setVisibility(View.VISIBLE);
			rightContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 0.012 minutes per metre, about 83 m per minute, truncated: 1000 m gives 12.
	 */
	static int walkMinutes(int dist) {
		return (int) (0.012 * dist);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		float[] values = event.values;
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			System.arraycopy(event.values, 0, geomagnetic, 0, 3);
		} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			System.arraycopy(event.values, 0, gravity, 0, 3);
			double inc = 0.0f;
			// Tilt is taken from atan(x/z) of gravity and moved by 90°. For x = 9.8 and z = -3.0,
			// atan(-3.27) ≈ -73°, which becomes about 17°.
			if (values[2] != 0)
				inc = Math.atan(values[0] / values[2]);
			else if (values[0] < 0)
				inc = halfPi;
			else if (values[0] >= 0)
				inc = 3 * halfPi;
			inc = Math.toDegrees(inc);
			if (inc < 0)
				inc += 90;
			else
				inc -= 90;
			
			// Changes of 3° or less are dropped, so sensor noise does not re-place the items.
			if (Math.abs(inc - inclination) > 3 ) {
				inclination = inc;
				inclinationChanged = true;
			}
		}
		 // Heading is recomputed on every event of either sensor, using the latest stored vectors.
		 updateHeading();
	}
	
	private void updateHeading() {
		if ((gravity == null) || (geomagnetic == null))
			return;
		float R[] = new float[16];
		float I[] = new float[16];
		
		boolean success = SensorManager.getRotationMatrix(R, I, gravity,
				geomagnetic);
		if (success) {
			float orientation[] = new float[3];
			// orientation contains: azimuth, pitch and roll
			SensorManager.getOrientation(R, orientation);
			for (int i = 0; i < 3; ++i)
				orientation[i] = (float) Math.toDegrees(orientation[i]);
			// Azimuth in degrees, normalised to [0,360).
			float d = (orientation[0] + 360.0f) % 360;
			
			if (headingHistory != null) {
				// Shifts the history so the newest raw heading sits at index 0.
				for (int i = headingHistory.length - 1; i > 0; --i)
					headingHistory[i] = headingHistory[i-1];
				headingHistory[0] = d;
					
				float sum = 0.0f;
				float min = 0.0f;
				float max = 0.0f;
				int maxCount;
				int j = 0;
				// Averages the offsets from the newest value over consecutive entries until their
				// spread exceeds 15°. For a newest value of 100 followed by 102, 104 and 130, the
				// offsets are 0, 2, 4, 30; the loop stops at 30 with sum 6 and j 3, giving 102.
				for (maxCount = 0; maxCount < headingHistory.length; ++maxCount) {
					float v = headingHistory[maxCount] - d;
					if (v < -180.0) {
						v += 360.0;
					}
					min = Math.min(min, v);
					max = Math.max(max, v);
					if ((Math.abs(min) + max) > 15.0) { // Directions not closer than 15 degrees
						j = maxCount;
						break;
					}
					sum += v;
					j = maxCount;	
				}
				d+=sum / Math.max(1, j);			
			} else {
				// The first reading fills the whole history, so the first average equals it.
				headingHistory = new float[10];
				for (int i = 0; i < headingHistory.length; ++i)
					headingHistory[i] = d;
			}
			// Adds a fixed 90° offset and wraps into [0,360), so 300 becomes 30.
			d = (d + 90.0f) % 360;
			if (d < 0.0)
				d += 360.0;
			
			if (Math.abs(d-this.direction) > 1.0) {
				this.direction = d;
				directionChanged=true;
			}
		}
	}

	public static long millisSince(long time) {
		Calendar now = Calendar.getInstance();
		return (now.getTimeInMillis() - time);
	}

	public String formatTimeAgo(long millis) {
		// Under an hour it shows whole minutes. Under a day it shows ">h", so 90 minutes gives
		// ">1". Anything older shows ">24".
		if (millis < 60 * 60 * 1000) {
			return String.valueOf((int) (millis / 60000)) + " "
			+ getString(R.string.haf_ar_minutes_abbr);
		} else if (millis < 24 * 60 * 60 * 1000) {
			return ">" + String.valueOf((int) (millis / (60 * 60 * 1000)))
			+ " " + getString(R.string.haf_ar_hours_abbr);
		}
		return ">24 " + getString(R.string.haf_ar_hours_abbr);
	}

	public static int roundToMultiple(int val, int k) {
		int mod = val % k;
		// Ties round up: with k = 50, 25 becomes 50 and 24 becomes 0.
		if (mod < k / 2)
			return val - mod;
		else
			return val + k - mod;
	}

	private void loadDepartures(StationItem item) {
		// The previous request is cancelled, so only the latest item's departures are loaded.
		if (departuresTask != null)
			departuresTask.cancel(true);
		departuresTask = new DepartureLoadTask(this, item);
		departuresTask.execute();
	}

	final void startPositionTask() {
		// A new task starts unless the current one is in the running state.
		if ((positionTask == null) || (positionTask.getStatus() != AsyncTask.Status.RUNNING)) {
			positionTask = new PositionLocateTask(this);
			positionTask.execute();
		}
	}

	private void loadNearbyStations(Location location) {
		// Returns to station mode and empties the list before the new search. The flag makes the
		// next refresh rebuild, and any earlier search is cancelled.
		setMode(0);
		stations.clear();
		dirty = true;
		if (stationSearchTask != null) {
			stationSearchTask.cancel(true);
		} 
		stationSearchTask = new StationLoadTask(this);
		stationSearchTask.execute(new Location[] {location});
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public TalnolorApp getTalnolorApp() {
		// This activity offers no TalnolorApp; callers get UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
	
}
