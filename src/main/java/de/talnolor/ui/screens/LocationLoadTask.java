/*
 * Loads the candidate locations for a LocationListScreen on a background thread and decides what
 * the user sees next. If the screen has a location id, it first queries by id and keeps the answer
 * only when it is a single location with the same name. Otherwise it queries by the location
 * itself. After every query it checks the cancel handle, and a cancelled search ends silently.
 * Network errors show an error dialog. A startup error shows the update prompt for the update
 * code, and for any other code the location query is tried once more. The outcome either reports
 * one match to the listener, shows the list for selection, or posts the no-locations dialog.
 */
package de.talnolor.ui.screens;

import java.util.Vector;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.framework.UpdatePrompt;
import de.talnolor.main.RequestDispatcher;
import de.talnolor.main.StartupException;
import de.talnolor.net.HttpRequester;
import de.talnolor.utils.NetworkErrorFactory;

class LocationLoadTask implements Runnable {
   final LocationListScreen owner;

   private HttpRequester cancelHandle;

   public LocationLoadTask(LocationListScreen owner, HttpRequester cancelHandle) {
      this.owner = owner;
      this.cancelHandle = cancelHandle;
   }

   @Override
   public void run() {
      Vector<Location2> result = null;
      try {

         // Cancelled before any request, so nothing is loaded or shown.
         if (cancelHandle.isCancelled()) {
            return;
         }

         if (owner.locationId != -1) {
            de.talnolor.data.Location2 stopLocation = new de.talnolor.data.Location2("" + owner.locationId);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.setOrigin(stopLocation);
            requestOptions.setFlags(owner.searchMode);
            requestOptions.addValuesFromString(owner.searchProfile);

            result = RequestDispatcher.query(owner.getContext(), cancelHandle, requestOptions);
            if (cancelHandle.isCancelled()) {
               return;
            }
            // An id answer with, say, two locations or a different name is dropped, and the query
            // by location below runs instead.
            if (result == null || result.size() != 1 || !result.elementAt(0).getName().equals(owner.location.getName())) {
               result = null;
            }
         }


         // Also runs when there was no id, since result is still null then.
         if (result == null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.setOrigin(owner.location);
            requestOptions.setFlags(owner.searchMode);
            requestOptions.addValuesFromString(owner.searchProfile);

            result = RequestDispatcher.query(owner.getContext(), cancelHandle, requestOptions);
         }
         if (cancelHandle.isCancelled()) {
            return;
         }
      } catch (NetworkException e) {
         // After a cancel, the error is swallowed, because the user has already left.
         if (!cancelHandle.isCancelled()) {
            owner.talnolorContext.getTalnolorApp().showDialog(NetworkErrorFactory.createNetworkError(owner.talnolorContext, e, owner, 1));
         }
         return;
      } catch (StartupException e) {

         if (cancelHandle.isCancelled()) {
            return;
         }

         // The update code gets the update prompt instead of a retry.
         if (UpdatePrompt.updateCode.equals(e.getCode())) {
            UpdatePrompt.showUpdatePrompt(owner.talnolorContext, owner, 1);
            return;
         }


         try {
            // Any other startup code retries the query by location once; result is still null
            // here, since the failing query never assigned it.
            if (result == null) {
               RequestOptions requestOptions = new RequestOptions();
               requestOptions.setOrigin(owner.location);
               requestOptions.setFlags(owner.searchMode);
               requestOptions.addValuesFromString(owner.searchProfile);

               result = RequestDispatcher.query(owner.getContext(), cancelHandle, requestOptions);
            }
            if (cancelHandle.isCancelled()) {
               return;
            }
         } catch (NetworkException retryError) {
            if (!cancelHandle.isCancelled()) {
               owner.talnolorContext.getTalnolorApp().showDialog(NetworkErrorFactory.createNetworkError(owner.talnolorContext, retryError, owner, 1));
            }
            return;
         } catch (StartupException retryError) {
            if (cancelHandle.isCancelled()) {
               return;
            }

            // A second startup error leaves result null, which leads to the no-locations dialog.
            result = null;
         }
      } finally {
         // Runs on every exit, cancelled ones included, so the screen never stays RUNNING and a
         // later startSearch can run.
         owner.loadState = LoadState.DONE;
      }

      // A single match goes straight back only in search mode 0; in other modes it is shown as a
      // one-row list.
      if (result != null && result.size() == 1
            && owner.searchMode == 0) {
         // one location was found, return to caller
         if (owner.location != null && owner.location.getTypeIndex() == 101) {
            // For an input of type index 101, the match takes the input's name as alias and its
            // display name as name, and keeps type 101.
            de.talnolor.data.Location2 loc = result.elementAt(0);
            loc.setAlias(owner.location.getName());
            loc.setName(owner.location.getDisplayName());
            loc.setTypeIndex(101);
         }

         // The return screen is pushed before the listener is called, so the listener acts with
         // that screen in front.
         owner.talnolorContext.getTalnolorApp().pushScreen(owner.returnScreen, owner, null, 9);

         owner.listener.onResult(result.elementAt(0), owner.listenerMode);
      } else if (result != null && result.size() > 0) {
         // multiple locations were found, show selection screen
         owner.setResults(result);
         // setResults fills the adapter and marks DONE before the screen is shown with the
         // candidates.
         owner.talnolorContext.getTalnolorApp().showScreen(owner, owner, owner.requestTitle, 9);
      } else {
         // no locations were found, show "return" dialog
         owner.postToUi(new NoLocationsDialogTask(this));
      }

   }
}
