package de.talnolor.ui.adapter;

import de.talnolor.data.SectionDetail;

/**
 * Callback that receives a section detail item picked in an adapter.
 */
public interface ItemSelectionListener
{

  void onItemSelected(SectionDetail item);

}
