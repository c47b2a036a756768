package de.talnolor.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.framework.LocationTracker;
import de.talnolor.ui.view.ArrowView;
import de.talnolor.ui.view.LocationProductsView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.LocationIconFactory;

import java.util.Vector;

/**
 * Lists locations, optionally with the distance and direction to each. Item ids are always 0.
 */
public class VerifyLocationAdapter extends BaseAdapter
{

  Vector<Location2> items;

  private AppContextProvider context;

  private boolean showDistance;

  private LocationTracker distanceProvider;

  PeriodicRefresher refreshTask;

  /**
   * The one handler the refresh is posted to and removed from; a removal through another handler
   * would not find it.
   */
  final Handler refreshHandler = new Handler(Looper.getMainLooper());

  @Override
  public Object getItem(int position)
  {
    return getItemAt(position);
  }

  /**
   * Constructor.
   *
   * @param ctx Activity context used to retrieve resources.
   * @param showDistance true to display the distance and direction to each location.
   */
  public VerifyLocationAdapter(AppContextProvider ctx, boolean showDistance)
  {
    context = ctx;
    this.showDistance = showDistance;

    // The tracker exists only when distances are shown, and every use of it is guarded by
    // showDistance.
    if (this.showDistance)
    {
      distanceProvider = new LocationTracker(context);
    }
  }

  @Override
  public int getCount()
  {
    // The adapter is empty until setItems is called.
    return items != null ? items.size() : 0;
  }

  /**
   * Returns the Location object at the specified index.
   *
   * @param pos Index of the location contained in the list.
   * @return The Location at the specified index.
   */
  public Location2 getItemAt(int pos)
  {
    return items.get(pos);
  }

  @Override
  public long getItemId(int position)
  {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    Location2 location;
    // Locks the same vector that NotifyDataRunnable locks while notifying observers.
    synchronized (items)
    {
      location = items.get(position);
      View view = convertView;
      // A recycled row is reused when given. Otherwise a new one is inflated with the parent's
      // layout params.
      if (view == null)
      {
        view = LayoutInflater.from(context.getContext()).inflate(R.layout.haf_view_verifylocation, parent, false);
      }

      ArrowView arrowView = (ArrowView) view.findViewById(R.id.arrow_item);
      ImageView imageView = (ImageView) view.findViewById(R.id.location_icon);
      TextView nameView = (TextView) view.findViewById(R.id.location_name);
      TextView distanceView = (TextView) view.findViewById(R.id.location_distance);
      LocationProductsView locProdView = (LocationProductsView) view.findViewById(R.id.text_location_products);

      // Distance and arrow are shown only when the layout has an arrow view and distances are
      // enabled. Otherwise both are hidden.
      if (arrowView != null && showDistance)
      {
        distanceProvider.update(items.get(position));

        // Without a fix the arrow is made invisible, keeping its space in the row.
        if (!distanceProvider.isNoFix())
        {
          arrowView.setVisibility(View.VISIBLE);
          if (distanceView != null)
          {
            distanceView.setVisibility(View.VISIBLE);
            if (distanceProvider.isInRange())
            {
              distanceView.setText(context.getContext().getString(R.string.haf_location_unknown));
            }
            else
            {
              // Rounds to the nearest whole distance, so 12.5 becomes 13.
              int distance = (int) (distanceProvider.getDistance() + 0.5f);
              distanceView.setText(TalnolorTextFormat.formatDistance(context.getContext(), distance));
            }
          }

          if (!distanceProvider.hasHeading())
          {
            arrowView.setOrientation(distanceProvider.getHeading());
            arrowView.setArrowVisible(true);
          }
          else
          {
            arrowView.setArrowVisible(false);
          }
        }
        else
        {
          // no dynamic location fix
          arrowView.setVisibility(View.INVISIBLE);
        }
      }
      else
      {
        if (distanceView != null)
        {
          distanceView.setVisibility(View.GONE);
        }
        if (arrowView != null)
        {
          arrowView.setVisibility(View.INVISIBLE);
        }
      }

      imageView.setImageDrawable(new LocationIconFactory(context.getContext(), location).getIcon());
      nameView.setText(location.getName());
      // Products show only for locations with type index 1 and at least one product, and only when
      // STATION_LIST_HIDE_PRODUCTS is not set.
      if (!AppConfig.getInstance().getBoolean("STATION_LIST_HIDE_PRODUCTS", false) && locProdView != null && location.getTypeIndex() == 1 && location.getProducts() != null && location.getProducts().size() > 0)
      {
        locProdView.setLocation(location);
        locProdView.setVisibility(View.VISIBLE);
      }
      else if (locProdView != null)
      {
        locProdView.setVisibility(View.GONE);
      }
      return view;
    }
  }

  /**
   * Set the list of locations to be displayed by the adapter.
   *
   * @param content List of Location objects.
   */
  public void setItems(Vector<Location2> content)
  {
    // The vector is stored as given, so later changes to it affect the adapter.
    items = content;

    // Update views from outside the main thread...
    context.getTalnolorApp().runOnUiThread(new NotifyDataRunnable(this));
  }

  /**
   * Returns the list of items available to this adapter.
   *
   * @return The list of item shown by this adapter.
   */
  public Vector<Location2> getItems()
  {
    return items;
  }

  public void scheduleRefresh()
  {
    // Refreshes are scheduled only when distances are shown.
    if (showDistance)
    {
      context.getTalnolorApp().runOnUiThread(new ScheduleRefreshRunnable(this));
    }
  }

  public void notifyChanged()
  {
    // Posts only the cancellation of a pending refresh. No data change is notified here.
    context.getTalnolorApp().runOnUiThread(new CancelRefreshRunnable(this));
  }
}
