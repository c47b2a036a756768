/*
 * Runs on the UI thread to show a search error message, but only while the nearby screen is
 * visible.
 */
package de.talnolor.ui.screens;

class ErrorMessageTask implements Runnable {
   final NearbyJourneysResultListener owner;
   final CharSequence message;

   ErrorMessageTask(NearbyJourneysResultListener owner, CharSequence message) {
      this.owner = owner;
      this.message = message;
   }

   @Override
   public void run() {
      if (owner.owner.isVisible()) {
         owner.owner.talnolorContext.getTalnolorApp().showMessage(message.toString(), false);
      }
      // The progress bar is hidden even when the message was skipped.
      owner.owner.setLoading(false);
   }
}
