/*
 * Refreshes every planner view that depends on the current request, connection list and search
 * state, in one pass. It fills the trip options summary and header, enables swipe refresh, sets
 * the remarks note, and rebuilds the change-rating legend. It then shows or hides the earlier,
 * later and now arrows according to the group mode, and lets the planner update its push, p2w and
 * offline hint views. Finally it mirrors the arrow state into the matrix view and shows the upper
 * message list when its header adapter has entries.
 */
package de.talnolor.ui.planner.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.ConnectionGroupMode;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.TripOptionsSummary;
import de.talnolor.utils.ViewUtils;

class UpdatePlannerViewsRunnable implements Runnable
{
	final ConnectionOverviewScreen planner;

	UpdatePlannerViewsRunnable(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void run()
	{
		View legendItem;
		// The options summary is built only when both the description view and a request exist;
		// OptionDescriptionView decides its visibility from that same summary.
		if ((null != this.planner.optionsDescription) && (null != this.planner.request))
		{
			TripOptionsSummary optionsSummary = new TripOptionsSummary(this.planner.talnolorContext.getContext(), this.planner.request);
			CharSequence descriptionText = OptionDescriptionView.getDescriptionText(optionsSummary, this.planner.talnolorContext.getContext().getResources());
			this.planner.optionsDescription.setDescriptionText(descriptionText);
			this.planner.optionsDescription.setVisibility(OptionDescriptionView.getDescriptionVisibility(optionsSummary));
		}

		if (null != this.planner.swipeRefresh)
		{
			// Swipe refresh is usable only online, with the config flag on, and while no search is
			// running; e.g. when offline it stays disabled even with the flag on.
			this.planner.swipeRefresh.setEnabled(this.planner.isOnline() && AppConfig.getInstance().usesSwipeRefresh() && !this.planner.searchRunning);
		}

		// There is no else branch, so without a request the header keeps whatever it showed
		// before.
		if ((null != this.planner.summaryHeader) && (null != this.planner.request))
		{
			this.planner.summaryHeader.setData(this.planner.talnolorContext, this.planner.request);
		}

		// Without connections the note is hidden; with a list, even an empty one, it shows the
		// remarks text built from that list.
		if (null != this.planner.noteText)
		{
			if (null != this.planner.connections)
			{
				this.planner.noteText.setText(TalnolorTextFormat.buildRemarksNote(this.planner.getContext(), this.planner.connections));
				this.planner.noteText.setVisibility(View.VISIBLE);
			}
			else
			{
				this.planner.noteText.setVisibility(View.GONE);
			}
		}

		if (null != this.planner.sotLegendList)
		{
			if (null != this.planner.connections)
			{
				// One flag per ChangeRating value, indexed by ordinal; a flag becomes true when
				// any connection has that rating.
				boolean[] procLegend = new boolean[TalnolorDataTypes.ChangeRating.values().length];

				// The legend is only shown when at least one connection contributed a rating
				boolean contentGen = false;

				// Ratings are gathered only for SOT requests or requests with an on-train journey;
				// any other request hides the legend even when connections exist.
				if ((this.planner.connections.getRequest().isSotRequest()) || (this.planner.connections.getRequest().getOnTrainJourney() != null))
				{
					for (int achildCount = 0; achildCount < this.planner.connections.getConnectionCount(); achildCount++)
					{
						procLegend[this.planner.connections.getConnection(achildCount).getChangeRating().ordinal()] = true;
						contentGen = true;
					}
				}

				if (contentGen)
				{
					this.planner.sotLegendList.setVisibility(View.VISIBLE);
					// Child 0 is kept and every later child is removed, so repeated runs rebuild
					// the items instead of appending duplicates. Removing at index 1 each time
					// shifts the next child into that slot; e.g. with 4 children, three removals
					// leave only the first.
					if (this.planner.sotLegendList.getChildCount() > 1)
					{
						int childCount = this.planner.sotLegendList.getChildCount();
						for (int dx = 1; dx < childCount; dx++)
						{
							this.planner.sotLegendList.removeViewAt(1);
						}
					}

					// Flags 0 to 4 map in order to the guaranteed, reachable, no-info, unlikely
					// and impossible items. Each item is inflated without being attached and then
					// added, so the legend lists only the ratings present, in that order.
					if (procLegend[0])
					{
						legendItem = LayoutInflater.from(this.planner.talnolorContext.getContext()).inflate(R.layout.haf_view_sot_legend_item, this.planner.sotLegendList, false);
						((TextView)legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_guaranteed);
						((ImageView)legendItem.findViewById(R.id.icon_sot)).setImageResource(R.drawable.haf_sot_change_guaranteed);
						this.planner.sotLegendList.addView(legendItem);
					}

					if (procLegend[1])
					{
						legendItem = LayoutInflater.from(this.planner.talnolorContext.getContext()).inflate(R.layout.haf_view_sot_legend_item, this.planner.sotLegendList, false);
						((TextView)legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_reachable);
						((ImageView)legendItem.findViewById(R.id.icon_sot)).setImageResource(R.drawable.haf_sot_change_reachable);
						this.planner.sotLegendList.addView(legendItem);
					}

					if (procLegend[2])
					{
						legendItem = LayoutInflater.from(this.planner.talnolorContext.getContext()).inflate(R.layout.haf_view_sot_legend_item, this.planner.sotLegendList, false);
						((TextView)legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_noinfo);
						((ImageView)legendItem.findViewById(R.id.icon_sot)).setImageResource(R.drawable.haf_sot_change_noinfo);
						this.planner.sotLegendList.addView(legendItem);
					}

					if (procLegend[3])
					{
						legendItem = LayoutInflater.from(this.planner.talnolorContext.getContext()).inflate(R.layout.haf_view_sot_legend_item, this.planner.sotLegendList, false);
						((TextView)legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_unlikely);
						((ImageView)legendItem.findViewById(R.id.icon_sot)).setImageResource(R.drawable.haf_sot_change_unlikely);
						this.planner.sotLegendList.addView(legendItem);
					}

					if (procLegend[4])
					{
						legendItem = LayoutInflater.from(this.planner.talnolorContext.getContext()).inflate(R.layout.haf_view_sot_legend_item, this.planner.sotLegendList, false);
						((TextView)legendItem.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_impossible);
						((ImageView)legendItem.findViewById(R.id.icon_sot)).setImageResource(R.drawable.haf_sot_change_impossible);
						this.planner.sotLegendList.addView(legendItem);
					}
				}
				else
				{
					this.planner.sotLegendList.setVisibility(View.GONE);
				}
			}
			else
			{
				// Without a connection list the legend is hidden, whatever the request type.
				this.planner.sotLegendList.setVisibility(View.GONE);
			}
		}

		// Outside expandable groups, the arrows follow search state and data; with expandable
		// groups, earlier and later are always hidden.
		if (this.planner.groupMode != ConnectionGroupMode.EXPANDABLE_GROUPS)
		{
			// Arrows need a finished search and a connection list; e.g. while searchRunning is
			// true, earlier, later and now are all hidden.
			boolean arrowAllowed = (!this.planner.searchRunning) && (this.planner.connections != null);

			ViewUtils.setVisible(this.planner.earlierButton, arrowAllowed);
			ViewUtils.setVisible(this.planner.laterButton, arrowAllowed);
			// The first and last buttons are handed to the planner with the same permission flag.
			this.planner.updateScrollButtons(arrowAllowed, this.planner.firstButton, this.planner.lastButton);

			// When the adapter has data, hasEarlierConnection and hasLaterConnection further limit
			// the arrow visibility set just above, which still requires arrowAllowed.
			if (null != this.planner.adapter.getData())
			{
				ConnectionList arrowData = this.planner.adapter.getData();
				ViewUtils.setVisible(this.planner.earlierButton, arrowAllowed && arrowData.hasEarlierConnection());
				ViewUtils.setVisible(this.planner.laterButton, arrowAllowed && arrowData.hasLaterConnection());
			}
			// The now button ignores whether earlier or later data exists.
			ViewUtils.setVisible(this.planner.nowButton, arrowAllowed);
		}
		else
		{
			// In this branch the now, first and last buttons are left as they were.
			if (null != this.planner.earlierButton)
			{
				this.planner.earlierButton.setVisibility(View.GONE);
			}

			if (null != this.planner.laterButton)
			{
				this.planner.laterButton.setVisibility(View.GONE);
			}
		}

		this.planner.updatePushButtons();
		this.planner.updateP2wButtons();
		this.planner.updateOfflineHint();

		// The matrix view copies the final arrow state, where an arrow counts only when it is both
		// visible and enabled. This requires earlierButton and laterButton to be non-null whenever
		// matrixView exists.
		if (null != this.planner.matrixView)
		{
			this.planner.matrixView.setVisibilityEarlier((this.planner.earlierButton.getVisibility() == View.VISIBLE) && (this.planner.earlierButton.isEnabled()));
			this.planner.matrixView.setVisibilityLater((this.planner.laterButton.getVisibility() == View.VISIBLE) && (this.planner.laterButton.isEnabled()));
		}

		// The upper message list is shown only when a header adapter exists and holds at least one
		// item.
		ViewUtils.setVisible(this.planner.upperMessageList, (this.planner.headerAdapter != null) && (this.planner.headerAdapter.getCount() > 0));
	}
}
