/*
 * Asks the JVM for a garbage collection; MapView runs it on a new thread after detaching from the
 * window.
 */
package de.talnolor.maps.view;

class GarbageCollectRunnable implements Runnable
{
    final MapView view;

    GarbageCollectRunnable(MapView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        System.gc();
    }
}
