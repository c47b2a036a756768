package de.talnolor.data.rss;

class RssSyncTask implements Runnable {

    final RssSyncService syncService;

    RssSyncTask(RssSyncService service) {
        syncService = service;
    }

    /**
     * The store is set before sync starts so that the sync can use it.
     */
    @Override
    public void run() {
        // Provide a database reference to the sync service.
        syncService.store = new RssDatabase(syncService);

        // Start the sync.
        RssSyncService.access$4200(syncService, syncService);
    }

}
