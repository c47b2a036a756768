package de.talnolor.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.UserSettings;
import de.talnolor.app.permission.ContactsPermissions;
import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.locinput.nfc.NfcController;
import de.talnolor.locinput.parser.ParserFactory;
import de.talnolor.locinput.qr.QrHandlerFactory;
import de.talnolor.main.RecentStations;
import de.talnolor.net.HttpRequester;
import de.talnolor.ui.view.LocationProductsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for location suggestions. It shows default entries when nothing is typed, and local
 * index and contact matches followed by remote results otherwise. Filtering runs through
 * LocationFilter. Remote searches are delayed by a timer and run on their own threads.
 */
public class LocationSearchAdapter extends BaseAdapter implements View.OnClickListener, Filterable {

    /**
     * Shared by every adapter instance and built at most once by LocationDataLoader.
     */
    static SuggestionIndex sharedIndex = null; // Index of local contacts
    /**
     * Static, so each new adapter overwrites the value from MAX_CORE_STATIONS for all instances.
     */
    static int maxCoreStations = 2;
    protected LocationSearchTask remoteSearch;
    String hint;
    AppContextProvider appHolder;
    SuggestionList defaultItems;
    SuggestionList visibleItems;
    SuggestionIndex itemIndex; // contains recent station names
    SuggestionIndex fallbackIndex;  // contains all contact names
    final SuggestionList historyItems;
    protected String query;
    /**
     * When non-null, local matching is skipped and only remote results are shown.
     */
    String filterLock;
    private String searchText;
    GeoPoint provider;
    int searchMode = 1;
    private boolean onlineSearch;
    boolean stationSearch;
    private boolean loadLocalStations;
    private boolean currentPositionEnabled;
    private boolean nearbyLocationEnabled;
    private boolean nearbyJourney;
    boolean allowEmptyQuery;
    int lastSelected = -1;
    Comparator<SuggestionItem> sortComparator;
    private LocationFilter filterImpl;
    Timer timer; // timer for delaying search
    LocationSearchListener listener;
    String resultQuery; // query for which result items where built
    String lastResultQuery; // query for which items were displayed
    /**
     * -1 means no number range. Once minRange is set, maxRange is the inclusive upper bound: with
     * 10 and 20, number 20 passes and 21 does not.
     */
    int minRange = -1;
    int maxRange = -1;
    Context context;
    int[] productIds;
    private boolean wasOffline;
    private int state;
    private String emptyMessage;
    private long lastUpdate;
    private LayoutInflater inflater;
    private LocationPermissions locationPermission;

    /**
     * Initializes a LocationSearchAdapter instance
     * @param holder Context informations
     * @param productIds Product type filter
     */
    public LocationSearchAdapter(AppContextProvider holder, int[] productIds) {
        this(holder, productIds, false);
    }

    /**
     * Initializes a LocationSearchAdapter instance
     * @param holder Context informations
     * @param productIds Product type filter
     * @param nearbyJourney Whether a nearby journey entry is offered
     */
    public LocationSearchAdapter(AppContextProvider holder, int[] productIds, boolean nearbyJourney) {
        // Default configuration
        onlineSearch = true;
        stationSearch = true;
        loadLocalStations = true;
        nearbyLocationEnabled = true;
        currentPositionEnabled = true;
        query = "";
        visibleItems = new SuggestionList(this);
        historyItems = new SuggestionList(this);
        filterImpl = new LocationFilter(this);
        sortComparator = new ItemComparator(this);

        appHolder = holder;
        context = appHolder.getContext();
        this.nearbyJourney = nearbyJourney;
        this.productIds = productIds;
        // Overrides the default of true set above.
        onlineSearch = AppConfig.getInstance().getBoolean("ONLINE_SEARCH_STATION", true);
        maxCoreStations = AppConfig.getInstance().getInt("MAX_CORE_STATIONS", 2);

        inflater = LayoutInflater.from(context);

        locationPermission = new LocationPermissions(context);

        // Enable or disable access to contacts
        ContactsPermissions contactsPermission = new ContactsPermissions(context);
        // stationSearch decides whether LocationDataLoader fills fallbackIndex with contacts, so
        // it must be set before startLoader runs.
        if(contactsPermission.isGranted()) {
            stationSearch = true;
        } else {
            stationSearch = false;
        }

        // build static list immediately (cheap operation)
        rebuildLists(false);

        // load contacts in background (expensive operation)
        startLoader();
    }

