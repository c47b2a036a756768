/*
 * Decides what a tap on the subscribe control does by checking the listed connections. It derives
 * two flags: whether any connection can be subscribed and whether all can. It then subscribes to
 * departures directly, or shows a commuter dialog saying that only some or none qualify. With a
 * null list or zero connections the tap does nothing.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.EditableConnection;

class SubscriptionClickListener implements View.OnClickListener
{
	final ConnectionOverviewScreen planner;

	SubscriptionClickListener(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void onClick(View paramView)
	{
		if ((this.planner.connections != null) && (this.planner.connections.getConnectionCount() != 0))
		{
			boolean anySubscribable;
			boolean allSubscribable;
			// With connection subscription enabled, each connection's own state counts. YES and
			// PARTIAL mark it subscribable, while PARTIAL and NO clear the all flag.
			if (AppConfig.getInstance().enablesConnectionSubscription())
			{
				anySubscribable = false;
				allSubscribable = true;
				for (int m = 0; m < this.planner.connections.getConnectionCount(); m++)
				{
					switch (this.planner.connections.getConnection(m).getSubscriptionState())
					{
					case YES:
						anySubscribable = true;
						break;
					case PARTIAL:
						anySubscribable = true;
						allSubscribable = false;
						break;
					case NO:
						allSubscribable = false;
						break;
					default:
						break;
					}
					// Once any is true and all is false, neither flag can change, so the scan
					// stops early; e.g. states YES, NO stop after the second connection.
					if (anySubscribable && !allSubscribable)
						break;
				}
			}
			else
			{
				// Otherwise a connection counts as subscribable when at least one of its sections
				// is an EditableConnection.
				anySubscribable = false;
				allSubscribable = true;
				for (int i = 0; i < this.planner.connections.getConnectionCount(); i++)
				{
					Connection connection = this.planner.connections.getConnection(i);
					boolean editable = false;
					for (int n = 0; n < connection.getSectionCount(); n++)
					{
						if (connection.getSection(n) instanceof EditableConnection)
						{
							editable = true;
							anySubscribable = true;
							break;
						}
					}
					// A connection without an editable section clears the all flag for good.
					allSubscribable &= editable;
					if (anySubscribable && !allSubscribable)
						break;
				}
			}

			// All is checked before any; e.g. every state YES subscribes directly, while YES plus
			// NO shows the partial message.
			if (allSubscribable)
			{
				this.planner.subscribeDepartures();
			}
			else if (anySubscribable)
			{
				this.planner.showCommuterDialog(this.planner.getString(R.string.haf_interval_subscription_sub));
			}
			else
			{
				this.planner.showCommuterDialog(this.planner.getString(R.string.haf_interval_subscription_none));
			}
		}
	}
}
