package de.talnolor.ui.planner.actions;

import de.talnolor.tracking.event.ParamResolver;

class RefreshTypeParameters implements ParamResolver
{
	final ConnectionOverviewScreen planner;

	RefreshTypeParameters(ConnectionOverviewScreen param1)
	{
		this.planner = param1;
	}

	@Override
	public String resolve(String param1)
	{
		// Tracking parameter resolver. Only "type" is known and resolves to "refresh"; any other
		// key gives an empty string, not null.
		String param2;
		switch (param1)
		{
		case "type":
			param2 = "refresh";
			break;
		default:
			param2 = "";
			break;
		}
		return param2;
	}
}
