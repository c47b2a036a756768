package de.talnolor.maps.overlay;

import java.util.Comparator;

/**
 * Orders overlays by ascending z-index, so higher ones are drawn later, on top.
 */
class ZOrderComparator implements Comparator<Overlay> {
    final OverlayList list;

    ZOrderComparator(OverlayList list) {
        this.list = list;
    }

    @Override
    public int compare(Overlay a, Overlay b) {
        return Integer.compare(a.getZIndex(), b.getZIndex());
    }
}
