package de.talnolor.android;

import android.widget.Filter;

import de.talnolor.app.AppConfig;
import de.talnolor.app.UserSettings;
import de.talnolor.data.Location2;
import de.talnolor.data.bridge.PlanKernel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * performFiltering runs on the Filter's worker thread and publishResults on the UI thread. Both
 * share adapter fields such as query and visibleItems.
 */
class LocationFilter extends Filter {

	final LocationSearchAdapter adapter;

	private boolean forceRequery;

	LocationFilter(LocationSearchAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
	 */
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
    // check configuration
    adapter.refreshIfStateChanged();
    // create list of items according to current state
    SuggestionList list;
    // Default items are used when there is no filter lock and the constraint is null, or blank
    // while empty queries are not allowed.
    if (adapter.filterLock == null
        && (constraint == null 
    			|| (constraint.toString().trim().length() < 1 && !adapter.allowEmptyQuery))) {
      // no query -> use default items
      list = filterDefaultItems();
      // indicate external query
      adapter.query = "";
    } else if (adapter.filterLock != null) {
      // With a filter lock the constraint is ignored and only remote history items are returned.
      list = searchItems("");
    } else {
      // Reuse previous filter results
      String query = constraint.toString().trim();
	  // Searches again when forced, when the query differs ignoring case, or when remote results
	  // were built for a query not yet displayed. Otherwise visibleItems itself is returned.
	  if (forceRequery || !query.equalsIgnoreCase(adapter.query) || (adapter.resultQuery != null && !adapter.resultQuery.equals(adapter.lastResultQuery) && adapter.resultQuery != null)) {
        // query started -> search
        list = searchItems(constraint);
      } else {
        // just reuse result
        list = adapter.visibleItems;
      }
    }
    FilterResults results = new FilterResults();
    results.values = list;
    results.count = list.size();
	// The force flag applies to one run only.
	setForceRequery(false);
    return results;
	}

  /**
   * Displays the default item list. This list is published when nothing has
   * been entered yet.
   */
   private SuggestionList filterDefaultItems() {
    // just use contents of default items list when in non-rms mode
    SuggestionList list;
    // A filtered copy is built only in RMS offline mode or with a product filter. Otherwise the
    // defaultItems instance itself is published.
    if (UserSettings.getInstance().isRmsOfflineMode() || adapter.productIds != null) {
      list = new SuggestionList(adapter);
      // filter out prohibited items
      for (int i = 0, k = adapter.defaultItems.size(); i < k; ++i) {
        SuggestionItem suggestionItem = (SuggestionItem) adapter.defaultItems.get(i);
        if (adapter.acceptsLocation(suggestionItem.location))
          list.mergeItem(suggestionItem);
      }
    } else {
      list = adapter.defaultItems;
    }
    return list;
  }
  
  /**
   * Returns matches for the given query and recent remote results. This
   * method uses latest station and contacts databases to prepare a list with
   * all matches, which it then sorts according to custom criteria.
   */
  private SuggestionList searchItems(CharSequence constraint) {
    SuggestionList list = new SuggestionList(adapter);
    // Scores are written into item objects kept in the indexes, so they are reset before scoring.
    resetItems(adapter.itemIndex);
    resetItems(adapter.fallbackIndex);
    // don't use leading or trailing spaces in query
    adapter.query = constraint.toString().trim();
    // fetch sublist for query and remote history results
    String queryLC = adapter.query.toLowerCase();
    // Update remote stations if filter is enabled
	  if (adapter.getOnlineSearch() && (constraint.length() >= 1 || adapter.allowEmptyQuery))
		  adapter.restartTimer();
    // Search local stations and/or contacts only when filters are not set
    if (adapter.filterLock == null) {
      // Check if all words match at least one item
    	addIndexMatches(adapter.itemIndex, list, queryLC);
      // Contacts are searched only when addresses are accepted
      if(adapter.matchesProduct(2)) {
    	  // Contacts are matched only when type 2 passes the product filter.
    	  addIndexMatches(adapter.fallbackIndex, list, queryLC);
      }
      // Search offline stations
      addLocalStations(adapter.query, list);
    }
    // partially sort resulting list
    Collections.sort(list, adapter.sortComparator);
    // truncate item list
    list.truncate(4);
    // Add previous result items when matching query exists
    if (adapter.filterLock != null || 
    		(!UserSettings.getInstance().isRmsOfflineMode() && adapter.query.equals(adapter.resultQuery))

    ) {
      // At most 4 local matches precede the history items, which keep their remote order. History
      // items are added only with a filter lock or, when online, when they were built for this
      // exact query.
      synchronized (adapter.historyItems) {
        list.addAll(adapter.historyItems);
		// Records the result set now displayed, so the same query is not searched again.
		adapter.lastResultQuery = adapter.resultQuery;
      }
    }
    return list;
  }

