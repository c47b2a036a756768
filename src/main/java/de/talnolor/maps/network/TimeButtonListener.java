/*
 * Opens a time picker when the time button is clicked. The picker starts from the stored
 * date-time, or from a new DateTime when none is stored. A TimeSelectionCallback stores the chosen
 * time, then calls postSummaryUpdate, which queues a TimeSummaryUpdater on the main thread to
 * refresh the button's summary text.
 */
package de.talnolor.maps.network;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.data.DateTime;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.screens.TimePickerDialogFragment;
import de.talnolor.ui.view.ComplexButton;

/**
 * Click listener for the time button.
 */
class TimeButtonListener implements View.OnClickListener {

    final QuickSelectionAdapter adapter;
    ComplexButton button;

    TimeButtonListener(QuickSelectionAdapter parent, @NonNull ComplexButton btn) {
        adapter = parent;
        button = btn;
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BaseDialogFragment dlgFragment = adapter.app.getTalnolorApp().getDialogHost(false);
        adapter.app.getTalnolorApp().showScreen(new TimePickerDialogFragment(adapter.app, dlgFragment,
                new TimeSelectionCallback(this, dlgFragment),
                adapter.layerSettings.getDateTime() == null ? new DateTime() : adapter.layerSettings.getDateTime(), true));
    }

    /**
     * Posts to the main looper so that the button is changed on the UI thread, whichever thread
     * the selection callback arrives on.
     */
    final void postSummaryUpdate() {
        new Handler(Looper.getMainLooper())
                .post(new TimeSummaryUpdater(this));
    }

}
