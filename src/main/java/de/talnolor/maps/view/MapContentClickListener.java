/*
 * Restores the map area of the content's screen on click.
 */
package de.talnolor.maps.view;

import android.view.View;

class MapContentClickListener implements View.OnClickListener {

    final DefaultMapContent mapContent;

    MapContentClickListener(DefaultMapContent mapContent) {
        this.mapContent = mapContent;
    }

    @Override
    public void onClick(View v) {
        mapContent.screen.restoreMapArea();
    }

}
