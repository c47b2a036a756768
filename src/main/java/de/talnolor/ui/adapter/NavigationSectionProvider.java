/*
 * Shows one StopItem section of a connection, with its part segments drawn as navigation lines.
 * getBottomViews calls loadStops, so each request can move the section through COLLAPSED, LOADING
 * and LOADED. While the segments are missing, a single placeholder loading line is registered with
 * the line listener. Once the segments are present, the placeholder is removed and one line per
 * segment is added. Each line has a SectionClickListener that uses getSectionRange to zoom a map
 * to that segment's shape points.
 */
package de.talnolor.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Segment;
import de.talnolor.data.StopItem;
import de.talnolor.ui.view.IVNavigationLineView;
import de.talnolor.ui.view.LoadingLineView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.PerlRecolorer;
import de.talnolor.utils.PerlTimeline;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display connection sections
 */
public class NavigationSectionProvider extends ConnectionSectionView
{

  /**
   * Moves only forward: COLLAPSED to LOADING when the placeholder is added, then to LOADED when
   * real lines replace it.
   */
  private LoadState state = LoadState.COLLAPSED;

  /**
   * Stays 0 unless known routes are enabled, so preferred routes get that colour only when the
   * feature is on.
   */
  private int knownRouteColor;

  private PerlRecolorer animationTask;

  private int routeColor;

  private boolean disableLoading;

  public NavigationSectionProvider(AppContextProvider talnolorApp, Connection connection, int listSection, PerlTimeline listener)
  {
    super(talnolorApp, connection, listSection, listener);
    // The section at listSection must be an StopItem. Any other type is rejected
    // here.
    if (!(connection.getSection(listSection) instanceof StopItem))
    {
      throw new IllegalArgumentException("IVNavigationViewProvider requires IVConSection!");
    }
    if (AppConfig.getInstance().enablesKnownRoutes())
    {
      knownRouteColor = ContextCompat.getColor(context, R.color.haf_perl_known_routes);
    }
    routeColor = new ProductStyle(talnolorApp.getContext(), section).getColor();
    // A primary colour of -1 makes the line fall back to the product's secondary colour.
    if (routeColor == -1)
    {
      routeColor = new ProductStyle(talnolorApp.getContext(), section).getSecondaryColor();
    }
  }

  @Override
  public List<View> getTopViews(ViewGroup vi)
  {
    // no views above the section
    return new ArrayList<View>();
  }

  @Override
  public List<View> getBottomViews(ViewGroup vi)
  {
    // Called for each request so a section that was loading can switch to its real lines.
    loadStops();
    return views;
  }

  /**
   * Prevents that the detail data is loaded
   *
   * @param disableLoading Preventing loading if true
   */
  public void setDisableLoading(boolean disableLoading)
  {
    this.disableLoading = disableLoading;
  }

  /**
   * Loads the stops of this section if not already loaded
   */
  @Override
  protected void loadStops()
  {
    // The view list is created lazily, so the early return below still hands back a list that is
    // not null.
    if (views == null)
    {
      views = new ArrayList<View>();
    }
    if (disableLoading || state == LoadState.LOADED)
    {
      return;
    }

    StopItem navSec = ((StopItem) section);
    // This branch is taken when there are no segments and no load is running. Only in the
    // COLLAPSED state does it add a placeholder; in LOADING nothing changes.
    if (!navSec.hasSegments() && !navSec.isLoading())
    {
      if (state == LoadState.COLLAPSED)
      {
        LoadingLineView v = new LoadingLineView(talnolorApp.getContext());
        v.setMinimumHeight(talnolorApp.getContext().getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));

        v.setPerlColor(section.isPreferredRoute() ? knownRouteColor : routeColor);
        views.clear();
        views.add(v);

        v.getPerlView().setPerlType(PerlView.perlTypeOf(navSec));
        // The returned recolorer is kept so that the placeholder can be removed from the line
        // listener later.
        animationTask = lineListener.insertItem(v.getPerlView(), lineHelper);
        state = LoadState.LOADING;
      }
    }
    else
    {
      // This branch is taken when segments exist or a load is running. The placeholder is dropped,
      // lines are added only if segments exist, and the state becomes LOADED either way.
      lineListener.removeItem(animationTask);
      views.clear();
      if (navSec.hasSegments())
      {
        addLines(views);
      }
      state = LoadState.LOADED;
    }

  }

  /**
   * Creates subviews for each part section and appends them to the list
   */
  protected void addLines(List<View> ret)
  {
    PerlRecolorer tmpH = lineHelper;
    StopItem seg = (StopItem) section;

    for (int i = 0; i < seg.getSegments().size(); ++i)
    {
      IVNavigationLineView v = new IVNavigationLineView(talnolorApp.getContext());
      ViewUtils.setSelectableBackground(v);
      v.setOnClickListener(new SectionClickListener(this, i));
      v.setNavigationElement(seg, seg.getSegments().get(i), routeColor);
      if (section.isPreferredRoute())
      {
        v.getPerlView().setPerlColorNormal(knownRouteColor);
      }

      ret.add(v);
      // Each insert is anchored on the value returned for the previous line, starting from
      // lineHelper, so the lines are registered in segment order.
      tmpH = lineListener.insertItem(v.getPerlView(), tmpH);
    }
  }

  /**
   * Returns the shape points covered by the segment at the given index, or null if they are not available.
   */
  GeoPoint[] getSectionRange(int i)
  {
    if (section == null || ((StopItem) section).getSegments() == null || section.getPolyline() == null)
    {
      return null;
    }

    Segment ps = ((StopItem) section).getSegments().get(i);
    // Start -1 means index 0, and end -1 means the start itself. For example, start 3 and end 5
    // give the 3 points at indices 3 to 5, while -1 and -1 give just point 0.
    int startPt = ps.getStart() == -1 ? 0 : ps.getStart();
    int endPt = ps.getEnd() == -1 ? startPt : ps.getEnd();
    GeoPoint[] pos = new GeoPoint[endPt - startPt + 1];

    for (int j = startPt, p = 0; j <= endPt; ++j, ++p)
    {
      pos[p] = section.getPolyline().getPoints().get(j);
    }
    return pos;
  }

}
