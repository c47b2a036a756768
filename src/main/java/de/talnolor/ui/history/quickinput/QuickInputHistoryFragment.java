/*
 * Shows the quick input panel as a screen of its own. The constructor gives the base tab host the
 * panel layout and a text view type. onCreateView then sets up the panel once the base class has
 * inflated it.
 */
package de.talnolor.ui.history.quickinput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.screens.TabHostFragment;
import de.talnolor.ui.view.QuickInputPanel;
import de.talnolor.ui.view.ViewType;

/**
 * Fragment that is used, if QuickInputPanel is shown as stand-alone screen
 */
public class QuickInputHistoryFragment extends TabHostFragment {

    public QuickInputHistoryFragment(AppContextProvider parent, BaseDialogFragment parentDialogFragment) {
        super(parent, parentDialogFragment, R.layout.haf_view_quick_input_panel, ViewType.TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout passed in the constructor, so the panel can only be
        // looked up after this call returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        QuickInputPanel panel = view.findViewById(R.id.tabhost_history);
        panel.setupForStandaloneView(talnolorContext, getChildFragmentManager());
        return view;
    }

}