  /**
   * Resets each item in the given index.
   */
  private void resetItems(SuggestionIndex index) {
    if (index != null) {
      for (int n = 0, m = index.size(); n < m; ++n) {
        SuggestionList buf = ((IndexEntry) index.get(n)).items;
        for (int i = 0, k = buf.size(); i < k; ++i)
          ((SuggestionItem) buf.get(i)).reset();
      }
    }
  }
  
  /**
   * Looks up each word of the query in the given index, scores the matches
   * and adds the merged result to the list.
   */
  private void addIndexMatches(SuggestionIndex index,
		  SuggestionList list, String filterText) {
	// check validity of parameters and return early if necessary
	  if (index == null)
		  return;
	  // split query in single words
	  String[] toks = filterText.split("\\W");
	  // Look up matches for each token
	  ArrayList<SuggestionList> result = new ArrayList<>();
	  for (String tok1 : toks) {
		  String tok = tok1.trim().toLowerCase();
		  // get a properly sorted sublist
		  SuggestionList arr = index.findByPrefix(tok);
		  // update score of matches
		  for (int m = 0; m < arr.size(); m++) {
			  SuggestionItem item = (SuggestionItem) arr.get(m);
			  // The label is searched too: token "str" in name "Hauptstr" with no label scores 5,
			  // and a missing token scores 100.
			  String name = item.name + (item.label != null ? item.label : "");
			  name = name.toLowerCase();
			  int fpos = name.indexOf(tok);
			  if (fpos == -1)
				  fpos = 100;
			  item.score = fpos;
		  }
		  result.add(arr);
	  }
	  // merge results with older list
	  list.addAll(adapter.mergeResults(result, filterText));
  }

  private void addLocalStations(String constraint, SuggestionList list) {
    // only when offline station routing is available
    if (AppConfig.getInstance().isOfflineStationsRoutingAvailable()) { 
      // Perform search
      Vector<Location2> arr = PlanKernel.findSimilarLocations(new Location2(constraint), 
    		  adapter.searchMode, true, LocationSearchAdapter.maxCoreStations);
      // Add results to list (score is list index)
      for (int y = 0, k = arr.size(); y < k; ++y) {
        Location2 item = arr.get(y);
        if (!adapter.acceptsLocation(item))
          continue;
        // selected is set only when the kernel returns exactly one location, counting rejected
        // ones. The score is the kernel's index.
        SuggestionItem elem = new SuggestionItem(adapter, item,
            2);
        // select station only for first result
        if (k == 1)
          elem.selected = true;
        elem.recentFlag = true;
        elem.score = y;
        list.mergeItem(elem);
      }
    }
  }

  /**
   * (non-Javadoc)
   * 
   * @see android.widget.Filter#publishResults(java.lang.CharSequence,
   *      android.widget.Filter.FilterResults)
   */
  @Override
  protected void publishResults(CharSequence constraint, FilterResults results) {
    // same list as already shown: only notify the listener
    if (results != null && results.values == adapter.visibleItems) {
      if (adapter.listener != null)
        adapter.listener.onResultsReady();
    } else {
      // replace current with suggested items
      adapter.visibleItems.clear();
      // Empty results invalidate the data set without calling the listener.
      if (results != null && results.count > 0) {
        SuggestionList list = (SuggestionList) results.values;
        adapter.visibleItems.addAllItems(list);

        if (!adapter.allowEmptyQuery) {
          // notify observers of list change
          adapter.notifyDataSetChanged();
        }
        else {
        	// With empty queries allowed, observers and listener are notified only in state 1.
        	if (adapter.getState() == 1) {
        		if (adapter.listener != null)
        			adapter.listener.onResultsReady();
				adapter.notifyDataSetChanged();
   	        }
        }
      } else {
        // notify observers without calling listener
        adapter.notifyDataSetInvalidated();
      }
    }
  }

	public void setForceRequery(boolean forceRequery) {
		this.forceRequery = forceRequery;
	}
}
