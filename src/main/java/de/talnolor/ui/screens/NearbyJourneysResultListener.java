/*
 * Receives the callbacks of the nearby search and passes them to the screen. The found journeys go
 * to the adapter. Service and network errors become message text that is posted to the UI thread.
 * Finishing or cancelling hides the progress bar.
 */
package de.talnolor.ui.screens;

import java.util.List;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Journey;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.nearby.SearchListener;
import de.talnolor.utils.ErrorMessages;

class NearbyJourneysResultListener implements SearchListener {
   final NearbyJourneysScreen owner;

   NearbyJourneysResultListener(NearbyJourneysScreen owner) {
      this.owner = owner;
   }

   @Override
   public void onResult(List<Journey> list) {
      owner.adapter.setJourneys(list);
   }

   @Override
   public void onServiceResult(ServiceResult serviceResult) {
      // Both error paths build the text here and show it through ErrorMessageTask, which also
      // hides the progress bar.
      showMessage(ErrorMessages.getFullErrorText(owner.talnolorContext.getContext(), serviceResult));
   }

   @Override
   public void onNetworkError(NetworkException e) {
      showMessage(ErrorMessages.getErrorMessage(owner.talnolorContext.getContext(), e));
   }

   private void showMessage(CharSequence message) {
      owner.postToUi(new ErrorMessageTask(this, message));
   }

   @Override
   public void onData(byte[] bytes) {
   }

   @Override
   public void onFinished() {
      owner.setLoading(false);
   }

   @Override
   public void onCancelled() {
      owner.setLoading(false);
   }
}
