/*
 * On click, builds a share export job for the fragment's location and runs it through a new
 * ExportDispatcher bound to the fragment's context.
 */
package de.talnolor.ui.location.screen;

import android.view.View;

import de.talnolor.export.ExportDispatcher;
import de.talnolor.export.ExportJob;

class ShareClickListener implements View.OnClickListener {
    final StationInfoFragment fragment;

    ShareClickListener(StationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ExportJob.createShareLocation(this.fragment.getContext(), this.fragment.location)
                .execute(new ExportDispatcher(this.fragment.getContext()));
    }
}
