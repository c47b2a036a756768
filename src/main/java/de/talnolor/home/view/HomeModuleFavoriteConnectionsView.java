/*
 * Home module that shows favorite connections in a pager. setAppManager creates a
 * HomeModulePagerAdapter on the app's support fragment manager and binds it through setAdapter.
 * Each location result starts a FavoriteConnectionsResultRunnable on a new thread. showResult
 * switches between the pager and the error text.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.home.pager.HomeModulePagerAdapter;
import de.talnolor.location.GpsPosition;

public class HomeModuleFavoriteConnectionsView extends HomeModulePagerView implements LocationResultCallback {

    HomeModulePagerAdapter adapter;
    AppContextProvider appManager;

    private FrameLayout contentLayout;
    private TextView errorText;

    public HomeModuleFavoriteConnectionsView(Context context) {
        super(context);
        initView(context);
    }

    public HomeModuleFavoriteConnectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeModuleFavoriteConnectionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        initLayout(R.layout.haf_view_home_module_favorite_connections, R.id.home_module_favorite_connections_pager,
                R.id.home_module_favorite_connections_page_indicator);
        // The content frame gets HomeModulePagerAdapter's module height, the same value the active
        // connection module uses.
        contentLayout = (FrameLayout) findViewById(R.id.home_module_favorite_connections_content);
        errorText = (TextView) findViewById(R.id.home_module_error_text);
        if (contentLayout != null) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = HomeModulePagerAdapter.getModuleHeight(context);
            contentLayout.setLayoutParams(layoutParams);
        }
    }


    public void setAppManager(AppContextProvider appManager) {
        this.appManager = appManager;
        // appManager is dereferenced here, so passing null throws; each call replaces the adapter.
        adapter = new HomeModulePagerAdapter(appManager, appManager.getTalnolorApp().getSupportFragmentManager());
        setAdapter(adapter);
    }

    /**
     * Afterwards either the pager or the error text is visible, never both, and on failure errMsg
     * is shown as given. It changes view state, which Android allows only on the UI thread.
     */
    final void showResult(boolean result, String errMsg) {
        if (result) {
            if (errorText != null) {
                errorText.setVisibility(GONE);
            }
            setPagerVisible(true);
        } else {
            if (errorText != null) {
                errorText.setVisibility(VISIBLE);
                errorText.setText(errMsg);
            }
            setPagerVisible(false);
        }

        // false keeps the current page; only the indicator is refreshed.
        resetPager(false);
    }

    @Override
    public void onResult(GpsPosition position, FetchStatus result, boolean allowNetwork) {
        // Every result, failures included, goes to the runnable together with its status and
        // position.
        FavoriteConnectionsResultRunnable runnable =
                new FavoriteConnectionsResultRunnable(this, result, position);
        Thread fetchThread = new Thread(runnable);
        fetchThread.start();
    }
}
