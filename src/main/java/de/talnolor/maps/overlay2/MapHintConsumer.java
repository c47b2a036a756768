package de.talnolor.maps.overlay2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;

import java.util.concurrent.BlockingQueue;

/**
 * reads hints from a queue and displays them on the map as a text view;
 * blocks while the queue is empty
 */
public abstract class MapHintConsumer<T extends MapHint> implements Runnable {

    private Context context;
    private BlockingQueue<T> hintQueue;
    private boolean running = true;
    ViewGroup container;
    /**
     * Compared by identity, so an equal but distinct hint is shown rather than ending the loop.
     */
    private final T poisonHint;
    TextView hintView;

    public MapHintConsumer(Context context, BlockingQueue<T> hintQueue, @NonNull T poisonHint, ViewGroup container) {
        this.context = context;
        this.hintQueue = hintQueue;
        this.container = container;
        this.poisonHint = poisonHint;
    }

    /**
     * takes hints from the queue and shows them until the poison hint is taken
     * or the consumer is stopped; the poison hint is put back into the queue
     */
    @Override
    public void run() {
        // Inflated without attaching; HintTextUpdater adds it to the container on the main thread.
        hintView = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_view_map_notification, container, false);
        while (running) {
            try {
                final T hint = hintQueue.take();
                if (hint != poisonHint) {
                    show(hint);
                } else {
                    // Put back so any other consumer of the same queue also sees it and stops.
                    hintQueue.put(poisonHint);
                    break;
                }
            } catch (Exception e) {
                // Errors, interrupts included, are logged and the loop continues. running is
                // checked only between takes, so stop() does not wake a blocked take.
                Log.e("MapHintConsumer", e.getMessage(), e);
            }
        }
    }

    public void stop() {
        running = false;
        hideView();
    }

    protected abstract void show(T hint);

    /**
     * View changes are posted to the main looper because views may only be touched there. Without
     * a container nothing is shown.
     */
    protected void showText(String text) {
        if (container != null) {
            new Handler(Looper.getMainLooper()).post(new HintTextUpdater(this, text));
        }
    }

    protected void hideView() {
        if (container != null) {
            new Handler(Looper.getMainLooper()).post(new HintRemoveRunnable(this));
        }
    }


}