    public void setAllowEmptyQuery(boolean allowEmptyQuery) {
        this.allowEmptyQuery = allowEmptyQuery;
    }

    /**
     * Build contacts index in the background
     */
    private void startLoader() {
        // The contacts index is filled on a separate thread. fallbackIndex stays null until then,
        // which the filter tolerates.
        new Thread(new LocationDataLoader(this)).start();
    }

    /**
     * Tests if given location is acceptable
     */
    boolean acceptsLocation(Location2 loc) {
        // Must be within the number range, if one is set
        if (minRange != -1 && (loc.getNumber() < minRange || loc.getNumber() > maxRange))
            return false;
        // Must have correct product
        return matchesProduct(loc.getTypeIndex());
    }

    /**
     * Filters a location type against the product list
     */
    boolean matchesProduct(int type) {
        // Also accept match when alias type is in list
        switch (type) {
            // Alias types are mapped before the checks: 96 and 97 count as 1, 98 and 101 as 2. A
            // filter of {2} therefore also accepts types 98 and 101.
            case 96:
                type = 1;
                break;
            case 97:
                type = 1;
                break;
            case 98:
                type = 2;
                break;
            case 101:
                type = 2;
                break;
            default:
                break;
        }
        // In offline mode only accept stations
        boolean match;
        // With RMS offline mode on and a search method other than OFFLINE, only type 1 (after
        // aliasing) passes, whatever productIds holds.
        if (UserSettings.getInstance().isRmsOfflineMode() && AppConfig.getInstance().getSearchMethod() != SearchMethod.OFFLINE)
            return (type == 1);
        // Otherwise accept only types matching product filter
        if (productIds == null) {
            // A null filter accepts every type; an empty array accepts none.
            return true;
        } else {
            match = false;
            for (int i : productIds) {
                if (type == i)
                    match = true;
            }

            return match;
        }
    }

    /**
     * Builds the history item list from the given locations.
     */
    final void buildResults(Vector<Location2> data, HttpRequester req, String query) {
        // build list of items
        SuggestionList nextHistoryItems = new SuggestionList(this);
        // Score is the position among accepted locations, so the remote order is kept: with the
        // 2nd of 3 rejected, the others get 0 and 1.
        int y = 0;
        for (int n = 0, m = data.size(); n < m; ++n) {
            // A cancelled request leaves historyItems and resultQuery untouched.
            if (req.isCancelled())
                return;
            Location2 loc = data.get(n);
            if (!acceptsLocation(loc))
                continue;
            SuggestionItem item = new SuggestionItem(this, loc, 3);
            item.nearbyFlag = true;
            item.score = y++;
            nextHistoryItems.mergeItem(item);
        }

        // Replace the history items atomically
        synchronized (historyItems) {
            // The list is built separately first and swapped under the lock, since LocationFilter
            // reads historyItems from its filtering thread.
            historyItems.clear();
            historyItems.addAll(nextHistoryItems);
            // With filterLock set, the result is stored under "", the query searchItems uses in
            // that case.
            if (filterLock == null)
                this.resultQuery = query;
            else
                this.resultQuery = "";
        }
    }

