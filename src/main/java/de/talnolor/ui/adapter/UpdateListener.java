/*
 * Callback fired by ConnectionAdapterBase.notifyListener when an adapter's content updates.
 */
package de.talnolor.ui.adapter;

public interface UpdateListener
{
  void onUpdate();
}
