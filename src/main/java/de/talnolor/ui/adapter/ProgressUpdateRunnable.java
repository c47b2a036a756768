/*
 * Copies the owner's progressMode flag into its empty view, run on the main thread.
 */
package de.talnolor.ui.adapter;

class ProgressUpdateRunnable implements Runnable
{
  final ConnectionOverviewAdapter owner;

  ProgressUpdateRunnable(ConnectionOverviewAdapter instance)
  {
    owner = instance;
  }

  @Override
  public void run()
  {
    owner.emptyView.setProgressMode(owner.progressMode);
  }
}