    /**
     * Builds lists of SuggestionItem from item index.
     */
    private boolean rebuildLists(boolean force) {
        Resources res = appHolder.getContext().getResources();
        // anything to do at all?
        if (itemIndex != null && lastUpdate >= RecentStations.getLastUpdate(false) && !force) {
            return false;
        }
        // build index of recent stations
        lastUpdate = RecentStations.getLastUpdate(false);
        itemIndex = new SuggestionIndex(this);
        defaultItems = new SuggestionList(this);
        // Recent stations are left out in RMS offline mode unless the search method is OFFLINE.
        // The special entries below are still added.
        if (loadLocalStations && (!UserSettings.getInstance().isRmsOfflineMode() || AppConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE)) {
            Vector<Location2> buf = RecentStations.getStationsByType(null);

            for (int n = 0, m = buf.size(); n < m; ++n) {
                Location2 loc = buf.get(n);
                // Skip over unwanted locations
                if (!acceptsLocation(loc))
                    continue;
                // add words to index
                String[] words = loc.getName().split("\\W");
                // Every word of the name is indexed in lower case, so the station can be found by
                // any of its words.
                for (String aWord : words) {
                    String word = aWord.trim().toLowerCase();
                    itemIndex.addEntry(word, loc, 0);
                }
                // add item to sequential list
                defaultItems.addItem(loc, 0);
            }

            // sort default items
            Collections.sort(defaultItems, sortComparator);
        }

        // Add QR button if available
        if (QrHandlerFactory.create(appHolder, null, ParserFactory.create(appHolder, null, 0)).isSupported()) {
            // Sorting is done above, so entries inserted at index 0 from here on stay ahead of the
            // stations. Each insert goes before the previous ones, giving the final order: type
            // 98, 96, 97, NFC, QR, then stations.
            Location2 loc = new Location2(context.getString(R.string.haf_locationadapter_qr));
            loc.setTypeIndex(104);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_qrcode);
            SuggestionItem item = new SuggestionItem(this, loc.getName(), null, icon, loc, 0);
            defaultItems.add(0, item);
        }

