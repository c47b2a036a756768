/*
 * Lets the user pick one location from the candidates that a search for an entered location
 * returns. The caller sets the location and result listener, then the screen is resumed. The first
 * resume starts a LocationLoadTask thread that queries the server and then either reports a single
 * match directly or fills the list for selection. loadState is read and changed under this
 * object's lock, so resumes and repeated calls start at most one search at a time.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.search.callback.RequestCallback;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.ValueListener;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.ui.adapter.VerifyLocationAdapter;

import java.util.Vector;

public class LocationListScreen extends BaseDialogFragment implements ValueListener {
   private ListView listView;
   VerifyLocationAdapter adapter;
   de.talnolor.data.Location2 location;

   int searchMode;

   String searchProfile;

   String requestTitle;

   /**
    * -1 means there is no id; the load task then searches by location only.
    */
   int locationId = -1;

   LoadState loadState = LoadState.INITIAL;

   RequestCallback listener;
   int listenerMode;

   /**
    * Screen shown again when the user goes back or nothing was found.
    */
   BaseDialogFragment returnScreen;

   ViewGroup emptyView;

   /**
    * Requester of the current search. Each search replaces it so the back command can cancel the
    * latest one.
    */
   HttpRequester cancelHandle;

   public LocationListScreen(AppContextProvider appContext,
                             BaseDialogFragment returnScreen, String requestTitle) {
      super(appContext);
      this.returnScreen = returnScreen;
      this.requestTitle = requestTitle;
      setItemListener(new VerifyListScreenTaskListener(this));
      adapter = new VerifyLocationAdapter(talnolorContext, true);

   }

   public LocationListScreen(AppContextProvider appContext, BaseDialogFragment returnScreen) {
      // The default profile becomes the request title here.
      this(appContext, returnScreen, appContext.getTalnolorApp().getDefaultProfile());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.haf_screen_verifylist, parent, false);
      emptyView = (ViewGroup) root.findViewById(android.R.id.empty);

      listView = (ListView) root.findViewById(R.id.list_locations);
      listView.setAdapter(adapter);

      if (emptyView != null) {
         listView.setEmptyView(emptyView);
      }

      // Must run after listView is assigned, because the helper does nothing while it is null.
      setupListClickListener();

      return root;
   }

   private void setupListClickListener() {
      if (listView != null) {
         listView.setOnItemClickListener(new LocationItemClickListener(this));
      }
   }

   @Override
   public boolean allowsBack() {
      return true;
   }

   /**
    * starts query on resume, if the loading thread has not yet been started.
    */
   @Override
   public void markResumed() {
      super.markResumed();
      synchronized (this) {
         // Only the first resume starts a search. A resume while the search is running, or after
         // it is done, just refreshes the list.
         if (loadState == LoadState.INITIAL) {
            startSearch();
         }
      }
      adapter.scheduleRefresh();
   }

   @Override
   public void markPaused() {
      super.markPaused();
      adapter.notifyChanged();
   }

   @Override
   public void onValueChanged(int screenMode) {
      // Mode 1 goes back to the return screen and mode 0 shows this screen again; any other value
      // is ignored.
      switch (screenMode) {
         case 1:
            talnolorContext.getTalnolorApp().showScreen(returnScreen, returnScreen, requestTitle, 9);
            break;
         case 0:
            talnolorContext.getTalnolorApp().showScreen(this, this, requestTitle, 9);
            break;
      }
   }

   public void selectLocation(de.talnolor.data.Location2 selLoc,
                              RequestCallback listener, int listenerMode) {
      // Search mode 0 lets the load task hand a single match straight to the listener, with no
      // list shown.
      setLocation(selLoc, listener, listenerMode, 0, null);
   }

   public void setLocation(de.talnolor.data.Location2 value, RequestCallback listener, int listenerMode,
                           int searchMode, String searchProfile) {
      // The id is reset with every new location, so an id from an earlier request is never reused.
      location = value;
      locationId = -1;
      this.searchMode = searchMode;
      this.searchProfile = searchProfile;

      this.listener = listener;
      this.listenerMode = listenerMode;
      // Empties the list so candidates from a previous location are not shown while the new search
      // runs.
      adapter.setItems(new Vector<de.talnolor.data.Location2>());
      // An existing title is kept; the location's name is used only when no title is set yet.
      if (value != null && TextUtils.isEmpty(getTitle())) {
         setTitle((value.getName()));
      }
   }

   /**
    * records the loading result.
    */
   public void setResults(Vector<de.talnolor.data.Location2> results) {
      synchronized (this) {
            adapter.setItems(results);
            // Marking DONE lets a later startSearch run again, while markResumed will no longer
            // start one.
            loadState = LoadState.DONE;
      }
   }

   /**
    * loads possible locations from the server, unless a search is already running.
    */
   public void startSearch() {
      synchronized (this) {
         // A second call while a search is running does nothing, so two threads never load at
         // once.
         if (loadState != LoadState.RUNNING) {
            loadState = LoadState.RUNNING;

            cancelHandle = RequesterFactory.create(talnolorContext.getContext());
            Thread thread = new Thread(new LocationLoadTask(this, cancelHandle));
            thread.start();
         }
      }
   }

}
