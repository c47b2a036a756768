/*
 * Writes the radio choice into the filter at once: the include button sets include mode, and any
 * other checked id sets exclude mode.
 */
package de.talnolor.ui.screens;

import android.widget.RadioGroup;

import de.talnolor.android.R;

class LineFilterRadioListener implements RadioGroup.OnCheckedChangeListener {

    final LineFilterScreen<?> screen;

    LineFilterRadioListener(LineFilterScreen<?> screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Wichtig: Auswahl ist immer synchron mit Filter!
        screen.filter.setJourneyFilterLinesInclude(checkedId == R.id.line_filter_include);
    }

}
