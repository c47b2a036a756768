/*
 * Listener added by MapScreenRunnable. It reacts to screen changes only while the activity has a
 * map screen.
 */
package de.talnolor.app;

class ScreenChangeForwarder implements ScreenChangeListener {
    final MapScreenRunnable parent;

    ScreenChangeForwarder(MapScreenRunnable parent2) {
        parent = parent2;
    }

    @Override
    public void onScreenChanged(String screen, String stackName) {
        if (parent.task.activity.getMapScreen() != null) {
            "livemap".equals(screen);
            "livemap".equals(stackName);
        }
    }
}
