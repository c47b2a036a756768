package de.talnolor.ui.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.request.nearby.SearchRequest;
import de.talnolor.data.request.nearby.SearchTask;
import de.talnolor.data.request.nearby.SearchTaskFactory;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.adapter.NearbyJourneyAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.BaseFrameworkHelper;

/**
 * Shows journeys near a given location. Each time its view is created, it builds the list, wires
 * row taps to station requests, and starts a search around the location.
 * NearbyJourneysResultListener fills the adapter and reports errors. Progress changes are posted
 * to the UI thread so the search callbacks can change them from any thread.
 */
public class NearbyJourneysScreen extends BaseDialogFragment {

   private ViewGroup rootView;
   private Location2 location;
   ProgressBar progressBar;

   NearbyJourneyAdapter adapter;

   public NearbyJourneysScreen(AppContextProvider appContext, BaseDialogFragment parent, Location2 location) {
      super(appContext);
      this.location = location;
      setItemListener(new BaseFrameworkHelper(appContext, this, parent));
      adapter = new NearbyJourneyAdapter(appContext);
   }

   @Override
   public View getContentView() {
      // Null until onCreateView has run.
      return rootView;
   }

   @SuppressLint("WrongViewCast")
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_nearby_journeys, parent, false);

      CustomListView list = (CustomListView) rootView.findViewById(R.id.result_list);
      list.setAdapter(adapter);
      list.setOnItemClickListener(new NearbyJourneyClickListener(this));

      // The progress bar must be found before loading starts, because setLoading's posted task
      // uses it.
      progressBar = (ProgressBar) rootView.findViewById(R.id.progress_load);

      // A new search starts every time the view is recreated.
      loadNearbyJourneys();

      return rootView;
   }

   private void loadNearbyJourneys() {
      SearchRequest searchRequest = new SearchRequest();
      searchRequest.setLocation(location);
      searchRequest.setRadius(5000);

      SearchTask task = SearchTaskFactory.createTask(getContext(), searchRequest);
      task.setListener(new NearbyJourneysResultListener(this));
      // Loading is shown before the task starts, so a fast finish cannot be overtaken by a later
      // show.
      setLoading(true);

      task.start();
   }

   void setLoading(boolean loading) {
      // Posted instead of set directly, since callers may be search callbacks off the UI thread.
      postToUi(new NearbyProgressVisibilityTask(this, loading));
   }

}
