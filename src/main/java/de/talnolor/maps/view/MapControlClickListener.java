/*
 * Asks the content's model to refresh its modes on click.
 */
package de.talnolor.maps.view;

import android.view.View;

class MapControlClickListener implements View.OnClickListener {

    final DefaultMapContent mapContent;

    MapControlClickListener(DefaultMapContent mapContent) {
        this.mapContent = mapContent;
    }

    @Override
    public void onClick(View v) {
        mapContent.model.refreshModes();
    }

}
