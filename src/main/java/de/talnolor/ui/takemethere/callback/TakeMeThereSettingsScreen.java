/*
 * Settings screen that lists the stored items and has an add button. Clicking a row opens a
 * TakeMeThereRouteScreen for that item, and clicking the add button opens one for a new item. On
 * each resume, the add button is enabled only while the store holds fewer than its maximum number
 * of items, and the list is refreshed.
 */
package de.talnolor.ui.takemethere.callback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.BaseFrameworkHelper;

public class TakeMeThereSettingsScreen extends BaseDialogFragment {
    AppContextProvider contextProvider;

    private SettingsListAdapter listAdapter;
    private ViewGroup rootView;
    private Button addButton;

    public TakeMeThereSettingsScreen(@NonNull AppContextProvider contextProvider, BaseDialogFragment parent) {
        super(contextProvider);

        setTitle(contextProvider.getContext().getString(R.string.haf_takemethere_button_options_title));
        this.contextProvider = contextProvider;

        BaseFrameworkHelper helper = new BaseFrameworkHelper(this.contextProvider, this, parent);
        setItemListener(helper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built once; listView and addButton are null-checked so a layout without them
        // still inflates.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_takemethere_settings, container, false);

            CustomListView listView = (CustomListView) rootView.findViewById(R.id.list_takemethere_locations);
            listAdapter = new SettingsListAdapter(this);
            if (listView != null) {
                listView.setOnItemClickListener(new SettingsItemClickListener(this));
                listView.setAdapter(listAdapter);
            }

            addButton = (Button) rootView.findViewById(R.id.button_takemethere_add);
            if (addButton != null) {
                addButton.setOnClickListener(new AddButtonClickListener(this));
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void markResumed() {
        super.markResumed();

        updateState();
    }

    private void updateState() {
        TakeMeThereStore store = TakeMeThereStore.getInstance();

        if (addButton != null) {
            // E.g. with a maximum of 5, four items leave the button enabled and five disable it.
            addButton.setEnabled(store.getCount() < store.getMaxItemCount());
        }

        // listAdapter is only set in onCreateView, so this relies on the view having been created
        // before the first resume.
        this.listAdapter.notifyChanged();
    }

    void openItemEditor(TakeMeThereItem item) {
        // A new edit screen is made on every call, with this screen as its parent.
        TakeMeThereRouteScreen editScreen = new TakeMeThereRouteScreen(this.contextProvider, this, item);
        this.contextProvider.getTalnolorApp().showScreen(editScreen, this, 7);
    }

    @Override
    public boolean allowsBack() {
        return true;
    }
}
