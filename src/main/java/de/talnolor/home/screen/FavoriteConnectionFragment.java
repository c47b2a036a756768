/*
 * Shows one saved journey request as a home page card: a header for the request and the first
 * connection found by a fresh search. onCreateView inflates the page once, shows the loading state
 * and starts the search. FavoriteSearchCallback receives the search events and passes either a
 * connection or an error text back through a runnable posted to the UI thread. A tap on the page
 * opens the full connection overview. measureFavoriteHeight lets a container size the card before
 * any page exists; it measures once with a stub route and caches the height for all instances.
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
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.stub.StubRegistry;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.ui.planner.actions.ConnectionOverviewScreen;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.TextCodec;

public class FavoriteConnectionFragment extends Fragment {

    AppContextProvider app;

    private ConnectionOverviewHeaderView headerView;
    ConnectionView connectionView;

    View loadingView;
    TextView errorView;
    FrameLayout noContentLayout;

    private ViewGroup rootView;
    private JourneyRequest connection;

    /**
     * Shared by all pages. Zero means "not measured yet", so a layout that measures to zero height
     * is measured again on every call.
     */
    private static int cachedHeight = 0;

    /**
     * For the fragment manager, which recreates the page from its arguments (see onAttach).
     */
    public FavoriteConnectionFragment() {
        super();
    }

    /**
     * The request is also serialized into the arguments, so onAttach can rebuild it when the
     * fragment manager recreates the page through the no-argument constructor.
     */
    public FavoriteConnectionFragment(AppContextProvider app, JourneyRequest connection) {
        super();
        this.app = app;
        this.connection = connection;
        Bundle arguments = new Bundle();
        arguments.putString("connection", connection.serialize());
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated page has only its arguments; its app is the activity it is attached to.
        if (app == null) {
            app = (AppContextProvider) context;
            connection = new JourneyRequest(TextCodec.toUtf8Bytes(getArguments().getString("connection")));
        }
    }

    /**
     * Sums the header height, one divider and the height of the content view filled with the stub
     * route, each measured without constraints. For example, a 48 px header, a 1.5 px divider and
     * 72 px of content give 121: adding the float divider to the int sum truncates 49.5 to 49.
     */
    public static int measureFavoriteHeight(Context context) {
        if(cachedHeight == 0) {
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.haf_fragment_favorite_connection_page, null);
            int height = 0;

            // Header
            ConnectionOverviewHeaderView headerView = (ConnectionOverviewHeaderView) rootView.findViewById(R.id.favorite_connection_header);
            if(headerView != null) {
                // measure header
                int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                headerView.measure(specWidth, specHeight);

                height += headerView.getMeasuredHeight();
            }
            height += context.getResources().getDimension(R.dimen.haf_divider_height_normal);

            // Connection content
            ConnectionView contentView = (ConnectionView) rootView.findViewById(R.id.favorite_connection_content);
            if(contentView != null) {
                contentView.setVisibility(View.VISIBLE);
                // Measures the content view with a route set, using the stub route in place of
                // real search data.
                contentView.setConnection(null, StubRegistry.getEmptyRoute());

                // measure content
                int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                contentView.measure(specWidth, specHeight);

                height += contentView.getMeasuredHeight();
            }

            cachedHeight = height;
        }
        return cachedHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept for the life of the fragment, so later calls return the same
        // view and loadConnection runs only once per instance.
        if(rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_fragment_favorite_connection_page,
                    container, false);

            if(rootView != null) {
                rootView.setOnClickListener(new FavoriteClickListener(this));
            }

            headerView = (ConnectionOverviewHeaderView) rootView.findViewById(R.id.favorite_connection_header);
            if(headerView != null) {
                headerView.setShowStartEdit(false);
                headerView.setData(app, connection);
            }

            connectionView = (ConnectionView) rootView.findViewById(R.id.favorite_connection_content);
            noContentLayout = (FrameLayout) rootView.findViewById(R.id.favorite_connection_layout_no_content);
            if(noContentLayout != null) {
                // Placeholder and loading indicator start visible; showResult later reports either
                // the connection or an error text.
                noContentLayout.setVisibility(View.VISIBLE);
            }

            loadingView = rootView.findViewById(R.id.favorite_connection_content_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            errorView = (TextView) rootView.findViewById(R.id.favorite_connection_content_text_error);

            loadConnection();
        }
        return rootView;
    }

    /**
     * Builds a new request from the stored one, sets start delay 1 and end delay 0, and clears
     * both the backward and forward flags. The search then reports to FavoriteSearchCallback,
     * which posts its view changes to the UI thread.
     */
    private void loadConnection() {
        JourneyRequest request = new JourneyRequest(connection);

        request.setEndDelay(0);
        request.setStartDelay(1);

        request.setBackwardFlag(false);
        request.setForwardFlag(false);

        // create new search
        CancelableRequest searchRequest = ConnectionFormatter.createSearchSource(app.getContext(),
                request);

        // execute search
        searchRequest.addListener(new FavoriteSearchCallback(this));
        searchRequest.search();
    }

    /**
     * Can be called from the search callbacks, because the state change is only posted to the UI
     * thread through the app and is never applied here directly.
     */
    final void showResult(boolean showConnection, final String text) {
        // assure to set in the main thread
        app.getTalnolorApp().runOnUiThread(new FavoriteStateRunnable(this, showConnection, text));
    }

    /**
     * Pushes a new connection overview screen onto the screen manager with the value 7, and only
     * after that hands it the stored request.
     */
    void showConnectionDetails() {
        ConnectionOverviewScreen screen = new ConnectionOverviewScreen(app,
                app.getTalnolorApp().getScreenManager(true));
        app.getTalnolorApp().pushScreen(screen, app.getTalnolorApp().getScreenManager(true),
                7);

        screen.setRequest(connection);
    }
}
