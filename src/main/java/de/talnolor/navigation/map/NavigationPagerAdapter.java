/*
 * Serves one card fragment per page for the navigation pager. Page 0 is the start card and page p
 * shows section p-1, so a connection with n sections gives n+1 pages, and there are none without a
 * connection. Journey sections get a journey card. Stop items get a walk card at the first or last
 * section and a change card in between, each given the next journey after it.
 */
package de.talnolor.navigation.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.navigation.card.BaseCardFragment;
import de.talnolor.navigation.card.JourneyCard;
import de.talnolor.navigation.card.JourneyChangeCard;
import de.talnolor.navigation.card.NavigationStartCard;
import de.talnolor.navigation.card.NavigationWalkCard;

/**
 * ViewPager.Adapter for navigation cards displayed in the {@link ViewPager}
 * from {@link NavigateMapContent}.
 *
 * @see NavigateMapContent
 */
class NavigationPagerAdapter extends FragmentStatePagerAdapter {

	private AppContextProvider screenContext;
	private Connection connection;

	NavigationPagerAdapter(AppContextProvider screenContext,
						   FragmentManager fragmentManager) {
		super(fragmentManager);
		this.screenContext = screenContext;
	}

	public void updateConnection(Connection connection) {
		this.connection = connection;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every card on notifyDataSetChanged, so
		// updateConnection refreshes all pages with the new connection.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		BaseCardFragment card = null;

		if (connection == null) {
			return card;
		}

		if (position == 0) {
			card = new NavigationStartCard(screenContext, connection);
		} else {
			SectionDetail section = connection.getSection(position - 1);
			// With 3 sections, position 3 maps to section 2, which is the last one.
			boolean lastPosition = position - 1 == connection.getSectionCount() - 1;
			if (section instanceof EditableConnection) {
				card = new JourneyCard(screenContext, (EditableConnection) section, position - 1, lastPosition);
			} else if (section instanceof StopItem) {
				// Find next journey, if any
				EditableConnection nextJourney = null;
				// The search starts at the section right after the current one, index position;
				// nextJourney stays null when no journey follows.
				for (int next = position; next < connection.getSectionCount(); next++) {
					if (connection.getSection(next) instanceof EditableConnection) {
						nextJourney = (EditableConnection) connection.getSection(next);
						break;
					}
				}

				if (position - 1 == 0 || position - 1 == connection.getSectionCount() - 1) {
					card = new NavigationWalkCard(screenContext, (StopItem) section, position - 1, nextJourney, lastPosition);
				} else {
					card = new JourneyChangeCard(screenContext, (StopItem) section, position - 1, nextJourney);
				}
			}
		}

		return card;
	}

	@Override
	public int getCount() {
		return connection == null ? 0 : connection.getSectionCount() + 1;
	}

	int getPageOffset(int remainingTime) {
		// Adding one skips the start card on page 0.
		return remainingTime + 1;
	}

}
