package de.talnolor.ui.screens;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.view.TabHostView;
import de.talnolor.ui.view.ViewType;
import de.talnolor.utils.BaseFrameworkHelper;

import java.util.Arrays;
import java.util.List;

/**
 * A fragment containing a {@link de.talnolor.ui.view.TabHostView}.
 */
public class TabHostFragment extends BaseDialogFragment {

    /**
     * The layout resource ID for the defined tab host view.
     */
    private final int layoutRes;

    /**
     * A list of the configured tabs.
     */
    private List<ScreenTab> tabDefinitions;

    /**
     * The tab host view.
     */
    @Nullable
    protected TabHostView tabHost;

    /**
     * Whether the last selected tab should be saved.
     */
    private boolean saveLastTab = true;

    /**
     * The callback triggered when the active tab is changed.
     */
    private TabHost.OnTabChangeListener tabChangeListener;

    /**
     * The visual style of the tabs.
     */
    @NonNull
    private final ViewType tabStyle;

    /**
     * Creates a new {@code TabHostFragment} object.
     *
     * @param context  the creating context.
     * @param listener the calling screen.
     * @param layout   the resource ID of the layout to render.
     * @param style    the visual style to display the tabs in.
     */
    public TabHostFragment(AppContextProvider context, BaseDialogFragment listener, @LayoutRes int layout,
            @NonNull ViewType style) {
        // layoutRes must inflate to a TabHostView, because onCreateView casts it.
        super(context);
        layoutRes = layout;
        tabStyle = style;
        setItemListener(new BaseFrameworkHelper(context, this, listener));
    }

    /**
     * Creates a new {@code TabHostFragment} object.
     *
     * @param context  the creating context.
     * @param listener the calling screen.
     * @param tabs     the tabs displayed in the created fragment.
     */
    public TabHostFragment(AppContextProvider context, BaseDialogFragment listener, ScreenTab... tabs) {
        this(context, listener, R.layout.haf_view_tabhost, ViewType.TEXT);
        // tabs may be null; tabDefinitions then stays null and is passed on as such.
        if (tabs != null) {
            // Arrays.asList wraps the varargs array, so the list has a fixed size.
            tabDefinitions = Arrays.asList(tabs);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // tabHost stays null until the view is created; the menu handlers below check for that.
        tabHost = (TabHostView) layoutInflater.inflate(layoutRes, viewGroup, false);
        tabHost.setup(talnolorContext, tabStyle, getChildFragmentManager());
        // Focusable in touch mode only while this fragment is the current screen.
        tabHost.setFocusableInTouchMode(talnolorContext.getMainActivity().getCurrentScreen(true) == this);
        // These fields are copied into the view only when it is created; later changes need a new
        // view.
        tabHost.setTabDefinitions(tabDefinitions);
        tabHost.setSaveLastTab(saveLastTab);
        tabHost.setOnTabChangeListener(tabChangeListener);
        return tabHost;
    }

    @Override
    public View getContentView() {
        return tabHost;
    }

    @Override
    public boolean populateMenu(AppContextProvider context, Menu menu) {
        // Menu handling goes to the current tab's content when there is one, otherwise to the
        // default.
        return tabHost != null && tabHost.getCurrentTabContent() != null
                ? tabHost.getCurrentTabContent().populateMenu(context, menu) : super.populateMenu(context, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same delegation as populateMenu.
        return tabHost != null && tabHost.getCurrentTabContent() != null
                ? tabHost.getCurrentTabContent().onOptionsItemSelected(item) : super.onOptionsItemSelected(item);
    }
}
