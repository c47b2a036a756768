/*
 * RecyclerView adapter for location history rows with an optional bitmask filter. setItems, clear
 * and setFilterMask update items and recompute filteredItems, which is what the RecyclerView
 * reads. None of them notify, so callers follow up with notifyDataChangedAsync, which posts the
 * notification to the UI thread. Rows are built from a placeholder location and rebound per
 * position, and clicks go to the HistoryItemListener.
 */
package de.talnolor.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.app.AppContextProvider;
import de.talnolor.ui.history.view.LocationHistoryItemView;

import java.util.Vector;

/**
 * Adapter für LocationHistoryItemView-Einträge.
 */
public class LocationHistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
    /**
     * Used only to build the row view before any real location is bound.
     */
    private final Location2 placeholder = new Location2(null);

    private Vector<Location2> items = new Vector<Location2>();
    /**
     * Null until the first setItems, clear or filter change; until then getItemCount reports 0.
     */
    private Vector<Location2> filteredItems;
    HistoryItemListener listener;
	private AppContextProvider app;
	/**
	 * A value of 0 means no filter.
	 */
	private int filterMask;

    public LocationHistoryAdapter(AppContextProvider app) {
		super();
		this.app = app;
	}

	
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HistoryViewHolder(app,createPlaceholderView(viewGroup));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
         holder.bind(filteredItems.get(position));
    }


    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    public void notifyDataChangedAsync() {
        app.getTalnolorApp().runOnUiThread(new NotifyRunnable(this));
    }

    public synchronized void clear() {
        items = new Vector<Location2>();
        applyFilter();
    }

    /**
     * Setzt Items und filtert sie, wenn ein Filter gesetzt wurde.
     */
    public synchronized void setItems(Vector<Location2> items) {
        // Keeps the given Vector itself, not a copy.
        this.items = items;
        applyFilter();
    }

    /**
     * Listener für die Auswahl eines Eintrags registrieren.
     */
    public void setListener(HistoryItemListener listener) {
        this.listener = listener;

    }

    /**
     * Inflated with the parent's layout params but not attached; the RecyclerView attaches the
     * returned wrapper.
     */
    private View createPlaceholderView(@Nullable ViewGroup viewGroup) {
    	
    	LayoutInflater li = LayoutInflater.from(app.getContext());
    	
    	ViewGroup layout = (ViewGroup) li.inflate(R.layout.haf_nearby_location_item_wrapper, viewGroup,false);
        SavedFavorite historyItem = toHistoryItem(placeholder);

        LocationHistoryItemView item = LocationHistoryItemView.create(app,historyItem,layout);
		layout.addView(item);
        
        item.setDeleteAllowed(false);
        item.setShowDistance(true);
        item.setOnClickListener(new HistoryItemClickListener(this));
        return layout;
    }

 
    
    public synchronized void setFilterMask(int filterMask) {
        // An unchanged mask skips refiltering. Since the default is 0, calling setFilterMask(0)
        // before setItems or clear leaves filteredItems null.
        if (this.filterMask != filterMask) {
            this.filterMask = filterMask;
            applyFilter();
        }
    }

    private void applyFilter() {
        filteredItems = new Vector<Location2>();

        for (Location2 item : items) {
            // Example: mask 0b0110 keeps weight 0b0100 and drops weight 0b0001, while mask 0 keeps
            // every item.
            if (filterMask == 0
                    || (item.getWeight() & filterMask) != 0) {
                filteredItems.add(item);
            }
        }
    }


    /**
     * Each call makes a new SavedFavorite. Its selected state is read from FavoriteManager, and
     * HistoryEntryListener writes its changes back.
     */
    static SavedFavorite toHistoryItem(Location2 loc) {
        SavedFavorite savedFavorite = new SavedFavorite(loc);
        savedFavorite.setSelected(FavoriteManager.isSavedFavorite(savedFavorite.getEntry()));
        savedFavorite.setListener(new HistoryEntryListener());
        return savedFavorite;
    }


}
