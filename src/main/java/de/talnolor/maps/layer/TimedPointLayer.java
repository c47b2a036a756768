/*
 * Point layer for a journey. Its point is taken once at construction from the journey's path for
 * the current system time and is not recomputed afterwards.
 */
package de.talnolor.maps.layer;

import android.support.annotation.NonNull;

import de.talnolor.data.Journey;

public class TimedPointLayer extends PointLayer {

	private Journey connection;

	public TimedPointLayer(@NonNull Journey j) {
		super(j.getPath(System.currentTimeMillis(), null, true));
		this.connection = j;
	}

	public Journey getConnection() {
		return connection;
	}
}
