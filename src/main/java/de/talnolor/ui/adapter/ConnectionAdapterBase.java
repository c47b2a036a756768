/*
 * Base for adapters that list the sections of one Connection, where subclasses supply rows,
 * selection and reloading. It also holds an optional UpdateListener that subclasses notify through
 * notifyListener.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;

import de.talnolor.data.Attribute;
import de.talnolor.data.Connection;
import de.talnolor.data.IndexedList;

public abstract class ConnectionAdapterBase extends CustomListAdapter
{

  protected Connection connection;
  protected Context context;
  private UpdateListener listener;
  public abstract IndexedList<Attribute> getConnectionList();
  public abstract Object createViewHolder(View row);
  public abstract void setSelectionListener(ItemSelectionListener listener);
  public abstract void clearSelection();
  public abstract void reload();

  public ConnectionAdapterBase(Context context, Connection connection)
  {
    this.context = context;
    this.connection = connection;
  }

  /**
   * Only swaps the reference; nothing is rebuilt until a subclass's reload runs.
   */
  public void setConnection(Connection connection)
  {
    this.connection = connection;
  }

  public void setUpdateListener(UpdateListener listener)
  {
    this.listener = listener;
  }

  /**
   * Does nothing when no listener is set, so subclasses may call it at any time.
   */
  protected final void notifyListener()
  {
    if (listener != null)
    {
      listener.onUpdate();
    }
  }
}
