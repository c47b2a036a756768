/*
 * Shows a nearby stop as a home page card: a headline with a favorite star and messages, and a
 * short list of its next departures. onCreateView inflates the page once and starts a departure
 * search. NearbyProductsCallback posts each result to the adapter on the UI thread, and
 * NearbyStateRunnable switches between the list and the loading, placeholder and error views. A
 * tap on the page or on a row validates the stop on a background thread and then opens the full
 * departure table. measureDeparturesHeight sizes the card in advance from a stub zone and the
 * configured row count, and caches the result in a static.
 */
package de.talnolor.home.screen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.stub.StubRegistry;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request.search.DestinationValidationRequest;
import de.talnolor.data.request.search.SearchService;
import de.talnolor.data.request.search.SearchServiceFactory;
import de.talnolor.home.pager.DepartureListAdapter;
import de.talnolor.main.RecentStations;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.location.view.LocationHeadlineView;

public class NearbyDeparturesFragment extends Fragment {

    /**
     * Both flags and the row count are read from config once per class load. They are shared by
     * all pages and by measureDeparturesHeight, so the measured height and the adapter's row limit
     * use the same count.
     */
    private static boolean showHeadlineOnly = true;
    private static boolean showCountdown = AppConfig.getInstance().getBoolean("HOME_MODUL_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES",
            false);
    private static int departureListCount = AppConfig.getInstance().getInt("HOME_MODUL_NEARBY_DEPARTURES_LIST_COUNT", 2);

    AppContextProvider app;

    Location2 location;
    LocationHeadlineView headlineView;
    ListView productsList;
    DepartureListAdapter productsAdapter;
    private DataAdapter<NoteContainer> messageAdapter;

    View loadingView;
    TextView errorView;
    FrameLayout noListLayout;

    private ViewGroup rootView;

    /**
     * Zero means "not measured yet": a layout that measures to zero height is measured again on
     * every call.
     */
    private static int cachedHeight = 0;

    /**
     * For the fragment manager, which recreates the page from its arguments (see onAttach).
     */
    public NearbyDeparturesFragment() {
        super();
    }

