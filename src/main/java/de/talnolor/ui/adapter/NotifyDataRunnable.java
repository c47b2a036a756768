/*
 * Tells the VerifyLocationAdapter its data changed, holding the items lock that getView also
 * takes.
 */
package de.talnolor.ui.adapter;

class NotifyDataRunnable implements Runnable
{

  final VerifyLocationAdapter owner;

  NotifyDataRunnable(VerifyLocationAdapter instance)
  {
    owner = instance;
  }

  @Override
  public void run()
  {
    synchronized (owner.items)
    {
      owner.notifyDataSetChanged();
    }
  }
}
