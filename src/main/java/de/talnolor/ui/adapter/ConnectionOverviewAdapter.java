package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.JourneyUtil;
import de.talnolor.utils.ViewUtils;

/**
 * Adapter to display the connection overview in a list.
 */
public class ConnectionOverviewAdapter extends BaseDataAdapter
{
  /**
   * View to display a completely empty connection list, either with a progress indicator or with a text.
   */
  EmptyAdapterView emptyView = null;

  /**
   * True if the progress screen is shown, false if the "nothing found" screen is displayed.
   */
  boolean progressMode = false;

  /**
   * The view used for the earlier connection view if displayed.
   */
  private ConnectionView firstConnectionView;

  /**
   * The view used for the last connection if displayed.
   */
  private ConnectionView lastConnectionView;

  /**
   * True if hints like the address via hint are not displayed.
   */
  private boolean hideHints = false;

  /**
   * If this is a request for push notifications an corresponding hint is displayed in the list.
   */
  private boolean pushOverview;

  /**
   * Creates the adapter over the given list. When push is true, every connection view also gets
   * the push overview hint.
   */
  public ConnectionOverviewAdapter(Context ctx, ConnectionList connections, boolean push)
  {
    super(ctx, connections);

    pushOverview = push;

    // The empty view is built once and handed out by getEmptyView. Its text stays empty until
    // setText supplies one.
    emptyView = new EmptyAdapterView(ctx);
    emptyView.setText("");
  }

  /**
   * Provide an optional view to display one connection before the regular list
   * items.
   *
   * @param conns List with the regular search results.
   */
  public void showFirstConnection(@Nullable ConnectionList conns)
  {
    // A null list leaves the data and any earlier first-connection view unchanged.
    if (conns != null)
    {
      // The data must be replaced before inflating, because inflateConnectionView reads the
      // request and the section maxima from data.
      setData(conns);
      Connection conn = conns.getEarlierConnection();

      // If the list has no first connection, any view set by an earlier call is kept.
      if (conn != null)
      {
        firstConnectionView = inflateConnectionView(conn);
        firstConnectionView.setDateVisible(false);
        firstConnectionView.setFirstConnectionDate();
      }
    }
  }

  /**
   * Provide an optional view to display one connection after the regular list
   * items.
   *
   * @param conns List with the regular search results.
   */
  public void showLastConnection(@Nullable ConnectionList conns)
  {
    // Mirrors showFirstConnection for the trailing row. The data is set first and a missing last
    // connection keeps any earlier view.
    if (conns != null)
    {
      setData(conns);
      Connection conn = conns.getLaterConnection();

      if (conn != null)
      {
        lastConnectionView = inflateConnectionView(conn);
        lastConnectionView.setDateVisible(false);
        lastConnectionView.setLastConnectionDate();
      }
    }
  }

  @Override
  public int getCount()
  {
    // Without data the list has no rows, even if a first or last view was prepared.
    if (data == null)
    {
      return 0;
    }

    // Rows are the optional first view, then every regular connection, then the optional last
    // view. For example, 5 connections with both extras give 7 rows.
    int cnt = (firstConnectionView == null ? 0 : 1);
    cnt += data.getConnectionCount();
    cnt += lastConnectionView == null ? 0 : 1;

    return cnt;
  }

  @Override
  public View getEmptyView(ViewGroup vg)
  {
    // The progress state is pushed to the empty view on every request, via the main thread.
    updateProgressMode();
    return emptyView;
  }

  /**
   * Call to update view.
   */
  private void updateProgressMode()
  {
    final Runnable r = new ProgressUpdateRunnable(this);
    // (can't change adapter data from outside the main thread)
    AppUtils.runOnMainThread(r);
  }

  /**
   * Set whether hints like the address via hint may not be displayed.
   *
   * @param hideHints true if these hint may not be displayed.
   */
  public void setHideHints(boolean hideHints)
  {
    this.hideHints = hideHints;
  }

  @Override
  public View getView(int position, ViewGroup vg)
  {
    View view = null;

    switch (getViewType(position))
    {
      case FIRST:
        view = firstConnectionView;
        break;

      case NORMAL:
        // Regular rows shift by one when a first view occupies index 0, so list position 1 maps to
        // connection 0.
        view = createConnectionView(position - (firstConnectionView == null ? 0 : 1));
        break;

      case LAST:
        view = lastConnectionView;
        break;

      default:
        break;
    }

    return view;
  }

  /**
   * Calculates the type of the connection view refering to the order specified in {@link ConnectionPosition} for the given position.
   *
   * @param position index of the connection in the result list
   * @return the value of {@link ConnectionPosition}
   */
  public ConnectionPosition getViewType(int position)
  {
    // FIRST is checked before LAST. With both extras and 3 connections, position 0 is FIRST, 4 is
    // LAST and 1 to 3 are NORMAL.
    return (firstConnectionView != null && position == 0) ? ConnectionPosition.FIRST : (lastConnectionView != null && position == getCount() - 1) ? ConnectionPosition.LAST : ConnectionPosition.NORMAL;
  }

  /**
   * Creates the connection view widget to show with the given position.
   *
   * @param position The position's index of the connection in the result list
   * @return connection view to show
   */
  private ConnectionView createConnectionView(int position)
  {
    // Here position is already an index into data, not a list position.
    Connection con = data.getConnection(position);
    ConnectionView v = inflateConnectionView(con);
    v.setDateVisible(isDateVisible(position));
    v.setDateText(getDayConnectionCount(position));
    v.setAddressViaHintVisible(isAddressViaHintVisible(position));
    v.setSotHintVisible(isSotHintVisible(position));
    v.setPushButtonVisible(this.isChecked(), this.getClickListener());

    return v;
  }

