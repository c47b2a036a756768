/*
 * Runs as a TimerTask that calls a SelectionListener with the stored delayMs value. The call is
 * either posted to the main looper through MainThreadPoster or made directly on the timer's
 * thread. The one-argument constructor uses 0 and the main thread.
 */
package de.talnolor.framework;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.main.SelectionListener;

import java.util.TimerTask;

public class DelayedCallback extends TimerTask {
	SelectionListener target;
	int delayMs = 0;
	private boolean onMainThread;

	public DelayedCallback(SelectionListener target) {
		this(target, 0, true);
	}

	public DelayedCallback(SelectionListener target, int delayMs, boolean onMainThread) {
		this.target = target;
		this.delayMs = delayMs;
		this.onMainThread = onMainThread;
	}

    @Override
    public void run() {
		if (onMainThread) {
		    Handler handler = new Handler(Looper.getMainLooper());
		    handler.post(new MainThreadPoster(this));
        } else {
			target.onSelected(delayMs);
		}
	}
}
