/*
 * Builds one NearbyJourneyView per journey up front and hands them out by position. setJourneys
 * replaces the list, rebuilds every view and tells the observer to reset. Before the first call
 * the count is zero.
 */
package de.talnolor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Journey;
import de.talnolor.ui.view.NearbyJourneyView;

import java.util.ArrayList;
import java.util.List;

public class NearbyJourneyAdapter extends CustomListAdapter {

	AppContextProvider app;
	
	List<Journey> journeys;
	
	List<View> views = new ArrayList<View>();
	
	public NearbyJourneyAdapter(AppContextProvider app) {
		super();
		this.app = app;
	}

	@Override
	public int getCount() {
		return views.size();
	}
	

	@Override
	public View getEmptyView(ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(int position, ViewGroup parent) {
		return views.get(position);
	}

	public void setJourneys(List<Journey> journeys) {
		this.journeys = journeys;
		rebuildViews();
	}

	/**
	 * The views are cleared first, so a shorter journey list leaves no stale rows. A null journey
	 * list throws here.
	 */
	private void rebuildViews() {
		views.clear();
		for (int i=0; i<journeys.size(); i++) {
			NearbyJourneyView journeyView = new NearbyJourneyView(app.getContext());
			journeyView.setJourney(app, journeys.get(i));
			views.add(journeyView);
		}
		notifyChanged();
	}

}
