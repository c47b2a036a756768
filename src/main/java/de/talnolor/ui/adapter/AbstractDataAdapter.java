/*
 * Keeps a note container's items in a list that it fills through an ItemProvider. setData stores
 * the container, then reloads the list and calls the onItemsLoaded hook. getCount reports the list
 * size. The methods lock on the adapter, so a reload and a count never interleave.
 */
package de.talnolor.ui.adapter;

import android.content.Context;

import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class holding the notes loaded from a note container.
 *
 */
public abstract class AbstractDataAdapter<T extends NoteContainer> extends DataAdapter<T>
{

  protected ItemProvider provider;
  protected List<Note> items = new ArrayList<Note>();

  public AbstractDataAdapter(Context context, T data, ItemProvider provider)
  {
    super(context, data);
    this.provider = provider;
  }

  @Override
  public synchronized void setData(T data)
  {
    super.setData(data);
    reloadItems();
  }

  @Override
  public synchronized int getCount()
  {
    return items.size();
  }

  protected synchronized void reloadItems()
  {
    // The list is replaced, not edited in place, so a list taken earlier keeps its old contents.
    items = provider.loadItems(data);
    onItemsLoaded();
  }

  protected abstract void onItemsLoaded();

}
