/*
 * Mosby fragment for the more-info screen that builds its own MoreInfoPresenterImpl and inflates
 * fragment_more_info. Each time it resumes, it syncs the navigation drawer menu, then asks the
 * presenter for items and records analytics.
 */
package co.tallato.MVP.View.more_info;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.Presenter.more_info.MoreInfoPresenter;
import co.tallato.MVP.Presenter.more_info.MoreInfoPresenterImpl;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class MoreInfoViewImpl extends MvpFragment<MoreInfoPresenter> implements MoreInfoView {
    @Override
    protected MoreInfoPresenter createPresenter() {
        // Mosby calls this to obtain the presenter, which is stored in the inherited presenter
        // field that onResume uses.
        return new MoreInfoPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_more_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setItems() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the drawer state, the item load and the
        // analytics event repeat whenever the user returns to this screen.
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        presenter.getItems();
        presenter.registerAnalytics();
    }
}
