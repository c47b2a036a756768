/*
 * Opens the MyTrain actions popup menu, anchored at the view of the clicked stop.
 */
package de.talnolor.ui.screens;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.Stop2;

class MyTrainPopupMenuHandler implements StopClickListener {
   final MyTrainScreen owner;

   MyTrainPopupMenuHandler(MyTrainScreen owner) {
      this.owner = owner;
   }

   @Override
   public void onStopClick(Stop2 stop, View view) {
      PopupMenu popup = new PopupMenu(owner.getContext(), view);
      popup.getMenuInflater().inflate(R.menu.haf_mytrain_actions, popup.getMenu());
      // Each click gets a new item listener bound to that stop, so the chosen action applies to
      // it.
      popup.setOnMenuItemClickListener(new MyTrainMenuItemListener(this, stop));
      popup.show();
   }
}
