/*
 * When the running remote search completes, starts a new search task on its own thread for the
 * adapter's current query and stores it as the adapter's remote search.
 */
package de.talnolor.android;

class ReloadCallback implements CompletionListener {

   private final boolean threaded;

   final LocationSearchAdapter adapter;

   ReloadCallback(LocationSearchAdapter adapter, boolean threaded) {
      this.adapter = adapter;
      this.threaded = threaded;
   }

   @Override
   public void onFinished() {
      adapter.remoteSearch = new LocationSearchTask(adapter, adapter.query, threaded);
      new Thread(adapter.remoteSearch).start();
   }
}
