/*
 * Runnable posted by refreshOptionSummary that shows a description of the current search options.
 * In complex-button mode the text goes into the complex button's summary and the description view
 * is hidden. Otherwise the description view gets the text, and its visibility and the options
 * toggle both follow the description's computed visibility.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.JourneyDescription;

class OptionSummaryUpdater implements Runnable {

    final StationTableRequestScreen chooser;

    OptionSummaryUpdater(StationTableRequestScreen chooser) {
        this.chooser = chooser;
    }

    @Override
    public void run() {
        JourneyDescription description = new JourneyDescription(chooser.getContext(), chooser.searchOptions);

        // Complex-button mode wins over every other setting, and the description view is hidden in
        // this mode.
        if (AppConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {
            CharSequence text = OptionDescriptionView.getDescriptionText(description, chooser.getContext().getResources());
            chooser.optionsComplexButton.setSummaryText(text);
            chooser.optionsDescription.setVisibility(View.GONE);
        }

        else {
            int optionVisibility = OptionDescriptionView.getDescriptionVisibility(description);

            chooser.optionsDescription.setDescriptionText(OptionDescriptionView.getDescriptionText(description, chooser.getContext().getResources()));

            // The description view shows the computed visibility only when the config allows it;
            // otherwise it stays gone.
            if (AppConfig.getInstance().showsRequestOptionDescription() || AppConfig.getInstance().showsAnabDirectionOnly()) {
                chooser.optionsDescription.setVisibility(optionVisibility);
            }
            else {
                chooser.optionsDescription.setVisibility(View.GONE);
            }

            // The toggle follows the computed visibility even when the description view itself is
            // hidden by config. For example, when the description is VISIBLE but the config hides
            // it, the toggle is still checked.
            if (chooser.optionsToggle != null && optionVisibility == View.VISIBLE) {
                chooser.optionsToggle.setChecked(true);
            }
            else if (chooser.optionsToggle != null) {
                chooser.optionsToggle.setChecked(false);
            }
        }
    }
}
