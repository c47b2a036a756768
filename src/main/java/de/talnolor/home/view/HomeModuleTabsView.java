package de.talnolor.home.view;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.view.TabHostView;
import de.talnolor.ui.view.ViewType;

import java.util.List;

/**
 * Base class for the home screen module views which contain tabs
 */
public abstract class HomeModuleTabsView extends HomeModuleView implements FragmentShower {
    /**
     * tab host view for holding the tabs
     */
    private TabHostView tabHost;

    /**
     * current fragment manager of parent activity
     */
    private FragmentManager fragmentManager;

    /**
     * typed tab defs to be shown.
     */
    private List<ScreenTab> tabs;

    /**
     * current app context
     */
    protected AppContextProvider appContext;

    public HomeModuleTabsView(Context context) {
        super(context);
        inflateTabHost();
    }

    public HomeModuleTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateTabHost();
    }

    public HomeModuleTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateTabHost();
    }

    /**
     * The abstract init() is called from setup rather than here, because subclasses need
     * appContext to build their tabs.
     */
    private void inflateTabHost() {
        inflateLayout(R.layout.haf_view_home_module_tabs);
        tabHost = contentView.findViewById(R.id.home_module_tabHost_view);
    }

    /**
     * Setup the view. load tabs and setup Tabhost
     */
    public void setup(AppContextProvider appContext) {
        // appContext must be assigned before init(), because subclasses use it while building
        // their tabs.
        this.appContext = appContext;
        tabs = init();
        setupTabHost();
    }

    /**
     * set the fragment manager used by the parent activity.
     *
     * @param fragmentManager fragment manager of current activity
     */
    @Override
    public void show(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // setup and show may arrive in either order; whichever comes second completes the tab
        // host setup, and each later show repeats it with the new fragment manager.
        setupTabHost();
    }

    /**
     * Sets up the tab host with the tab definitions once the fragment manager, the app context,
     * the tab host and the tabs are available.
     */
    @UiThread
    public void setupTabHost() {
        // Does nothing until all four are present.
        if (fragmentManager != null && appContext != null && tabHost != null && tabs != null) {
            tabHost.setup(appContext, ViewType.HOME_MODULE, fragmentManager);
            tabHost.setTabDefinitions(tabs);
        }
    }

    /**
     * Called from setup after appContext is set; the returned list gives the tabs in display
     * order.
     */
    protected abstract List<ScreenTab> init();

    /**
     * getter for returning current tabs if needed.
     */
    protected List<ScreenTab> getTabs() {
        // null until setup has run.
        return tabs;
    }
}
