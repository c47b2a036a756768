/*
 * Handles a click on one navigation line by zooming a map, without animation, to the shape points
 * of the segment at the stored index. When getSectionRange returns null, for lack of segments or
 * polyline, the click does nothing. With AppUtils.testEnabled the current map screen is reused.
 * Otherwise a new map screen with the connection's route overlay is built and shown.
 */
package de.talnolor.ui.adapter;

import android.view.View;

import de.talnolor.data.GeoPoint;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.AppUtils;

class SectionClickListener implements View.OnClickListener
{

  final NavigationSectionProvider owner;

  private int position;

  SectionClickListener(NavigationSectionProvider instance, int position)
  {
    owner = instance;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    GeoPoint[] position = owner.getSectionRange(this.position);
    if (position != null)
    {
      if (AppUtils.testEnabled)
      {
        BasicMapScreen ms = owner.talnolorApp.getTalnolorApp().getCurrentMapScreen();
        ms.zoomToPositions(new CameraOptions().setAnimated(false).setPositions(position));
      }
      else
      {
        BaseDialogFragment fragment = owner.talnolorApp.getTalnolorApp().getFragment(true);
        BasicMapScreen ms = new BasicMapScreen(owner.talnolorApp, fragment);
        ms.addRouteOverlay(owner.connection);
        ms.zoomToPositions(new CameraOptions().setAnimated(false).setPositions(position));
        owner.talnolorApp.getTalnolorApp().showScreen(ms, fragment, 7);
      }
    }
  }
}
