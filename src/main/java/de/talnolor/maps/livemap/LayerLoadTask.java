/*
 * Runs on the manager's scheduled executor to restart loading. It interrupts and replaces both the
 * tile-layer thread and the location loader, then shows a loading hint.
 */
package de.talnolor.maps.livemap;

import de.talnolor.android.R;
import de.talnolor.maps.overlay2.LocationLoader;

class LayerLoadTask implements Runnable {
	final MapLayerManager manager;

	LayerLoadTask(MapLayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.layerThread != null)
			manager.layerThread.interrupt();
		manager.layerThread = new LayerLoaderThread(manager);
		manager.layerThread.start();

		if (manager.currentLoader != null)
			manager.currentLoader.interrupt();
		manager.currentLoader = new LocationLoader(manager.app.getContext(), new MapDataCallback(manager), manager.mapConfig, manager.modeManager);

		// The hint appears only when prepareRequests reports that there is something to request.
		if (manager.currentLoader.prepareRequests())
			manager.mapScreen.showHint(R.string.haf_map_notification_loading, manager.currentLoader);
		// Clearing scheduledTask lets scheduleLoad queue the next run; until then, new load
		// requests are dropped.
		manager.scheduledTask = null;
	}

}
