package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Note;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Ticket;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;

import java.util.List;

// fallback adapter for the connection view, which displays only one connection
class FallbackConnection implements ConnectionList {
	final SubscriptionList list;
	private final Connection connection;
	private final JourneyRequest journeyData;

	FallbackConnection(SubscriptionList list, Connection connection, JourneyRequest journeyData) {
		this.list = list;
		this.connection = connection;
		this.journeyData = journeyData;
	}

	/**
	 * Always reports exactly one connection and returns it for any index.
	 */
	@Override public int getConnectionCount() {
		return 1;
	}

	@Override public Connection getConnection(int index) {
		return connection;
	}

	@Override public JourneyRequest getJourneyRequest() {
		return journeyData;
	}

	/**
	 * There is no paging, realtime or service metadata. Callers must accept null from these
	 * getters and zero from the count getters.
	 */
	@Override public boolean isPartial() {
		return false;
	}

	@Override public boolean isRealtime() {
		return false;
	}

	@Override public Connection getPreviousConnection() {
		return null;
	}

	@Override public Connection getNextConnection() {
		return null;
	}

	@Override public ServiceResult getServiceResult() {
		return null;
	}

	@Override public String getRequestId() {
		return null;
	}

	@Override public String getErrorText() {
		return null;
	}

	@Override public int getStatusCode() {
		return 0;
	}

	@Override public DateTime getRequestTime() {
		return null;
	}

	@Override public boolean isFromCache() {
		return false;
	}

	@Override public SotInfo getSotInfo() {
		return null;
	}

	/**
	 * Returns null rather than an empty list.
	 */
	@Override public List<Ticket> getTickets() {
		return null;
	}

	@Override public int getNoteCount() {
		return 0;
	}

	@Override public Note getNote(int i) {
		return null;
	}
}
