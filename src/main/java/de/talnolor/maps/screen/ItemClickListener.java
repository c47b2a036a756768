/*
 * Handles taps on the network map list. A package that is still downloading is ignored, and a
 * zipped package that is not yet available starts its download. Any other package opens in a
 * NetworkMapScreen titled with its name.
 */
package de.talnolor.maps.screen;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.maps.overlay2.MapPackage;
import de.talnolor.utils.AppUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final NetworkMapHost screen;

    ItemClickListener(NetworkMapHost screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MapPackage item = (MapPackage) screen.adapter.getItem(position);
        if (!item.isDownloading()) {
            if (item.hasZipUri() && !item.isAvailable()) {
                // DataChangeListener redraws the list on the main thread once the download reports
                // back, while the notify call below redraws it right away.
                item.startDownload(screen.talnolorContext, new DataChangeListener(screen));
                screen.adapter.notifyDataSetChanged();
            } else if (AppUtils.testEnabled) {
                NetworkMapScreen map = new NetworkMapScreen(screen.talnolorContext, screen, item);
                map.setTitle(item.getName());
                screen.talnolorContext.getTalnolorApp().showScreen(map);
            } else {
                NetworkMapScreen map = new NetworkMapScreen(screen.talnolorContext, screen, item);
                map.setTitle(item.getName());
                screen.talnolorContext.getTalnolorApp().showScreen(map, screen, "networkmaps", 7);
            }
        }
    }
}
