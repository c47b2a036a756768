/*
 * Carries one changed key and, when applied to a LayerChangeListener, calls its onLayerChanged
 * with that key.
 */
package de.talnolor.maps.overlay2;

import de.talnolor.utils.ItemAction;

class ChangedNotifier implements ItemAction<LayerChangeListener> {
    final String key;
    final QuickSelectionManager manager;

    ChangedNotifier(QuickSelectionManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void accept(LayerChangeListener item) {
        item.onLayerChanged(key);
    }
}
