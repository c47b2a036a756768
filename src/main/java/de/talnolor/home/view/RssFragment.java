/*
 * Dialog fragment whose content is an existing HomeModuleRssView rather than a freshly inflated
 * layout. It forwards the fragment's resume and pause marks to that view after the base class has
 * handled them.
 */
package de.talnolor.home.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;

public class RssFragment extends BaseDialogFragment {

	private HomeModuleRssView rssView;

	public HomeModuleRssView getRequest() {
		return rssView;
	}

	public RssFragment(AppContextProvider contextHolder, HomeModuleRssView rssView) {
		super(contextHolder);
		this.rssView = rssView;
	}

	/**
	 * Returns the same view on every call, detaching it first because Android rejects adding a
	 * view that already has a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// check if the rss view has a parent and remove it if so
        if (rssView.getParent() != null) {
            ((ViewGroup)rssView.getParent()).removeView(rssView);
        }
        return rssView;
	}
	
	@Override
	public void markResumed() {
		super.markResumed();
		rssView.onResume();
	}
	
	@Override
	public void markPaused() {
		super.markPaused();
		rssView.onPause();
	}

}
