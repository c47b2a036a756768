package de.talnolor.maps.overlay2;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import de.talnolor.data.TalnolorDataTypes;

import java.util.concurrent.BlockingQueue;

/**
 * The simplest possible hint consumer
 */
public class SimpleMapHintConsumer extends MapHintConsumer<MapHint> {
    /**
     * Constructor
     *
     * @param context            Context to be used
     * @param observe            Tells which kind of hint is observed
     * @param mapHintQueue       The hint queue to observe
     * @param externalContainers Additional container view to show hints
     */
    public SimpleMapHintConsumer(Context context, TalnolorDataTypes.MapHintType observe, BlockingQueue<MapHint> mapHintQueue, ViewGroup externalContainers) {
        // The template hint carries only the observed type. Its empty text is a placeholder.
        super(context, mapHintQueue, new MapHint(observe, "" /* = placeholder*/), externalContainers);
    }

    /**
     * Blocks the consumer thread for 1.5 seconds per hint. An interrupted sleep is logged and the
     * hint is still hidden.
     */
    @Override
    protected void show(MapHint hint) {
        showText(hint.getText());
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
            Log.i("SimpleMapHintConsumer", e.getMessage(), e);
        }
        hideView();
    }
}