    /**
     * Stores the name and the serialized location in the arguments for recreation, and builds the
     * departure adapter limited to departureListCount rows, two by default.
     */
    public NearbyDeparturesFragment(AppContextProvider app, Location2 location) {
        super();
        this.app = app;
        this.location = location;
        Bundle arguments = new Bundle();
        arguments.putString("name", location.getName());
        arguments.putString("location", location.serialize());
        setArguments(arguments);
        this.productsAdapter = new DepartureListAdapter(app.getContext(), showHeadlineOnly,
                showCountdown);
        this.productsAdapter.setMaxItems(departureListCount);

        // messages
        if (AppConfig.getInstance().usesTagsOnMessages()) {
            // The message adapter exists only when tags on messages are enabled; otherwise the
            // headline receives null for it.
            MessageMapping messageMapping = MessageMapping.getInstance(app.getContext());
            messageAdapter =
                    new StopDetailsAdapter<>(app.getContext(),
                            messageMapping.getContainer("HomeNearbyDeparturesLocationInfo"), null);
            messageAdapter.setData(location);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated page has only its arguments; it takes app, location and adapters from a
        // page built for the location, with the activity it is attached to as its app.
        if (app == null) {
            // Runs the full constructor on a throwaway instance so that the adapters are set up
            // the same way as on the normal path, then moves its fields into this page. The
            // argument keys must match those the constructor writes.
            NearbyDeparturesFragment built = new NearbyDeparturesFragment((AppContextProvider) context,
                    Location2.deserialize(getArguments().getString("name"), getArguments().getString("location")));
            app = built.app;
            location = built.location;
            productsAdapter = built.productsAdapter;
            messageAdapter = built.messageAdapter;
        }
    }

    /**
     * The height is the headline, one divider, departureListCount rows of the first stub row's
     * height, and the dividers between those rows. With 2 rows of 56 px and a 1 px list divider,
     * that is 56*2 + 1 = 113 px plus headline and divider. If the adapter has no rows, only
     * headline and divider count.
     */
    public static int measureDeparturesHeight(Context context) {
        if(cachedHeight == 0) {
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.haf_fragment_location_departures_page, null);
            int height = 0;

            // Headline
            LocationHeadlineView headlineView =
                    (LocationHeadlineView) rootView.findViewById(R.id.location_head);
            if(headlineView != null) {

                // measure header
                int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                headlineView.measure(specWidth, specHeight);

                height += headlineView.getMeasuredHeight();
            }
            height += context.getResources().getDimension(R.dimen.haf_divider_height_normal);

            // Products
            ListView productsListView = (ListView) rootView.findViewById(R.id.list_location_products);
            if(productsListView != null) {
                productsListView.setVisibility(View.VISIBLE);
                DepartureListAdapter adapter = new DepartureListAdapter(context, showHeadlineOnly, showCountdown);
                adapter.setDepartures(StubRegistry.getEmptyZone());
                productsListView.setAdapter(adapter);

                if(adapter.getCount() > 0) {
                    View rowView = adapter.getView(0, null, productsListView);

                    // measure content
                    int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    rowView.measure(specWidth, specHeight);

                    int itemHeight = rowView.getMeasuredHeight();
                    height += departureListCount * itemHeight;

                    height += (departureListCount - 1) * productsListView.getDividerHeight();
                }
            }

            cachedHeight = height;
        }
        return cachedHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The page view and its search are created once per fragment instance; later calls return
        // the same root.
        if(rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_fragment_location_departures_page,
                    container, false);

            // Add listener support to the whole page
            if(rootView != null) {
                rootView.setOnClickListener(new NearbyClickListener(this));
            }

            headlineView = (LocationHeadlineView) rootView.findViewById(R.id.location_head);
            if(headlineView != null) {
                headlineView.setLocation(location);
                headlineView.setOnFavoriteClickListener(new NearbyFavoriteClickListener(this));
                // The star shows the saved state read when the page is built;
                // NearbyFavoriteClickListener updates it on each tap.
                headlineView.setFavorite(FavoriteManager.isSavedFavorite(location));
                headlineView.setTextLocationNameMaxLines(1);

                // set message adapters
                headlineView.setMessageAdapters(messageAdapter, null);
            }

            productsList = (ListView) rootView.findViewById(R.id.list_location_products);
            if(productsList != null) {
                // The adapter set here comes from the constructor, or from onAttach on recreation,
                // and is the one that search results later fill.
                productsList.setAdapter(productsAdapter);
                productsList.setOnItemClickListener(new NearbyItemClickListener(this));
            }

            noListLayout = (FrameLayout) rootView.findViewById(R.id.layout_no_list);
            if(noListLayout != null) {
                // Placeholder and loading indicator stay visible until NearbyStateRunnable runs.
                // It always hides the loading view, then shows either the list or the placeholder
                // with the error text.
                noListLayout.setVisibility(View.VISIBLE);
            }

            loadingView = rootView.findViewById(R.id.list_empty_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            errorView = (TextView) rootView.findViewById(R.id.text_stationtable_error);

            loadLocation();
        }
        return rootView;
    }

    /**
     * Searches departures for this location from the current time; NearbyProductsCallback receives
     * the items and any errors.
     */
    private void loadLocation() {
        DestinationSearchParams params = new DestinationSearchParams(location, new DateTime(), true);

        SearchService service = SearchServiceFactory.createService(app.getContext(), params);

        service.addListener(new NearbyProductsCallback(this));
        service.load();
    }

    /**
     * Posts the state change to the UI thread. true shows the list; false shows the placeholder
     * and puts text into the error view.
     */
    final void showMessage(boolean showProductList, final String text) {
        // assure to set in the main thread
        app.getTalnolorApp().runOnUiThread(new NearbyStateRunnable(this, showProductList, text));
    }

    /**
     * Posts a NearbyFilterRunnable for the given filter; its result decides whether the list or
     * the no-match hint is shown.
     */
    public synchronized void applyFilter(int productFilter) {
        app.getTalnolorApp().runOnUiThread(new NearbyFilterRunnable(this, productFilter));
    }

    /**
     * With true, the location is saved to the recent stations unless its type index is 102. The
     * validation request then runs on a new thread, and NearbyTaskCallback reports a failure or
     * opens the table screen.
     */
    void loadDepartures(boolean loadDepartures) {
        if(loadDepartures && location.getTypeIndex() != 102) {
            RecentStations.saveStation(location);
        }

        // create the complete request
        DestinationSearchParams params = new DestinationSearchParams(location,
                new DateTime(), true);

        // execute request
        DestinationValidationRequest request = new DestinationValidationRequest(app, params,
                new NearbyTaskCallback(this), app.getTalnolorApp().getScreenManager(true), null);
        Thread t = new Thread(request);
        t.start();
    }
    @Override
    public void onPause() {
        super.onPause();

        // Headline tracking follows the fragment's own pause and resume. headlineView may be null
        // if the view was never created or the layout lacks it.
        if (headlineView != null) {
            headlineView.pauseTracking();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (headlineView != null) {
            headlineView.resumeTracking();
        }
    }
}
