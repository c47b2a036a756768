/*
 * Supplies the texts, icon and flags that the header base class shows for one connection. setData
 * stores the connection, the optional request info and the context provider, picks the start and
 * end stops, and then posts an update. Every overridden getter reads those stored values, so
 * setData must run before the header asks for them. The favorite hooks are fixed here: not a
 * favorite, no click listener, and an inactive icon.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.Stop2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.PriceTextFormatter;

public class ConnectionDetailsHeaderView extends ConnectionHeaderView {

    private JourneyRequest headerInfo;
    private Connection connection;
    private AppContextProvider requestContext;

    private Stop2 departureStop;
    private Stop2 arrivalStop;

    private DateTime requestTimestamp;

    public ConnectionDetailsHeaderView(Context context) {
        super(context);
    }

    public ConnectionDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * connection must not be null, since its stops are read at once; headerInfo may be null.
     */
    public void setData(AppContextProvider contextProvider, @Nullable JourneyRequest headerInfo, Connection connection) {
        this.requestContext = contextProvider;
        this.headerInfo = headerInfo;
        this.connection = connection;

        this.departureStop = connection.getDeparture();
        this.arrivalStop = connection.getArrival();

        // When the config asks for stations only, the stops come from the first and last sections
        // that are EditableConnection instances; if no section matches, the connection's own
        // departure and arrival are kept.
        if(AppConfig.getInstance().showsOnlyStationsInConnDetailsHeader()) {
            // use the departure of the first matching section as start stop
            for (int i = 0; i < connection.getSectionCount(); i++) {
                if (connection.getSection(i) instanceof EditableConnection) {
                    departureStop = connection.getSection(i).getDeparture();
                    break;
                }
            }
            // use the arrival of the last matching section as end stop
            for (int i = connection.getSectionCount() - 1; i >= 0; i--) {
                if (connection.getSection(i) instanceof EditableConnection) {
                    arrivalStop = connection.getSection(i).getArrival();
                    break;
                }
            }
        }

        // Called last, so the stops chosen above are already in place when the header reads them.
        postUpdateData();
    }

    public void setRequestTimestamp(DateTime requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
        // With isFavorite returning false in this class, this call only stores the timestamp.
        if (isFavorite()) {
            FavoriteManager.addTripFavorite(this.connection, requestTimestamp);
        }
    }

    @Override
    protected String getStartName() {
        // The on-train journey name from the request takes precedence over the departure stop's
        // location name whenever it is set.
        return headerInfo != null && headerInfo.getOnTrainJourney() != null ? headerInfo.getOnTrainJourney() : departureStop.getLocation().getName();
    }

    @Override
    protected String getStartDescr() {
        // Only the scheduled time is shown, wrapped in a DateTime with 0 as its first argument and
        // formatted in short form.
        DateTime dep = new DateTime(0, departureStop.getScheduledDepartureTime());
        return TalnolorTextFormat.formatTimeShort(getContext(), dep);

    }

    @Override
    protected String getStartContentDescription() {
        // The format receives the departure time and the value of getDuration, which here is the
        // formatted connection date.
        return getContext().getString(R.string.haf_descr_conn_start_time_station_block, getStartDescr(), getDuration());
    }

    @Override
    protected String getTargetName() {
        return arrivalStop.getLocation().getName();
    }

    @Override
    protected String getTargetDescr() {
        DateTime dep = new DateTime(0, arrivalStop.getScheduledArrivalTime());
        return TalnolorTextFormat.formatTimeShort(getContext(), dep);
    }

    @Override
    protected String getTargetContentDescription() {
        // Arguments are the arrival time and the target stop name, in that order.
        return getContext().getString(R.string.haf_descr_conn_arrival_time_station_block, getTargetDescr(), getTargetName());
    }

    @Override
    protected String getDuration() {
        // Returns the connection's date formatted as a date, or null when it has none.
        DateTime dep = this.connection.getDate();
        return dep != null ? TalnolorTextFormat.formatDate(getContext(), dep) : null;
    }

    @Override
    protected String getPrice() {
        // Returns the connection duration as text inside the duration resource string.
        return getContext().getString(R.string.haf_duration_descr, TalnolorTextFormat.formatDurationValue(getContext(), connection.getDuration(), false, true));
    }

    @Override
    protected String getTransfers() {
        return getContext().getString(R.string.haf_changes_descr, connection.getChangeCount());
    }

    @Override
    protected String getDate() {
        // Returns the formatted ticket price from the connection's attributes.
        return PriceTextFormatter.formatTicketPrice(getContext(), connection.getAttributes());
    }

    @Override
    protected Drawable getFavoriteIcon() {
        // Because isFavorite is false here, this always yields the inactive favorite icon.
        return ContextCompat.getDrawable(getContext(),isFavorite() ? R.drawable.haf_ic_fav_active : R.drawable.haf_ic_fav);
    }

    @Override
    protected boolean isStartEditable() {
        return false;
    }

    @Override
    protected boolean isFavorite() {
        return false;
    }

    @Override
    protected View.OnClickListener getFavoriteClickListener() {
        return null;
    }
}
