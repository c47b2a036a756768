/*
 * Lets the user pick a destination. A click opens a location search screen for a result, with this
 * object as its callback, and the picked location is then searched through the take-me view. The
 * fragment current at click time is stored in fragment so that onResult can return to it, which
 * means onResult depends on openPicker having run first.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.search.callback.RequestCallback;
import de.talnolor.ui.screens.LocationSearchScreen;

/**
 * Extended OnClickListener to be able to start location picker and handle picked values
 */
class TakeMeClickListener implements View.OnClickListener, RequestCallback {

    BaseDialogFragment fragment;
    final HomeModuleTakeMeView takeMeView;

    TakeMeClickListener(HomeModuleTakeMeView takeMeView) {
        this.takeMeView = takeMeView;
    }

    @Override
    public void onClick(View v) {
        openPicker();
    }

    /**
     * Opens the location picker
     */
    private void openPicker() {
        fragment = takeMeView.appContext.getTalnolorApp().getCurrentFragment();

        LocationSearchScreen picker = new LocationSearchScreen(takeMeView.appContext, fragment, this, 0);
        picker.setHint(takeMeView.appContext.getContext()
                .getString(R.string.haf_hint_target));
        picker.setLocalResults(false);
        takeMeView.appContext.getTalnolorApp().showScreenForResult(picker, fragment, 7);
    }

    @Override
    public void onResult(Location2 destination, final int viewId) {
        // Returns to the stored fragment before starting the search for the picked destination.
        takeMeView.appContext.getTalnolorApp().showFragmentForResult(fragment, null, takeMeView.appContext.getTalnolorApp().getCurrentScreen(), 9);
        takeMeView.searchTo(destination);
    }
}
