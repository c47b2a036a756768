/*
 * Shows a trip request's options for editing and hands the result back to the parent screen. The
 * constructor gets a presenter from OptionsFactory for the request and mode, and onCreateView puts
 * the presenter's view into the layout in place of a ViewStub. Edits stay in the presenter's
 * request until applyOptions compacts it and sets it on the TripListener. The back command
 * (setupToolbar), the save button and the confirm dialog all end in finishWithResult, which shows
 * the parent screen again.
 */
package de.talnolor.ui.planner.actions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.TripListener;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.planner.options.ConnectionOptions;
import de.talnolor.ui.planner.options.OptionMode;
import de.talnolor.ui.planner.options.OptionsFactory;

public class ConnectionOptionsScreen extends BaseDialogFragment {
    private BaseDialogFragment parentScreen;
    ConnectionOptions presenter;
    private TripListener connection;
    private ViewGroup contentView;
    private OptionMode mode;
    private Button saveButton;

    public ConnectionOptionsScreen(AppContextProvider talnolorApp, BaseDialogFragment parentScreen, TripListener connection) {
        this(talnolorApp, parentScreen, connection, OptionMode.DEFAULT);
    }

    public ConnectionOptionsScreen(AppContextProvider talnolorApp, BaseDialogFragment parentScreen, TripListener connection, OptionMode mode) {
        super(talnolorApp);
        this.parentScreen = parentScreen;
        setItemListener(new ConnectionOptionsMenuListener(this));
        this.connection = connection;
        this.mode = mode;
        // The presenter takes the request from the TripListener here; later edits reach the
        // listener only through applyOptions.
        this.presenter = OptionsFactory.create(this.talnolorContext, this, connection.getRequest(), mode);
        setTitle(presenter.getTitle());
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.haf_screen_connection_options, container, false);
        ViewStub content = (ViewStub) root.findViewById(R.id.stub_item_content);
        if (content != null) {
            ViewGroup parent = (ViewGroup) content.getParent();
            // The stub's index and layout params are kept so the presenter's view takes exactly
            // the stub's slot.
            int index = parent.indexOfChild(content);
            parent.removeView(content);
            // The content view is created once and reused on later onCreateView calls.
            if (this.contentView == null) {
                this.contentView = this.presenter.createView(root);
            }
            // A view can have only one parent, so a reused view is detached from the old root
            // first; addView would throw otherwise.
            if (this.contentView.getParent() != null) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
            parent.addView(this.contentView, index, content.getLayoutParams());
        }
        this.saveButton = (Button) root.findViewById(R.id.button_save);
        // DISABLE_ACCEPT_IN_OPTIONS defaults to true; then no save button is shown and leaving the
        // screen applies the options instead.
        if (AppConfig.getInstance().getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            this.saveButton.setVisibility(View.GONE);
        }
        setupSaveButton();
        return root;
    }

    private void setupSaveButton() {
        if (this.saveButton != null) {
            this.saveButton.setOnClickListener(new AcceptOptionsClickListener(this));
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        TrackingManager.trackScreen("connection-options-main");
        this.presenter.updateViews();
    }

    /**
     * Back handling. Example: with the flag true, back always applies and finishes; with it false
     * and a changed request, a yes/no dialog asks first and yes leaves without applying; with an
     * unchanged request it just finishes.
     */
    final void setupToolbar() {
        if (AppConfig.getInstance().getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            applyOptions();
            finishWithResult();
        } else if (hasOptionsChanged()) {
            confirmCancel();
        } else {
            finishWithResult();
        }
    }

    final void applyOptions() {
        this.presenter.getRequest().compactLists();
        this.connection.setRequest(this.presenter.getRequest());
    }

    /**
     * Differing hash codes count as a change, equal ones as unchanged.
     */
    private boolean hasOptionsChanged() {
        return this.presenter.getRequest().hashCode() != this.connection.getRequest().hashCode();
    }

    @Override
    @Nullable
    public CharSequence getTitleText() {
        // The base title is followed by the summary label of the current presenter request and
        // mode, so the title tracks the edited options.
        return super.getTitleText() + OptionsFactory.createSummary(getContext(), this.presenter.getRequest(), this.mode).getLabel();
    }

    private void confirmCancel() {
        new AlertDialog.Builder(getContext()).setMessage(R.string.haf_options_confirm_cancel).setPositiveButton(R.string.haf_yes, new ConfirmCancelListener(this)).setNegativeButton(R.string.haf_no, null).show();
    }

    final void finishWithResult() {
        this.talnolorContext.getTalnolorApp().showScreen(this.parentScreen, this, 9);
    }
}
