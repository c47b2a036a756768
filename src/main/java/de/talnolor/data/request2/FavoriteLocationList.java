/*
 * Runs a connection search over the user's favorites. search() gathers the selected saved
 * favorites into favoriteLocations, applies the active profile to the shared request, and then
 * hands over to BaseSearchSession.search(). The factory methods supply favorite-specific search,
 * scroll and refresh tasks. searchFirst and searchLast queue a FirstLastConnectionTask, and every
 * task is given this session.
 */
package de.talnolor.data.request2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.Connection;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.utils.ProfilePresetDialog;

import java.util.ArrayList;
import java.util.List;

class FavoriteLocationList extends BaseSearchSession {

	List<Location2> favoriteLocations;

	public FavoriteLocationList(Context context, JourneyRequest req) {
		super(context, req);
	}

	@Override
	public void search() {
		// Every favorite is loaded and the loop keeps only those marked selected, so the list is
		// rebuilt on each search and is empty when none is selected.
		FavoriteList favorites = FavoriteManager.getMapAll();

		favoriteLocations = new ArrayList<Location2>();
		for (int i = 0; i < favorites.size(); ++i) {
			SavedFavorite fav = (SavedFavorite) favorites.getItem(i);
			if (fav.getSelected()) {
				favoriteLocations.add(fav.getEntry());
			}
		}

		final ProfilePresetDialog presetDlg = new ProfilePresetDialog(context);
		// The profile is set before super.search() so that the search uses it. Without an active
		// profile, the request keeps its current profile.
		if (presetDlg.isProfileActive()) {
			request.setSearchGisProfile(presetDlg.getActiveProfileName());
		}

		super.search();
	}

	@Override
	@NonNull
	protected SearchTask createSearch(boolean isAdvanceSearchReq) {
		return new FavoriteSearchTask(this, isAdvanceSearchReq);
	}

	@Override
	@NonNull
	protected ScrollTask createScroll(boolean isForward) {
		return new FavoriteScrollTask(this, isForward);
	}

	@Override
	protected void refreshSearch(Connection conn) {
		getTaskQueue().enqueue(new FavoriteRefreshTask(this, conn));
	}

	@Override
	public void searchFirst() {
		startTask(true);
	}

	@Override
	public void searchLast() {
		startTask(false);
	}

	/**
	 * Returns early when checkPrerequisites fails, so nothing is queued; searchFirst passes true
	 * and searchLast passes false.
	 */
	private void startTask(final boolean isForward) {
		if (! checkPrerequisites()) {
			return;
		}

		getTaskQueue().enqueue(new FirstLastConnectionTask(this, isForward));
	}

}
