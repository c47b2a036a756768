/*
 * Routes short status hints and background tasks to consumer threads that show them in a given
 * view. Producers on any thread put MapHint or RunnableMapHint objects into unbounded blocking
 * queues, one per type. startHandlers starts one consumer thread per MapHintType, each draining
 * its type's queue, and stopHandlers stops them. Queues outlive the consumers, so items posted
 * while no consumer runs wait for the next startHandlers.
 */
package de.talnolor.maps.livemap;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.overlay2.MapHint;
import de.talnolor.maps.overlay2.MapHintConsumer;
import de.talnolor.maps.overlay2.RunnableMapHint;
import de.talnolor.maps.overlay2.RunnableMapHintConsumer;
import de.talnolor.maps.overlay2.SimpleMapHintConsumer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MapHintManager {

    private AppContextProvider app;

    /**
     * LIVEMAP and NOTIFICATION queues, created up front so that hints posted before startHandlers
     * are kept.
     */
    private Map<TalnolorDataTypes.MapHintType, BlockingQueue<MapHint>> hintQueues;

    /**
     * A separate map, because its entries carry a Runnable; it holds the BACKGROUND_TASK queue.
     */
    private Map<TalnolorDataTypes.MapHintType, BlockingQueue<RunnableMapHint>> taskQueues;

    /**
     * Consumers started by startHandlers, kept so that stopHandlers can stop them.
     */
    private List<MapHintConsumer> tasks;

    public MapHintManager(AppContextProvider app) {
        this.app = app;
        tasks = new LinkedList<>();
        hintQueues = new HashMap<>();
        hintQueues.put(TalnolorDataTypes.MapHintType.LIVEMAP, new LinkedBlockingQueue<MapHint>());
        hintQueues.put(TalnolorDataTypes.MapHintType.NOTIFICATION, new LinkedBlockingQueue<MapHint>());
        taskQueues = new HashMap<>();
        taskQueues.put(TalnolorDataTypes.MapHintType.BACKGROUND_TASK, new LinkedBlockingQueue<RunnableMapHint>());
    }

    /**
     * Posts a hint of the provided type, taking its text from a string resource.
     * 
     * @param type
     *            MapHintType
     * @param message
     *            String resource id
     */
    public void postHintResource(TalnolorDataTypes.MapHintType type, int message) {
        postHint(type, app.getContext().getString(message));
    }

    public void postHint(TalnolorDataTypes.MapHintType type, String message) {
        try {
            // put on an unbounded LinkedBlockingQueue does not block; a type without a hint queue,
            // such as BACKGROUND_TASK, makes get return null, and the resulting exception is only
            // logged.
            hintQueues.get(type).put(new MapHint(type, message));
        } catch (Exception exception) {
            Log.i("MapHintManager", exception.getMessage(), exception);
        }
    }

    public void postBackgroundTaskResource(int text, @NonNull Runnable runnable) {
        postBackgroundTask(app.getContext().getString(text), runnable);
    }

    public void postBackgroundTask(String text, @NonNull Runnable runnable) {
        try {
            taskQueues.get(TalnolorDataTypes.MapHintType.BACKGROUND_TASK).put(new RunnableMapHint(TalnolorDataTypes.MapHintType.BACKGROUND_TASK, text, runnable));
        } catch (Exception exception) {
            Log.i("MapHintManager", exception.getMessage(), exception);
        }
    }

    private MapHintConsumer createHandler(TalnolorDataTypes.MapHintType type, ViewGroup view) {
        MapHintConsumer handler;
        BlockingQueue<MapHint> queue;
        switch(type) {
            case LIVEMAP:
                // Reuses the existing queue, so hints posted before the consumer started are
                // delivered; a missing queue is created and stored.
                queue = hintQueues.containsKey(type) ? hintQueues.get(type) : new LinkedBlockingQueue<MapHint>();
                hintQueues.put(type, queue);
                handler = new SimpleMapHintConsumer(app.getContext(), type, queue, view);
                break;
            case NOTIFICATION:
                queue = hintQueues.containsKey(type) ? hintQueues.get(type) : new LinkedBlockingQueue<MapHint>();
                hintQueues.put(type, queue);
                handler = new SimpleMapHintConsumer(app.getContext(), type, queue, view);
                break;
            case BACKGROUND_TASK:
                BlockingQueue<RunnableMapHint> queueBt = taskQueues.containsKey(type) ? taskQueues.get(type) : new LinkedBlockingQueue<RunnableMapHint>();
                taskQueues.put(type, queueBt);
                handler = new RunnableMapHintConsumer(app, type, queueBt, view);
                break;
            default:
                // Any other MapHintType value throws here, which ends startHandlers after the
                // consumers already started.
                throw new IllegalArgumentException("MapHintType " + type + " is not supported");
        }
        return (handler);
    }

    public void startHandlers(ViewGroup view) {
        // One consumer per enum value, so createHandler must handle every MapHintType.
        TalnolorDataTypes.MapHintType[] types = TalnolorDataTypes.MapHintType.values();
        for (TalnolorDataTypes.MapHintType type : types) {
            MapHintConsumer handler = createHandler(type, view);
            tasks.add(handler);
            // Each consumer runs on its own new thread; calling startHandlers twice without
            // stopHandlers gives two consumers per queue.
            new Thread(handler).start();
        }
    }

    public void stopHandlers() {
        // Each consumer is only told to stop; its thread ends on its own, while the list is
        // emptied at once.
        for (MapHintConsumer task : tasks) {
            task.stop();
        }
        tasks.clear();
    }
}
