/*
 * Receives loaded map items from LocationLoader and hands them to the main looper as a
 * MapDataUpdateTask. Errors and interruptions do nothing, so the current overlay stays as it is.
 */
package de.talnolor.maps.livemap;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.maps.MapItem;
import de.talnolor.maps.overlay2.LoadCallback;

import java.util.Vector;

class MapDataCallback implements LoadCallback {
	final MapLayerManager manager;

	MapDataCallback(MapLayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void onError() {

	}

	@Override
	public void onInterrupted() {

	}

	@Override
	public void onResult(Vector<MapItem> vector) {
		new Handler(Looper.getMainLooper()).post(new MapDataUpdateTask(this, vector));
	}
}
