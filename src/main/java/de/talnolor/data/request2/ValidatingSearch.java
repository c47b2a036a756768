/*
 * Extends location resolution for journey requests. Before resolving, it rejects incomplete input
 * and tries to fill a missing start or target by rebuilding the connection from the VN parameter.
 * After resolving, it rejects routes in which two consecutive stops share a display name. Errors
 * are reported through listener.onSearchError.
 */
package de.talnolor.data.request2;

import de.talnolor.app.AppContextProvider;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.Location2;
import de.talnolor.data.request.LocationResolveTask;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.SearchFailure;
import de.talnolor.data.request.SearchListener;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.net.ConnectionReconstructor;
import de.talnolor.net.RequesterFactory;

public class ValidatingSearch extends LocationResolveTask
{
	public ValidatingSearch(AppContextProvider activity, JourneyRequest request, SearchListener listener, BaseDialogFragment fragment, String progressId)
	{
		super(activity, request, listener, fragment, progressId);
	}

	@Override
	protected void resolveNext()
	{
		// True when the start or the target is missing; the input counts as incomplete only when
		// no VN parameter is set either.
		boolean stageCheck = (request.getStartLocation() == null) && (request.getStartLocation() == null) || ((JourneyRequest) request).getTarget() == null;
		if (stageCheck && ((JourneyRequest) request).getVnParameter() == null)
		{
			listener.onSearchError(request, SearchFailure.INPUT_INCOMPLETE, null);
		}
		else
		{
			// try to reconstruct via number:
			if ((request.getStartLocation() == null || ((JourneyRequest) request).getTarget() == null) && ((JourneyRequest) request).getVnParameter() != null)
			{
				// The connection is returned directly. The callback reports an error to the
				// listener on a network error, a service result or a cancel, while onStarted and
				// onData do nothing.
				Connection connection = ConnectionReconstructor.reconstructFromTour(activity.getContext(), (JourneyRequest) request, RequesterFactory.create(activity.getContext()), new RequestCallback()
				{
					@Override
					public void onStarted()
					{

					}

					@Override
					public void onError(NetworkException ex)
					{
						listener.onSearchError(request, SearchFailure.INPUT_INCOMPLETE, null);
					}

					@Override
					public void onData(byte[] result)
					{

					}

					@Override
					public void onResult(ServiceResult result)
					{
						listener.onSearchError(request, SearchFailure.INPUT_INCOMPLETE, null);
					}

					@Override
					public void onFinished()
					{
						listener.onSearchError(request, SearchFailure.CANCELED, null);
					}
				});

				// Only the missing endpoint is filled from the rebuilt connection; a start or
				// target that is already set is kept.
				if (connection != null)
				{
					if (request.getStartLocation() == null)
						request.setStartLocation(connection.getDeparture().getLocation());
					if (((JourneyRequest) request).getTarget() == null)
						((JourneyRequest) request).setTarget(connection.getArrival().getLocation());
				}
			}

			super.resolveNext();

		}
	}

	@Override
	protected void finish()
	{
		// two consecutive locations with the same display name make the request equivalent
		boolean anyEqualLocations = false;
		// The chain starts from the start (from "" without one). Empty via slots are skipped:
		// start "A", via 1 empty, via 2 "A" still counts as equal.
		String last = request.getStartLocation() != null ? request.getStartLocation().getDisplayName() : "";
		for (int i = 0; i < ((JourneyRequest) request).getViaCount(); i++)
		{
			Location2 via = ((JourneyRequest) request).getViaLocation(i);
			if (via != null)
			{
				if (last.equals(via.getDisplayName()))
				{
					anyEqualLocations = true;
				}
				last = via.getDisplayName();
			}
		}
		// The target is compared with the last non-empty stop, so start A with no vias and target
		// A is equivalent.
		if (last.equals(((JourneyRequest) request).getTarget().getDisplayName()))
		{
			anyEqualLocations = true;
		}
		// Equivalent input stops the search here; only a route with distinct consecutive stops
		// reaches super.finish.
		if (anyEqualLocations)
		{
			listener.onSearchError(request, SearchFailure.INPUT_EQUIVALENT, null);
		}
		else
		{
			super.finish();
		}
	}
}
