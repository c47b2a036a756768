/*
 * Passes a key/value screen change to each ScreenChangeListener in the app's taskList, in the
 * list's iteration order. Each listener receives the same key and value.
 */
package de.talnolor.app;

import java.util.Iterator;

class ListenersNotifier implements Runnable
{
    final TalnolorBaseApp app;
    final String key;
    final String value;
    
    ListenersNotifier(TalnolorBaseApp app, String key, String value) {
        this.app = app;
        this.key = key;
        this.value = value;
    }
    
    @Override
    public void run() {
        Iterator<ScreenChangeListener> it = app.taskList.iterator();
        while (it.hasNext())
        {
            ScreenChangeListener l = it.next();
            l.onScreenChanged(key, value);
        }
    }
}
