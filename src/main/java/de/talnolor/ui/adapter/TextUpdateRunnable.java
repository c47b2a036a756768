/*
 * Sets the captured text on the owner's empty view; ConnectionOverviewAdapter.setText posts it,
 * having replaced a null text with the no-connection string.
 */
package de.talnolor.ui.adapter;

class TextUpdateRunnable implements Runnable
{
  final ConnectionOverviewAdapter owner;

  final CharSequence text;

  TextUpdateRunnable(ConnectionOverviewAdapter instance, CharSequence text)
  {
    owner = instance;
    this.text = text;
  }

  @Override
  public void run()
  {
    owner.emptyView.setText(text);
  }
}
