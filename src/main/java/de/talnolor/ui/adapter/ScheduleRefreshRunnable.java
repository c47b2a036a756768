/*
 * Replaces any pending refresh of the VerifyLocationAdapter with a new PeriodicRefresher posted
 * 750 ms later. Repeated calls therefore restart the delay instead of stacking refreshes.
 */
package de.talnolor.ui.adapter;

import android.os.Handler;

class ScheduleRefreshRunnable implements Runnable
{

  final VerifyLocationAdapter owner;

  ScheduleRefreshRunnable(VerifyLocationAdapter instance)
  {
    owner = instance;
  }

  @Override
  public void run()
  {
    synchronized (this)
    {
      Handler hndl = owner.refreshHandler;
      if (owner.refreshTask != null)
      {
        hndl.removeCallbacks(owner.refreshTask);
      }

      owner.refreshTask = new PeriodicRefresher(owner);
      hndl.postDelayed(owner.refreshTask, 750);
    }
  }
}