        // Add NFC button if available
        if (NfcController.isNfcAvailable(context)) {
            Location2 loc = new Location2(context.getString(R.string.haf_locationadapter_nfc));
            loc.setTypeIndex(103);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_nfc);
            SuggestionItem item = new SuggestionItem(this, loc.getName(), null, icon, loc, 0);
            defaultItems.add(0, item);
        }

        // Add nearby journey option if applicable
        if (nearbyJourney) {
            Location2 loc = new Location2(res.getString(R.string.haf_locationadapter_nearby_journey));
            loc.setTypeIndex(97);
            defaultItems.insertItem(0, loc, 0);
        }

        // Add nearby station option if applicable
        if (nearbyLocationEnabled) {
            // Offered only without a number range and when SLV_NEARBY_IN_LIST allows it.
            if (AppConfig.getInstance().getBoolean("SLV_NEARBY_IN_LIST", true) && minRange == -1 && maxRange == -1) {
                Location2 loc = new Location2(res.getString(R.string.haf_locationadapter_nearby_location));
                loc.setTypeIndex(96);
                defaultItems.insertItem(0, loc, 0);
            }
        }
        // Also requires the product filter to accept type 98, which counts as type 2 after
        // aliasing.
        if (currentPositionEnabled && minRange == -1 && maxRange == -1 && matchesProduct(98)) {
            Location2 loc = new Location2(res.getString(R.string.haf_current_position));
            loc.setTypeIndex(98);
            defaultItems.insertItem(0, loc, 0);
        }

        return true;
    }

    /**
     * Returns the filter for this Adapter.
     */
    @Override
    public Filter getFilter() {
        return filterImpl;
    }

    public void refreshIfStateChanged() {
        // Rebuilds when RMS offline mode has toggled since the last check. wasOffline starts as
        // false.
        if (UserSettings.getInstance().isRmsOfflineMode() != wasOffline) {
            rebuildLists(true);
            wasOffline = UserSettings.getInstance().isRmsOfflineMode();
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.SpinnerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Return single view for empty list or empty query
        if (state == 3 || showsEmptyMessage())
            return 1;
        // our own list
        return visibleItems.size();
    }

    // True if an empty message will be shown
    private boolean showsEmptyMessage() {
        // State 0 never shows the message. Otherwise it appears only when both visible and history
        // items are empty.
        return state != 0 && visibleItems.isEmpty() && historyItems.isEmpty();
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.SpinnerAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Just return single "empty" entry for empty result or incomplete
        // input
        if (state == 3)
            return createMessageView(parent, false);
        if (showsEmptyMessage())
            return createMessageView(parent, true);

        ViewGroup view;
        SuggestionViewHolder viewHolder;


        // Message views carry the tag "errorview" instead of a SuggestionViewHolder, so they are never
        // reused as rows.
        if (convertView == null || "errorview".equals(convertView.getTag())) {
            // Create new row
            view = (ViewGroup) inflater.inflate(R.layout.haf_location_finder_result_simple_item, parent, false);

            viewHolder = new SuggestionViewHolder(this);
            viewHolder.subtitle = (TextView) view.findViewById(R.id.text_presetting_name);
            viewHolder.title = (TextView) view.findViewById(R.id.text_location_name);
            viewHolder.icon = (ImageView) view.findViewById(R.id.image_location_icon);
            viewHolder.indicator = (ImageView) view.findViewById(R.id.image_next_icon);
            viewHolder.products = (LocationProductsView) view.findViewById(R.id.text_location_products);
            viewHolder.badge = (ImageView) view.findViewById(R.id.button_location_arrow);

            // arrow button, if the layout has one
            if (viewHolder.badge != null) {
                // The id carries the row position. Reused rows update it below but keep the click
                // listener set here.
                viewHolder.badge.setId(position);
                viewHolder.badge.setOnClickListener(this);
            }
            view.setTag(viewHolder);
        } else {
            view = (ViewGroup) convertView;
            viewHolder = (SuggestionViewHolder) convertView.getTag();
            // arrow button, if the layout has one
            if (viewHolder.badge != null) {
                viewHolder.badge.setId(position);
            }
        }

        SuggestionItem item = (SuggestionItem) getItem(position);
        CharSequence name = highlightMatches(item.name);
        
        String searchHint = item.label;
        if (searchHint == null) {
            viewHolder.title.setText(name);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            builder.append('\n').append(searchHint);
            viewHolder.title.setText(builder);
        }

        int type = item.location.getTypeIndex();

        if (viewHolder.badge != null) {
            if (type == 1 || type == 3 || type == 2) {
                viewHolder.badge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.badge.setVisibility(View.GONE);
            }
        }

        // For types 98, 96 and 97 the text moves to the subtitle view and the title is hidden.
        if (viewHolder.subtitle != null && (type == 98
                || type == 96 
                || type == 97)) {
                
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.subtitle.setText(viewHolder.title.getText());
            viewHolder.subtitle.setVisibility(View.VISIBLE);
        } else if (viewHolder.subtitle != null) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setVisibility(View.GONE);
        }

        if (viewHolder.indicator != null && (type == 96
                || type == 97)) {
            viewHolder.indicator.setVisibility(View.VISIBLE);
        } else if(viewHolder.indicator != null) {
            viewHolder.indicator.setVisibility(View.GONE);
        }

        viewHolder.icon.setImageDrawable(item.icon);
        // INVISIBLE rather than GONE keeps the space of the icon in the row.
        if (name.length() == 0) {
            // When label is empty suppress icon.
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
        }

        // The accessibility description starts from the title text, including an appended label.
        String desc = viewHolder.title.getText().toString();

        // Show product lists for stations only
        if (!AppConfig.getInstance().getBoolean("STATION_LIST_HIDE_PRODUCTS", false) && viewHolder.products != null
                && type == 1 && item.location.getProducts() != null && item.location.getProducts().size() > 0) {
            viewHolder.products.setLocation(item.location);
            desc += "; " + viewHolder.products.getContentDescription();
            viewHolder.products.setVisibility(View.VISIBLE);
        } else if(viewHolder.products != null){
            viewHolder.products.setVisibility(View.GONE);
        }

        // Show a hint when the location permission is missing
        if ((type == 98 && !locationPermission.isGranted()) ||
                type == 96 && !locationPermission.isGranted()) {
            if (type == 98) {
                viewHolder.icon.setImageResource(R.drawable.haf_ic_currpos_off);
                viewHolder.subtitle.setText(R.string.haf_permission_location_disabled);
            } else {
                viewHolder.subtitle.setText(R.string.haf_permission_stations_nearby_disabled);
            }
            view.setClickable(true); // we need to make sure the message view is clickable
            view.setFocusable(true);
        } else {
            // Reset explicitly, because recycled rows may still be clickable from an earlier
            // permission hint.
            view.setClickable(false);
            view.setFocusable(false);
        }

        view.setContentDescription(desc);

        return view;
    }

    /**
     * Creates a view which shows an error message in the same style as a
     * suggestion item.
     *
     * @param parent  Parent view group.
     * @param emptyQuery When true the empty message is used; otherwise the stored error message
     */
    private View createMessageView(ViewGroup parent, boolean emptyQuery) {
        // create a new message view
        LayoutInflater inflater = LayoutInflater.from(appHolder.getContext());
        View view = inflater.inflate(R.layout.haf_view_locationsearch_error, parent, false);

        // Set error message
        TextView t = (TextView) view.findViewById(R.id.text_error_message);
        // With emptyQuery false, the text given to setEmptyMessage is shown, which may be null.
        CharSequence text = emptyQuery ? appHolder.getContext().getText(R.string.haf_locationadapter_empty) : emptyMessage;
        t.setText(text);

        // Recognize empty list
        view.setTag("errorview");

        return view;
    }

    // Marks query words found at the start of words in bold
    private CharSequence highlightMatches(String name) {
        // Returns name unchanged when it is null or the trimmed query is empty.
        CharSequence res = name;
        if(name != null && query != null && query.trim().length() != 0) {
            SpannableString spannable = new SpannableString(name);
            String text = name.toLowerCase();
            String query_lc = query.toLowerCase();
            String[] words = query_lc.split("\\W");

            // \w* also matches empty strings between words; those are skipped below.
            Pattern p = Pattern.compile("(\\w*)");
            Matcher matcher = p.matcher(text);

            while (matcher.find()) {
                if(matcher.group().trim().length() > 0) {
                    for (String word : words) {
                        // Only the length of the query word is bolded, at the word start: query
                        // "ha" on "Hamburg Harburg" bolds both "Ha".
                        if (matcher.group().startsWith(word)) {
                            int start = matcher.start(0);
                            int end = start + word.length();
                            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, 0);
                        }
                    }
                }
            }
            res = spannable;
        }
            return res;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.SpinnerAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Return null object when position does not yet exist
        return (position < visibleItems.size() ? visibleItems.get(position) : null);
    }

    /**
     * Changes the product filter.
     */
    public void setProductIds(int[] productIds) {
        // The same array or equal contents leaves nothing to rebuild.
        if (this.productIds == productIds || Arrays.equals(this.productIds, productIds))
            return;

        this.productIds = productIds;
        rebuildLists(true);
        // Re-runs the filter so the visible list reflects the new product filter.
        getFilter().filter(query);
    }

    public int[] getProductIds() {
        return this.productIds;
    }

    /**
     * Returns the Location at the given position (or null).
     */
    public Location2 getLocationAt(int position) {
        SuggestionItem item = (SuggestionItem) getItem(position);
        return (item == null ? null : item.location);
    }

    /**
     * Registers a listener for state changes and results.
     */
    public void setListener(LocationSearchListener listener) {
        this.listener = listener;
    }

    void setState(int state) {
        // The listener hears only real changes.
        if (this.state != state) {
            this.state = state;
            if (listener != null)
                listener.onStateChanged(state);
        }
    }

    public int getState() {
        return state;
    }

    void setEmptyMessage(String text) {
        this.emptyMessage = text;
    }

    public void setSearchText(String s) {
        this.searchText = s;
    }

    /**
     * Replaces the listener of the running remote search with one that does
     * nothing.
     */
    public void refreshRemote() {
        // The running search's completion then does nothing, dropping any reload queued by
        // startRemoteSearch.
        if (remoteSearch != null)
            remoteSearch.setListener(new EmptyCallback(this));
    }

    /**
     * Merges the results of the given lists and assigns scores. With a single
     * list, the score is the position of the query in the item name (100 if
     * not found). Otherwise an item is kept only if it is found in each of
     * the other lists, and gets the best score found there.
     */
    public SuggestionList mergeResults(ArrayList<SuggestionList> lists, String query) {
        query = query.toLowerCase();
        SuggestionList result;
        int count = lists.size();
        if (count == 1) {
            // simply copy items as-is
            result = lists.get(0);
            for (int n = 0, m = result.size(); n < m; ++n) {
                SuggestionItem item = (SuggestionItem) result.get(n);
                // The single list is scored in place and returned itself. Query "main" in
                // "Frankfurt Main" gives score 10.
                int fpos = item.name.toLowerCase().indexOf(query);
                if (fpos == -1)
                    fpos = 100;
                item.score = fpos;
            }
        }
        // combine matches from each list
        else {
            // merge result sets
            result = new SuggestionList(this);
            for (int i = 0; i < count; ++i) {
                SuggestionList buf = lists.get(i);
                for (int n = 0, m = buf.size(); n < m; ++n) {
                    SuggestionItem item = (SuggestionItem) buf.get(n);
                    // lookup item in the other lists and build score
                    int score = 100;
                    boolean match = false;
                    // The item's own list is skipped, so every other list is consulted.
                    // The first list lacking the item ends the lookup.
                    for (int j = 0; j < count; ++j) {
                        if (j == i)
                            continue;
                        SuggestionItem elem = lists.get(j).findItem(item.location);
                        if (elem != null) {
                            score = Math.min(score, elem.score);
                            match = true;
                        } else {
                            match = false;
                            break;
                        }
                    }
                    if (match) {
                        item.score = score;
                        result.mergeItem(item);
                    }
                }
            }
        }
        return result;
    }

    public boolean getOnlineSearch() {
        return onlineSearch;
    }

    /**
     * Restarts the timer which delays the remote search.
     */
    final void restartTimer() {
        if (timer != null)
            timer.cancel();
        // Each call cancels the pending run, so the remote search starts 1000 ms after the last
        // call. Three calls 300 ms apart give one search 1 s after the third.
        timer = new Timer();
        timer.schedule(new SearchTimerTask(this), 1000L);
    }

    /**
     * Starts a remote location search
     *
     * @param threaded Passed on to the search task; also restarts a running search for the same query
     */
    final void startRemoteSearch(boolean threaded) {
        // Nothing is started in RMS offline mode.
        if (!UserSettings.getInstance().isRmsOfflineMode()) {
            if (remoteSearch != null) {
                // A running search is not interrupted; instead its completion starts a new search
                // for the query current at that time. Without threaded, this is skipped when it
                // already runs for the same query.
                if (threaded || !remoteSearch.getQuery().equals(query))
                    remoteSearch.setListener(new ReloadCallback(this, threaded));
            } else {
                remoteSearch = new LocationSearchTask(this, query, threaded);
                new Thread(remoteSearch).start();
            }
        }
    }

    public void searchRemoteNow() {
        startRemoteSearch(true);
    }

    @Override
    public boolean isEnabled(int position) {
        // The answer is the same for every position. It is false for an empty list or when the
        // first item has an empty name.
        return visibleItems.size() > 0 &&
                ((SuggestionItem) visibleItems.get(0)).name.length() > 0;
    }

    public void setStationSearch(boolean b) {
        if (stationSearch != b) {
            // Reloads fallbackIndex in the background with the new setting.
            stationSearch = b;
            // Rebuild contacts index
            startLoader();
        }
    }

    public void setCurrentPositionEnabled(boolean b) {
        if (currentPositionEnabled == b)
            return;
        currentPositionEnabled = b;
        // This updates only defaultItems. Visible items change on the next filter run.
        rebuildLists(true);
    }

    public void setNearbyJourney(boolean b) {
        if (nearbyJourney == b)
            return;
        nearbyJourney = b;
        rebuildLists(true);
    }

    public void setProvider(GeoPoint provider) {
        this.provider = provider;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Leave handling to listener
        if (listener != null)
            listener.onArrowClick(v.getId());
    }
}
