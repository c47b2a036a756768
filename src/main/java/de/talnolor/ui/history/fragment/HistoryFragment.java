/*
 * Shows a history list with optional delete, edit and take-me-there controls around a
 * HistoryListAdapter. onCreateView picks the layout and calls setupToolbar, which registers a
 * HistoryChangeListener and the click listeners, so history changes and button presses all end in
 * refresh or setEditMode. refresh reloads the adapter only when the history is stale but always
 * re-evaluates the buttons. An optional Timer calls refresh from its own thread; it is cancelled
 * in onDestroy and restarted in onCreate.
 */
package de.talnolor.ui.history.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.StateListener;
import de.talnolor.ui.history.adapter.HistoryListAdapter;
import de.talnolor.ui.screens.ConfirmDialog;
import de.talnolor.ui.takemethere.view.TakeMeThereSelectionListener;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ItemSelectListener;
import de.talnolor.utils.ViewUtils;

import java.util.Timer;

public class HistoryFragment extends BaseDialogFragment {

    private Timer timer;
    private int refreshInterval;
    final AppContextProvider context;
    final FavoriteList history;
    final boolean editable;
    private final boolean showTakeMeThere;
    private final boolean scrollable;
    HistoryListAdapter adapter;
    private ItemSelectListener itemClickListener;
    private TakeMeThereSelectionListener takeMeThereListener;
    private TakeMeThereView takeMeThereView;
    private CustomListView listView;
    private View deleteButton;
    private View editButton;
    private View editDoneButton;
    private boolean editMode = false;

    HistoryFragment(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.editable = builder.editable;
        // The bar shows only when a listener was given and the app config enables it.
        this.showTakeMeThere = builder.takeMeThereListener != null && AppConfig.getInstance().showsTakeMeThereBar();
        this.history = builder.history;
        this.scrollable = builder.scrollable;
        this.adapter = new HistoryListAdapter(context, history, builder.emptyTextResId);
        this.itemClickListener = builder.itemClickListener;
        this.takeMeThereListener = builder.takeMeThereListener;
        // MenuHandler adds the header and delete commands to this fragment while it is
        // constructed.
        setItemListener(new MenuHandler(this));
    }

    /**
     * Only a positive answer, handled by RefreshListener, trims the history and refreshes.
     */
    final void getRequest() {
        StateListener removeHistory = new RefreshListener(this);
        new ConfirmDialog(context.getContext(), removeHistory,
                context.getContext().getResources().getString(R.string.haf_delete_history_confirm), 0).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Without edit controls, bar or scrolling the plain list layout is used and the button and
        // bar fields stay null; otherwise a stub is filled with the scrollable or plain list.
        if (!editable && !showTakeMeThere && !scrollable) {
            view = inflater.inflate(R.layout.haf_view_history_list, container, false);
        } else {
            view = inflater.inflate(R.layout.haf_history_list, container, false);

            ViewStub stub = view.findViewById(R.id.viewstub_history_list);
            stub.setLayoutResource(scrollable ? R.layout.haf_view_scrollable_history_list : R.layout.haf_view_history_list);
            stub.inflate();

            deleteButton = view.findViewById(R.id.button_delete_history);
            editButton = view.findViewById(R.id.button_edit_history);
            editDoneButton = view.findViewById(R.id.button_edit_history_done);
            takeMeThereView = view.findViewById(R.id.list_take_me_there);
        }

        listView = view.findViewById(R.id.list_history);
        if (listView != null) {
            listView.setAdapter(adapter);
        }

        setupToolbar();
        return view;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        setEditMode(false);
        refresh();
    }

    private void setupToolbar() {
        // History events reach this fragment only once its view has been created.
        history.setListener(new HistoryChangeListener(this));

        listView.setOnItemClickListener(itemClickListener);
        if (takeMeThereView != null) {
            takeMeThereView.setListener(takeMeThereListener);
        }

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
        if (editButton != null) {
            editButton.setOnClickListener(new EnableEditClickListener(this));
        }
        if (editDoneButton != null) {
            editDoneButton.setOnClickListener(new DisableEditClickListener(this));
        }
    }

    /**
     * Repeated values are ignored so the adapter views and buttons are touched only on an actual
     * switch.
     */
    void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            adapter.setEditMode(editMode);
            updateButtonVisibility();
        }
    }

    final void refresh() {
        // An emptied history forces edit mode off, so edit-done cannot stay shown with nothing to
        // edit.
        if (history.size() == 0) {
            setEditMode(false);
        }
        if (adapter.refreshIfChanged()) {
            adapter.notifyChanged();
        }
        updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        // Delete shows only while some entry is unselected; edit shows outside edit mode for a
        // non-empty history, edit-done only inside edit mode.
        ViewUtils.setVisible(deleteButton, editable && history.countUnselected() > 0);
        ViewUtils.setVisible(editButton, editable && !editMode && history.size() > 0);
        ViewUtils.setVisible(editDoneButton, editable && editMode);

        if (takeMeThereView != null) {
            if (!showTakeMeThere) {
                takeMeThereView.setVisibility(View.GONE);
            } else {
                // When shown, the bar is repopulated on every visibility update.
                takeMeThereView.populate(context);
            }
        }
    }

    /**
     * Refresh the history view list automatically
     * in a given interval. A non-positive interval stops the refresh.
     *
     * @param interval in milliseconds
     */
    public void startAutoRefresh(int interval) {
        // The interval is kept even when non-positive so onCreate can tell whether to restart. Any
        // running timer is cancelled first so only one ticks, and the first refresh runs at once.
        refreshInterval = interval;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (interval <= 0) {
            return;
        }

        timer = new Timer();
        timer.schedule(new RefreshTask(this), 0, interval);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tab shown again reuses this fragment after onDestroy, so its refresh starts again.
        if (timer == null && refreshInterval > 0) {
            startAutoRefresh(refreshInterval);
        }
    }

    @Override
    public void onDestroy() {
        // Stops timer refreshes on a destroyed fragment; refreshInterval is kept for onCreate.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * The list view is notified only when the mask actually changed.
     */
    public void setProductFilter(int mask) {
        if (adapter.setProductFilter(mask)) {
            adapter.notifyChanged();
        }
    }
}
