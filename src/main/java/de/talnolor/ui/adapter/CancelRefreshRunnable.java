/*
 * Cancels any pending periodic refresh of a VerifyLocationAdapter by removing it from the owner's
 * refresh handler; notifyChanged posts this on the UI thread.
 */
package de.talnolor.ui.adapter;

import android.os.Handler;

class CancelRefreshRunnable implements Runnable
{

  final VerifyLocationAdapter owner;

  CancelRefreshRunnable(VerifyLocationAdapter instance)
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
    }
  }
}
