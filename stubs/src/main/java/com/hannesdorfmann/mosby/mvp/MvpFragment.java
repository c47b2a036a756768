// Stand-in for Mosby 1.x com.hannesdorfmann.mosby.mvp.MvpFragment<P> (Mosby's 1.x mvp module is not
// served; mvp-common 1.2.0, which is, has the presenter side). A support Fragment that inflates
// getLayoutRes(), binds its views with ButterKnife, creates its presenter and attaches itself as
// the presenter's view, and undoes both when its view is destroyed.
package com.hannesdorfmann.mosby.mvp;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class MvpFragment<P extends MvpPresenter> extends Fragment implements MvpView {

    protected P presenter;

    protected abstract P createPresenter();

    @LayoutRes
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutRes = getLayoutRes();
        if (layoutRes == 0) {
            throw new IllegalArgumentException("getLayoutRes() returned 0, which is not allowed. "
                    + "If you don't want to use getLayoutRes() but implement your own view for this "
                    + "Fragment manually, then you have to override onCreateView()");
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView(getRetainInstance());
        ButterKnife.unbind(this);
    }
}
