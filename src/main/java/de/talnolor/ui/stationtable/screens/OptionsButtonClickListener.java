/*
 * Click handler shared by every options control on the request screen. It opens the direction
 * search when showsAnabDirectionOnly is set, and the full options screen otherwise.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.app.AppConfig;

class OptionsButtonClickListener implements View.OnClickListener {

    final StationTableRequestScreen chooser;

    OptionsButtonClickListener(StationTableRequestScreen chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.getInstance().showsAnabDirectionOnly()) {
            chooser.showDirectionSearch();
        }
        else {
            chooser.showOptionsScreen();
        }
    }
}
