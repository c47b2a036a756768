/*
 * Shows or hides the nearby screen's progress bar on the UI thread.
 */
package de.talnolor.ui.screens;

import android.view.View;

class NearbyProgressVisibilityTask implements Runnable {
   final NearbyJourneysScreen owner;
   final boolean visible;

   NearbyProgressVisibilityTask(NearbyJourneysScreen owner, boolean visible) {
      this.owner = owner;
      this.visible = visible;
   }

   @Override
   public void run() {
      // GONE rather than INVISIBLE, so a hidden bar takes no space.
      owner.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
   }
}
