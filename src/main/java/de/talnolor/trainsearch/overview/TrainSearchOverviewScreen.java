/*
 * Shows the results of one train search. The request screen creates it, displays it and calls
 * startSearch, which runs a SearchTask with ResultsCallback as listener; the callback stores
 * journeys here and posts tasks that refresh the adapter, set its progress or message, and may
 * open the only result. Tapping a row or the single-result case opens a JourneyDetailsScreen
 * through openConnection.
 */
package de.talnolor.trainsearch.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection3;
import de.talnolor.data.Journey;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.search.OnlineSearchTask;
import de.talnolor.data.request.search.SearchRequest;
import de.talnolor.data.request.search.SearchTask;
import de.talnolor.data.request.search.SearchTaskFactory;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.trainsearch.TrainSearchResultAdapter;
import de.talnolor.ui.screens.JourneyDetailsScreen;
import de.talnolor.utils.BaseFrameworkHelper;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainSearchOverviewScreen extends BaseDialogFragment {

    View offlineView;
    /**
     * Whether the last search ran offline; read when the view is created and again by each
     * RefreshResultsTask.
     */
    boolean offline;
    TrainSearchResultAdapter adapter;
    /**
     * Replaced by ResultsCallback.onResults; starts empty so a finished search without results
     * counts zero.
     */
    List<Journey> journeys;

    private SearchRequest request;
    private TextView headerView;
    private ResultsCallback callback;

    /**
     * The request screen, used as parent when the single result is opened automatically.
     */
    final BaseDialogFragment parent;

    public TrainSearchOverviewScreen(AppContextProvider talnolorContext, BaseDialogFragment parent) {
        super(talnolorContext);
        this.parent = parent;
        this.setItemListener(new BaseFrameworkHelper(talnolorContext, this, parent));

        setTitle(talnolorContext.getContext().getResources().getString(R.string.haf_nav_title_trainsearch));


        callback = new ResultsCallback(this);
        adapter = new TrainSearchResultAdapter(talnolorContext);
        journeys = new ArrayList<Journey>(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_train_search_overview, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_train_search_result);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ResultClickListener(this));

        headerView = (TextView) view.findViewById(R.id.header_trainsearch_overview);

        offlineView = view.findViewById(R.id.text_offline);
        ViewUtils.setVisible(offlineView, offline);

        return view;
    }


    /**
     * Stores the request for the header, lets the task report an offline fallback hint and offline
     * state, then attaches the callback before execute so no event is missed; progress is shown
     * last.
     */
    public void startSearch(SearchRequest request, boolean online) {
        this.request = request;

        SearchTask task = SearchTaskFactory.create(getContext(), request);
        if (task instanceof OnlineSearchTask) {
            // fetch is called a second time with true only after a DEVICE_OFFLINE status on a run
            // where online is false; a none result from that call brings up the hint.
            ServiceResult serviceResult = ((OnlineSearchTask) task).fetch(online);
            // The device is offline, but the offline variant of the search is available: hint at the fallback
            if (!online && serviceResult.getStatus() == ErrorCode.DEVICE_OFFLINE &&
                    ((OnlineSearchTask) task).fetch(true).isNone()) {

                String message = getContext().getResources().getString(R.string.haf_offline_fallback_hint);
                talnolorContext.getNavigator().showMessage(message, false);
            }
            offline = ((OnlineSearchTask) task).isOffline();
        }

        task.addListener(callback);
        task.execute();
        setProgress(true);
    }

    @Override
    public void markResumed() {
        // Needs request from startSearch; with start name 123 the header shows the header string,
        // a space and "123" in quotes.
        headerView.setText(getContext().getResources().getString(R.string.haf_trainsearch_overview_header) + " \"" + this.request.getStartName() + "\"");
    }

    /**
     * Posts a RefreshResultsTask; called by ResultsCallback once results arrive.
     */
    final void getRequest() {
        postToUi(new RefreshResultsTask(this));
    }

    void showMessage(String message) {
        postToUi(new ShowMessageTask(this, message));
    }

    synchronized void setProgress(boolean progress) {
        postToUi(new SetProgressTask(this, progress));
    }

    /**
     * Callers pass code 7 with the overview as parent for a tapped row, or 9 with the request
     * screen for the single result.
     */
    final void openConnection(Connection3 connection, BaseDialogFragment parentFragment, int requestCode) {
        JourneyDetailsScreen detailsScreen = new JourneyDetailsScreen(talnolorContext, parentFragment, connection, null);
        this.talnolorContext.getNavigator().showScreenForResult(detailsScreen, this, requestCode);
    }

}
