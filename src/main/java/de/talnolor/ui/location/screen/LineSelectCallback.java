/*
 * Receives line clicks from the product list and, through screen navigation, shows a
 * LineInfoScreen for the clicked line's MessageInfo.
 */
package de.talnolor.ui.location.screen;

import android.view.View;

import de.talnolor.data.model.MessageInfo;
import de.talnolor.ui.location.adapter.LineClickCallback;
import de.talnolor.ui.screens.LineInfoScreen;

class LineSelectCallback implements LineClickCallback {
    final StationInfoFragment fragment;

    LineSelectCallback(StationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLineClick(View source, MessageInfo line) {
        LineInfoScreen lineScreen = new LineInfoScreen(this.fragment.talnolorContext, this.fragment.host, line);
        // The screen is shown on the fragment's host, which is the fragment itself when no host
        // was given; the source view is not used.
        this.fragment.talnolorContext.getScreenNavigation().showScreen(lineScreen, this.fragment.host, 7);
    }
}