  /**
   * Initialize the connection item for the given connection.
   *
   * @param con The connection which is converted into a view.
   * @return The connection view for the given connection.
   */
  private ConnectionView inflateConnectionView(Connection con)
  {
    // Every call inflates a new view, so no row view is recycled.
    ConnectionView v = (ConnectionView) LayoutInflater.from(context).inflate(R.layout.haf_connection_view, null);
    ViewUtils.setSelectableBackground(v);

    // The request and the longest section duration and distance of the whole list come from data,
    // so data must be set before any view is inflated.
    JourneyRequest req = data.getRequest();
    String pushHint = (pushOverview ? "IntervalPushOverviewConnectionInfo" : null);
    // SOT display is on when the request is a SOT request or carries SOT info. The hint key is
    // passed only for push overviews and is null otherwise.
    v.setConnection(req, con, JourneyUtil.getMaxSectionDuration(data), JourneyUtil.getMaxSectionDistance(data), req.isSotRequest() || req.getOnTrainJourney() != null, false, "ConnectionOverviewConnection", "ConnectionOverviewConnectionInfo", pushHint);
    return v;
  }

  /**
   * Returns the connection at the given position. If either no view for the given position exists or a view of a type which doesn't maintain a connection null is
   * returned.
   *
   * @param position of the connection in the result list
   * @return Connection for the given position or null
   */
  public Connection getConnection(int position)
  {
    Connection con = null;

    switch (getViewType(position))
    {
      case FIRST:
        con = data.getEarlierConnection();
        break;

      case NORMAL:
        // The offset here follows whether a first view was created, matching getView.
        con = data.getConnection(position - (firstConnectionView == null ? 0 : 1));
        break;

      case LAST:
        con = data.getLaterConnection();
        break;

      default:
        break;
    }

    return con;
  }

  /**
   * Returns the connection list for regular items, otherwise null.
   *
   * @param position index in the list
   * @return the connection list or null
   */
  public ConnectionList getConnectionSection(int position)
  {
    ConnectionList con = null;

    switch (getViewType(position))
    {
      case NORMAL:
        // Only regular rows belong to the list. First and last rows return null.
        con = data;
        break;

      default:
        break;
    }

    return con;
  }

  /**
   * Checks whether the date label preceding the connection at the given position should be visible.
   *
   * @param position Index of the connection in the list
   * @return true if its visible
   */
  private boolean isDateVisible(int position)
  {
    // The date label shows on the first connection and wherever the day key differs from the
    // previous one. Keys 10, 10, 11 show it at 0 and 2.
    return (position == 0) ? true : getDayKey(position) != getDayKey(position - 1);
  }

  /**
   * Returns the number of all connection to be displayed at the same day as that one at the given position.
   *
   * @param position Index of connection in the list
   * @return number of connection at the same day
   */
  private int getDayConnectionCount(int position)
  {
    // Counts over the whole list, not only neighbouring rows, so this is linear in the list size
    // for every row built.
    int day = getDayKey(position);
    int count = 0;
    for (int i = 0; i < data.getConnectionCount(); i++)
    {
      if (getDayKey(i) == day)
      {
        count++;
      }
    }
    return count;
  }

  /**
   * Returns a key identifying the day of the connection at the given position.
   *
   * @param position Index of connection in the list
   * @return key representing the day
   */
  private int getDayKey(int position)
  {
    Connection c = data.getConnection(position);
    // The key combines the departure day with the arrival time. Two connections share a day when
    // their days since 1980 are equal.
    DateTime d = new DateTime(c.getDate().getDaysSince1980(), c.getArrival().getScheduledArrivalTime());
    return d.getDaysSince1980();
  }

  /**
   * Checks whether the SOT hint should be displayed at the connection at the given position.
   *
   * @param position index of the connection in the list
   * @return true if the hint should be visible, otherwise false
   */
  private boolean isSotHintVisible(int position)
  {
    // The hint shows only on the first two regular positions. It also needs a SOT request and a
    // first connection keyed "MASTERCON-0". The size check keeps an empty list from being read.
    return data.getRequest().isSotRequest() && data.getConnectionCount() != 0 && "MASTERCON-0".equals(data.getConnection(0).getId()) && position < 2;
  }

  /**
   * Checks whether an address via position hint should be displayed above the connection at the given position.
   *
   * @param position index of the connection in the list
   * @return true if the hint should be visible, otherwise false
   */
  private boolean isAddressViaHintVisible(int position)
  {
    // Only the first regular connection can carry the hint, and hideHints suppresses it entirely.
    if (position != 0 || hideHints)
    {
      return false;
    }

    JourneyRequest req = data.getRequest();
    for (int i = 0; i < req.getViaCount(); i++)
    {
      Location2 via = req.getViaLocation(i);
      // One non-null via with a type index other than 1 is enough to show the hint. Null vias are
      // skipped.
      if (via != null && via.getTypeIndex() != 1)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Allows to display a progress indicator instead of the empty text label.
   *
   * @param value True to switch on progress mode, false to switch off.
   */
  public final void setProgressMode(boolean value)
  {
    // The flag is stored before posting, because the runnable reads it only when it runs on the
    // main thread.
    progressMode = value;
    updateProgressMode();
  }

  @Override
  public void setText(CharSequence text)
  {
    // Show message if no connection were found
    if (text == null)
    {
      // Null text falls back to the "no connection" string resource.
      text = context.getText(R.string.haf_no_connection);
    }

    // The final copy goes to the runnable, which applies it later on the main thread.
    final CharSequence textarg = text;
    final Runnable r = new TextUpdateRunnable(this, textarg);
    // (can't change adapter data from outside the main thread)
    AppUtils.runOnMainThread(r);
  }
}
