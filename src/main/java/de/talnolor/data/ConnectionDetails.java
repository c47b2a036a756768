/*
 * Abstract, index-based read access to sets and their items, looked up by int arguments as they
 * are named here. Subclasses supply counts, ids, names, currencies, price values, a selection flag
 * per item, and string-to-string Hashtable attributes for sets and items.
 */
package de.talnolor.data;

import java.util.Hashtable;

public abstract class ConnectionDetails {

  public abstract int getSetCount();
  
  public abstract Flagged getItemFlagged(int idx);  
  
  public abstract String getItemName(int idx);
  
  public abstract String getItemCurrency(int idx);
  
  public abstract int getSetId(int idx);  

  public abstract int getGroupCount(int idx);
  
  public abstract int getGroupId(int min, int max);

  public abstract int getItemCount(int pos);
  
  public abstract int getItemId(int pos, int min);
  
  public abstract int getItemPriceValue(int min);

  public abstract Hashtable<String,String> getSetAttributes(int min);
  
  public abstract Hashtable<String,String> getItemAttributes(int min);

  
}
