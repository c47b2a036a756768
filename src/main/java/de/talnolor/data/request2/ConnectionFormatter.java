/*
 * Factory methods that choose which search implementation to build from the configured search
 * method and the app's feature flags. createSearchSource builds a remote source unless the method
 * is OFFLINE and a local source unless it is ONLINE. It then returns the one that matches or, for
 * HYBRID, wraps both in a ConnectionSourceWithRefresh. createOnlineSearch is a separate switch
 * that yields a SearchManager only for ONLINE.
 */
package de.talnolor.data.request2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.SearchMethod;

public class ConnectionFormatter
{

	public static SearchManager createOnlineSearch(Context context, @Nullable JourneyRequest request)
	{
		SearchMethod method = AppFeatureConfig.getInstance().getSearchMethod();
		// Every method other than ONLINE, HYBRID included, falls to the default branch and yields
		// null, so callers must handle a missing manager.
		switch (method)
		{
		case ONLINE:
			if (AppFeatureConfig.getInstance().usesServerConnectionGroups())
			{
				return new MultiRequestProvider(context, request);
			}
			else
			{
				return new RequestTypeProvider(context, request);
			}
		default:
			return null;
		}
	}

	public static CancelableRequest createSearchSource(Context context, @Nullable JourneyRequest request)
	{
		CancelableRequest remoteSource = null;
		if (AppFeatureConfig.getInstance().getSearchMethod() != SearchMethod.OFFLINE)
		{
			remoteSource = createRemoteSource(context, request);
		}

		CancelableRequest localSource = null;
		if (AppFeatureConfig.getInstance().getSearchMethod() != SearchMethod.ONLINE)
		{
			localSource = createLocalSource(context, request);
		}

		// The method is read again here and decides which of the sources built above is returned;
		// a method not listed in this switch gives null.
		switch (AppFeatureConfig.getInstance().getSearchMethod())
		{
		case ONLINE:
			return remoteSource;
		case OFFLINE:
			return localSource;
		case HYBRID:
			return new ConnectionSourceWithRefresh(remoteSource, localSource);
		}
		return null;
	}

	@NonNull
	public static CancelableRequest createLocalSource(Context context, @Nullable JourneyRequest request)
	{
		// With offline routing available the search runs through DirectSearchRequest; otherwise a
		// LocalSearchSession is used.
		if (AppFeatureConfig.getInstance().isOfflineRoutingAvailable())
		{
			return new DirectSearchRequest(request);
		}
		else
		{
			return new LocalSearchSession(context, request);
		}
	}

	@NonNull
	public static CancelableRequest createRemoteSource(Context context, @Nullable JourneyRequest request)
	{
		// With HCI enabled, FavoriteLocationList is used; otherwise TalnolorSearchSession.
		if (AppFeatureConfig.getInstance().isHciEnabled())
		{
			return new FavoriteLocationList(context, request);
		}
		else
		{
			return new TalnolorSearchSession(context, request);
		}
	}


}
