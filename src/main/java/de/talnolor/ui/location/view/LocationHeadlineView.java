/*
 * Headline for a location: name, type icon, message lists and favourite button, plus an optional
 * distance label and direction arrow pointing from the device position toward the location.
 * Setters store state in package-visible fields and hand updater runnables to
 * AppUtils.runOnMainThread, and those runnables read the fields back. Tracking runs between attach
 * and detach, or between resumeTracking and pauseTracking, and does work only when showDirection
 * is on. In that case a heading source supplies positions that become the departure point, and a
 * LocationTracker turns heading changes into arrow updates through HeadingListener.
 */
package de.talnolor.ui.location.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;
import de.talnolor.location.LocationService;
import de.talnolor.location.LocationTracker;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.listener.ItemClickListener;
import de.talnolor.ui.view.ArrowView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;

public class LocationHeadlineView extends LinearLayout implements LocationListener {

    TextView nameText;
    TextView distanceText;
    CustomListView messageList;
    CustomListView iconList;
    ArrowView arrow;
    ImageView icon;
    Location2 location;
    ImageButton favoriteButton;
    DataAdapter messageAdapter;
    DataAdapter iconAdapter;
    /**
     * Latest device position, written by setDeparture; the distance label stays hidden while it is
     * null.
     */
    GeoPoint departure;
    boolean favorite = false;
    boolean showDirection;
    boolean showFavorite;
    boolean showLocationIcon;

    private LocationService headingSource;
    private LocationTracker tracker;
    /**
     * Set by startTracking even when showDirection is off, so setShowDirection can restart
     * tracking with the new setting.
     */
    private boolean tracking = false;
    /**
     * Own attach flag, used by isAttachedToWindow below KitKat.
     */
    private boolean attached = false;

    public LocationHeadlineView(Context context) {
        super(context);
        init(null);
    }

    public LocationHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LocationHeadlineView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        inflateViews();
        // Attributes are read after inflation and before the tracker exists; with attrs null, as
        // from the one-argument constructor, the defaults apply.
        readAttributes(attrs);

        if (!isInEditMode()) {
            // Not created in layout editor previews, so tracker is null there.
            tracker = new LocationTracker(getContext(), new HeadingListener(this));
        }
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.haf_view_location_head, this, true);

        icon = (ImageView) findViewById(R.id.location_icon);
        nameText = (TextView) findViewById(R.id.location_name);
        distanceText = (TextView) findViewById(R.id.location_distance);
        arrow = (ArrowView) findViewById(R.id.location_arrow);
        if (arrow != null) {
            arrow.setArrowVisible(true);
        }
        favoriteButton = (ImageButton) findViewById(R.id.button_favorite);
        messageList = (CustomListView) findViewById(R.id.rt_location_header_message_list);
        messageList.setOnItemClickListener(new ItemClickListener(getContext()));
        iconList = (CustomListView) findViewById(R.id.rt_location_header_message_icon_list);
    }

    public void setTextLocationNameMaxLines(int lines) {
        if (nameText != null) {
            nameText.setMaxLines(lines);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.LocationHeadlineView, 0, 0);

        try {
            // Defaults: direction off, favourite button on, location icon on.
            showDirection = a.getBoolean(R.styleable.LocationHeadlineView_showDirection, false);
            showFavorite = a.getBoolean(R.styleable.LocationHeadlineView_showFavorite, true);
            showLocationIcon = a.getBoolean(R.styleable.LocationHeadlineView_showLocationIcon, true);
        } finally {
            a.recycle();
        }
    }

    private void updateMessages() {

        AppUtils.runOnMainThread(new HeadlineContentUpdater(this));
    }

    final void updateDistance() {
        AppUtils.runOnMainThread(new DistanceUpdater(this));
    }

    void updateArrow(float heading) {

        AppUtils.runOnMainThread(new ArrowUpdater(this,heading));
    }

    final void updateFavorite() {
        AppUtils.runOnMainThread(new FavoriteUpdater(this));
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        this.updateFavorite();
    }

    public void setShowDirection(boolean showDirection) {
        this.showDirection = showDirection;
        // NaN leaves a visible arrow untouched, so this call only hides the arrow when direction
        // display was turned off.
        updateArrow(Float.NaN);
        updateDistance();

        // Restart cycle: for example, when the view is attached with a location and showDirection
        // false, tracking is true but idle; switching to true stops and restarts, which now
        // creates the heading source and starts listening.
        boolean wasTracking = tracking;
        stopTracking();
        if (wasTracking) {
            startTracking();
        }
    }

    public void setLocation(Location2 location) {
        this.location = location;
        // Does not start tracking itself; for direction, a location set after attach takes effect
        // only on resumeTracking or the next attach.
        updateMessages();
    }

    public void setMessageAdapters(DataAdapter messageAdapter,
            DataAdapter iconAdapter) {
        this.messageAdapter = messageAdapter;
        this.iconAdapter = iconAdapter;

        if (messageList != null) {
            messageList.setAdapter(this.messageAdapter);
        }
        if (iconList != null) {
            iconList.setAdapter(iconAdapter);
        }
        updateMessages();
    }

    /**
     * Synchronized because both startTracking and onLocation call it. Without a location,
     * the tracker's positions are cleared.
     */
    private synchronized void setDeparture(GeoPoint departure) {
        this.departure = departure;
        updateDistance();

        if (location != null) {
            // The tracker is given both the departure and the location's coordinates.
            tracker.setTarget(departure, location.getCoordinates());
        }
        else {
            tracker.clearTarget();
        }
    }

    private void startTracking() {
        if (!tracking) {
            tracking = true;
            if (showDirection) {
                // Created lazily on first use and kept across stop and start cycles.
                if (headingSource == null) {
                    headingSource = HeadingSourceFactory.getLocationService(getContext());
                }

                headingSource.start();
                // Seeds the departure from the last known position, so the distance can show
                // before the first onLocation callback.
                if (headingSource.getLocation() != null) {
                    setDeparture(headingSource.getLocation().getGeoPoint());
                }
                // Registers this view for position callbacks; removeSession in stopTracking undoes
                // the registration.
                headingSource.addSession(30000L, this);

                tracker.startListening();
            }
        }
    }

    private void stopTracking() {
            // Runs unconditionally, so stopListening and removeSession are also called when
            // nothing was started.
            this.tracking = false;
            tracker.stopListening();
            if (headingSource != null) {
                headingSource.removeSession(this);
            }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        // Without a location there is no target, so tracking waits for resumeTracking or a later
        // attach.
        if (location != null) {
            startTracking();
        }
    }

    public void resumeTracking() {
        if (location != null) {
            startTracking();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        stopTracking();
    }

    public void pauseTracking() {
        stopTracking();
    }

    @Override
    public boolean isAttachedToWindow() {

        // View.isAttachedToWindow exists only from API 19, so older versions answer from the flag
        // kept in the attach callbacks.
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
            return super.isAttachedToWindow();
        } else {
            return attached;
        }
    }

    @Override
    public void onTimeout() {
    }

    /**
     * Position events are ignored; only onLocation moves the departure.
     */
    @Override
    public void onError(LocationEvent event) {
    }

    @Override
    public void onLocation(GpsPosition event) {
        // Each position update replaces the departure, which refreshes the distance and the
        // tracker target.
        setDeparture(event.getGeoPoint());
    }

    @Override
    public void onStop() {
    }

    public void setOnFavoriteClickListener(View.OnClickListener onclickListener){
        // Ignored when the layout has no favourite button.
        if (this.favoriteButton != null){
            this.favoriteButton.setOnClickListener(onclickListener);
        }
    }
}
