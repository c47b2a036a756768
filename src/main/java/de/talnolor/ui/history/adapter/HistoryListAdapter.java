/*
 * Turns a FavoriteList into the ordered rows of a list view. reload() asks the history to refresh,
 * builds one HistoryItemView per recognised entry type, then rebuildItems() lays out the shown
 * rows from those cached views. The rows mix an optional empty-state view, section headers for
 * stored connections and the item views, filtered by a product mask that only affects location
 * entries. Filtering, edit-mode toggles and moves reuse the cached views and only rebuild the row
 * list, while refreshIfChanged() redoes the full reload only when the history reports changes
 * since the last reload.
 */
package de.talnolor.ui.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.ConnectionFavoriteWithTicket;
import de.talnolor.data.favorite.FavoriteConnection;
import de.talnolor.data.favorite.FavoriteItem;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.data.favorite.RouteFavorite;
import de.talnolor.data.favorite.RouteFavoriteWithTicket;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.data.favorite.StoredConnection;
import de.talnolor.home.activeconnection.ActiveConnectionFinder;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.ui.history.view.ConnectionRelationHistoryItemView;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.ui.history.view.StationTableRelationHistoryItemView;
import de.talnolor.ui.history.view.StationTableRequestHistoryItemView;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends CustomListAdapter {

    /**
     * Rows handed to the list view in display order, rebuilt from historyViews, so it also holds
     * headers and the empty view.
     */
    private List<View> items = new ArrayList<>();
    /**
     * One view per history entry that createItemView recognised, kept across filter changes so
     * filtering never re-creates them.
     */
    private List<HistoryItemView> historyViews = new ArrayList<>();
    /**
     * Time of the last reload, compared by refreshIfChanged against the history's change state.
     */
    private long lastUpdate = 0;
    private boolean editMode = false;
    private View emptyView;
    /**
     * Bit mask of products to show for location entries; 0 shows all of them.
     */
    private int productMask;
    private FavoriteList history;
    private AppContextProvider context;

    public HistoryListAdapter(AppContextProvider context, FavoriteList history, int nothingMsgId) {
        this.context = context;
        this.history = history;
        // A zero or negative id, as from a Builder whose text id was never set, falls back to the
        // default no-favorites text.
        if (nothingMsgId <= 0) {
            nothingMsgId = R.string.haf_history_no_favorites;
        }
        this.emptyView = createEmptyView(nothingMsgId);
        // Rows are filled during construction so getCount is correct before the first refresh.
        reload();
    }

    public View createEmptyView(int nothingMsgId) {
        ViewGroup emptyView = (ViewGroup) LayoutInflater.from(context.getContext()).inflate(R.layout.haf_list_empty, null, false);

        TextView text = emptyView.findViewById(R.id.text);
        text.setText(nothingMsgId);

        return emptyView;
    }

    public View createSectionHeader(int titleId) {
        ViewGroup historyHeaderView = (ViewGroup) LayoutInflater.from(context.getContext())
                .inflate(R.layout.haf_history_section_header, null, false);

        TextView headerTextView = historyHeaderView.findViewById(R.id.text);
        headerTextView.setText(titleId);

        return historyHeaderView;
    }

    /**
     * The timestamp is taken after refreshIfExpired so changes made by that refresh are not
     * reported as stale again. Entries of an unrecognised type get no view and are dropped.
     */
    private void reload() {
        history.refreshIfExpired();
        lastUpdate = System.currentTimeMillis();

        items.clear();
        historyViews.clear();

        // With an empty history the row list stays empty, without even the empty view, because
        // rebuildItems is skipped.
        if (history.size() == 0) {
            return;
        }

        for (int i = 0; i < history.size(); i++) {
            HistoryItemView view = createItemView(history.getItem(i));
            if (view != null) {
                // New views take the current edit mode so a reload during editing keeps them in
                // that state.
                view.setEditMode(editMode);
                historyViews.add(view);
            }
        }

        rebuildItems();
    }

    private void rebuildItems() {
        items.clear();

        // The empty view is added when no entry is selected and the app config asks for it; the
        // loop below still adds the item views after it.
        if (history.countSelected() == 0) {
            if (AppConfig.getInstance().showsNoFavoritesText()) {
                items.add(emptyView);
            }
        }

        // filter items by product mask and add section headers
        for (int i = 0; i < historyViews.size(); i++) {
            // Location views are kept only if the mask is 0 or their weight shares a bit with it,
            // e.g. mask 6 (binary 110) keeps weight 4 but drops weight 1. All other views are
            // always added, each after any header addSectionHeader picks.
            if (historyViews.get(i) instanceof LocationHistoryItemView) {
                Location2 favItem = ((SavedFavorite) historyViews.get(i).getHistoryItem()).getEntry();
                if (productMask == 0 || (favItem.getWeight() & productMask) != 0) {
                    addSectionHeader(i);
                    items.add(historyViews.get(i));
                }
            } else {
                addSectionHeader(i);
                items.add(historyViews.get(i));
            }
        }
    }

    /**
     * Adds at most one header, and only before stored connections, judged against the entry
     * before. With the active flag on and, say, entries current, upcoming, expired, expired:
     * position 0 is current so gets the active header, position 1 is unexpired and follows a
     * current one at index 1 so gets the upcoming header, position 2 is expired after an unexpired
     * one so opens the expired section, and position 3 gets none.
     */
    private void addSectionHeader(int i) {
        FavoriteItem item = history.getItem(i);
        FavoriteItem previous = i == 0 ? null : history.getItem(i - 1);

        if (item instanceof StoredConnection) {
            StoredConnection stored = (StoredConnection) item;

            boolean flagActive = AppConfig.getInstance().getBoolean("HISTORY_CONNECTION_FLAG_ACTIVE", false);

            if (flagActive && i == 0 && ActiveConnectionFinder.isCurrent(stored)) {
                items.add(createSectionHeader(R.string.haf_history_active_connections_header));
            } else if (flagActive && !stored.isExpired()
                    && (previous == null || (previous instanceof StoredConnection
                    && ActiveConnectionFinder.isCurrent((StoredConnection) previous)
                    && i == 1))) {
                items.add(createSectionHeader(R.string.haf_history_upcoming_connections_header));
            } else if (stored.isExpired()
                    && (previous == null || (previous instanceof StoredConnection
                    && !((StoredConnection) previous).isExpired()))) {
                items.add(createSectionHeader(R.string.haf_history_expired_connections_header));
            }
        }
    }

    /**
     * Each with-ticket type is tested before its plain counterpart, so if it is a subtype it still
     * gets its own view. Any other type yields null.
     */
    private HistoryItemView createItemView(FavoriteItem item) {
        if (item instanceof SavedFavorite) {
            return LocationHistoryItemView.create(context, (SavedFavorite) item);
        } else if (item instanceof RouteFavoriteWithTicket) {
            return ConnectionRelationHistoryItemView.create(context.getContext(), (RouteFavoriteWithTicket) item);
        } else if (item instanceof RouteFavorite) {
            return ConnectionRequestHistoryItemView.create(context.getContext(), (RouteFavorite) item);
        } else if (item instanceof ConnectionFavoriteWithTicket) {
            return StationTableRelationHistoryItemView.create(context.getContext(), (ConnectionFavoriteWithTicket) item);
        } else if (item instanceof FavoriteConnection) {
            return StationTableRequestHistoryItemView.create(context, (FavoriteConnection) item);
        } else if (item instanceof StoredConnection) {
            return new ConnectionHistoryItemView(context.getContext(), (StoredConnection) item);
        }
        return null;
    }

    /**
     * Synchronized like the other row accessors because refresh can run on the fragment's timer
     * thread while the list view reads rows.
     */
    @Override
    public synchronized int getCount() {
        return items.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return emptyView;
    }

    @Override
    public synchronized View getView(int position, ViewGroup parent) {
        return items.get(position);
    }

    /**
     * The return value tells the caller whether rows were rebuilt and the list view must be
     * notified.
     */
    public boolean refreshIfChanged() {
        synchronized (this) {
            if (history.isStale(lastUpdate, true)) {
                reload();
                return true;
            }
            return false;
        }
    }

    public synchronized void setEditMode(boolean editModeOn) {
        this.editMode = editModeOn;
        for (int i = 0; i < historyViews.size(); i++) {
            historyViews.get(i).setEditMode(editMode);
        }
    }

    /**
     * Matches by identity; -1 means the cached view is filtered out and has no row.
     */
    private int indexOfView(int itemIndex) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == historyViews.get(itemIndex)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Mirrors a history move onto the cached views, then rebuilds the rows so headers are
     * recomputed around the moved item. A view that is currently filtered out is not moved here,
     * and nothing is reported when its row position stays the same.
     */
    public synchronized void moveItem(int from, int to) {
        if (from != to) {

            int oldIndex = indexOfView(from);

            // only update if the moved view is currently shown
            if (oldIndex >= 0) {

                // update cached history views and rebuild full list
                HistoryItemView view = historyViews.get(from);
                historyViews.remove(from);
                historyViews.add(to, view);
                rebuildItems();

                int newIndex = indexOfView(to);

                if (oldIndex != newIndex) {
                    notifyItemRangeChanged(oldIndex, newIndex);
                }
            }
        }
    }

    /**
     * Returns true only when the mask changed and rows were rebuilt, so the caller notifies the
     * list view only then.
     */
    public synchronized boolean setProductFilter(int product) {
        if (productMask != product) {
            productMask = product;
            rebuildItems();
            return true;
        }
        return false;
    }
}
