/*
 * Tracking parameter resolver that answers "refresh" for the key "type" and an empty string for
 * every other key.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.tracking.event.ParamResolver;

class RefreshTypeParameters implements ParamResolver
{
	final ConnectionOverviewScreen planner;

	RefreshTypeParameters(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public String resolve(String key)
	{
		String value;
		switch (key)
		{
		case "type":
			value = "refresh";
			break;
		default:
			value = "";
			break;
		}
		return value;
	}
}
