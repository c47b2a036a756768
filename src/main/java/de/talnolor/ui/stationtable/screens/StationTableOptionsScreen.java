/*
 * Dialog screen for editing a working copy of the parent's station table options through
 * StationTableOptions. Edits reach the holder only through saveOptions. With
 * DISABLE_ACCEPT_IN_OPTIONS (default true), the menu's accept saves and closes, and the save
 * button is hidden. Otherwise accept asks for confirmation when the query's hash differs, and
 * confirming closes without saving. finishWithResult always navigates back to parentScreen.
 */
package de.talnolor.ui.stationtable.screens;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request.search.DestinationRequestListener;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.stationtable.adapter.StationTableOptions;

public class StationTableOptionsScreen extends BaseDialogFragment {

    private ViewGroup stationContainer;
    private Button saveButton;
    /**
     * Holds the working query, which starts from the holder's getRequest. That is a copy when the
     * holder is StationTableRequestScreen.
     */
    StationTableOptions optionsController;
    private DestinationRequestListener searchOptionsHolder;
    private BaseDialogFragment parentScreen;

    public StationTableOptionsScreen(AppContextProvider talnolorContext, BaseDialogFragment parentScreen, DestinationRequestListener searchOptionsHolder
    ) {
        super(talnolorContext);
        this.parentScreen = parentScreen;
        // The menu handler's constructor calls addItem on this screen, so it runs inside this
        // constructor before optionsController is assigned.
        setItemListener(new OptionsMenuHandler(this));
        setTitle(getContext().getString(R.string.haf_options));
        this.searchOptionsHolder = searchOptionsHolder;
        optionsController = new StationTableOptions(this.talnolorContext, this, searchOptionsHolder.getRequest());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.haf_screen_stationtable_options, container, false);
        // The stub is swapped for the controller's view at the same index, with the stub's layout
        // params. If the stub is gone, no options view is inserted.
        ViewStub stub = (ViewStub) layout.findViewById(R.id.stub_item_content);
        if (stub != null) {
            ViewGroup parent = (ViewGroup) stub.getParent();
            int pos = parent.indexOfChild(stub);
            parent.removeView(stub);

            // The options view is created once and reused; on later onCreateView calls it is first
            // detached from the layout it was attached to before.
            if (stationContainer == null) {
                stationContainer = optionsController.createView(layout);
            }

            if (stationContainer.getParent() != null) {
                ((ViewGroup) stationContainer.getParent()).removeView(stationContainer);
            }
            parent.addView(stationContainer, pos, stub.getLayoutParams());
        }

        saveButton = (Button) layout.findViewById(R.id.button_save);

        // Defaults to true, so the save button is hidden unless the config turns the flag off. The
        // listener is still attached either way.
        if (AppConfig.getInstance().getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            saveButton.setVisibility(View.GONE);
        }
        setupSaveButton();

        return layout;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        TrackingManager.trackScreen("stationboard-options-main");
        // The controller's views are refreshed from its query on every resume.
        optionsController.updateViews();
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    private void setupSaveButton() {
        if (saveButton != null) {
            saveButton.setOnClickListener(new OptionsAcceptListener(this));
        }
    }

    final void acceptOptions() {
        // Same flag as the save button: when accept is disabled, the menu's accept action saves
        // directly.
        if (AppConfig.getInstance().getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            saveOptions();
            finishWithResult();
        }

        else {
            // When accept is enabled, leaving via the menu never saves. A changed query asks for
            // confirmation first, and an unchanged one simply closes.
            if (hasOptionsChanged()) {
                showConfirmCancelDialog();
            }
            else {
                finishWithResult();
            }
        }
    }

    final void saveOptions() {
        searchOptionsHolder.setSearchOptions(optionsController.getQuery());
    }

    private boolean hasOptionsChanged() {
        // Compares hash codes of the working query and a fresh request from the holder. Equal
        // hashes count as unchanged.
        return (optionsController.getQuery().hashCode() != searchOptionsHolder.getRequest().hashCode());
    }

    private void showConfirmCancelDialog() {
        // The negative button has no listener, so it only closes the dialog and keeps the options
        // screen open.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.haf_options_confirm_cancel)
                .setPositiveButton(R.string.haf_yes, new OptionsCancelDialogListener(this))
                .setNegativeButton(R.string.haf_no, null)
                .show();
    }

    final void finishWithResult() {
        talnolorContext.getNavigator().showScreen(parentScreen, this, 9);
    }

}
