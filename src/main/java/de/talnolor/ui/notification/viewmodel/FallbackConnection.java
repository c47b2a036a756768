/*
 * Wraps one Connection and its JourneyRequest in the ConnectionList interface, so the connection
 * view can show a single result when a full lookup returned no list. It reports a count of one and
 * no earlier, later or further connections. Every other piece of list data is null or zero, so
 * callers must cope with a null title, subtitle, tickets, service result and sot data.
 */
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

	@Override public int getConnectionCount() {
		return 1;
	}

	/**
	 * Every index, even one out of range, yields the same wrapped connection, because the count is
	 * fixed at one.
	 */
	@Override public Connection getConnection(int index) {
		return connection;
	}

	@Override public JourneyRequest getRequest() {
		return journeyData;
	}

	@Override public boolean hasMore() {
		return false;
	}

	@Override public boolean hasLaterConnection() {
		return false;
	}

	@Override public Connection getEarlierConnection() {
		return null;
	}

	@Override public Connection getLaterConnection() {
		return null;
	}

	@Override public ServiceResult getServiceResult() {
		return null;
	}

	@Override public String getTitle() {
		return null;
	}

	@Override public String getSubtitle() {
		return null;
	}

	@Override public int getOffset() {
		return 0;
	}

	@Override public DateTime getSotTime() {
		return null;
	}

	@Override public boolean hasEarlierConnection() {
		return false;
	}

	@Override public SotInfo getSotInfo() {
		return null;
	}

	@Override public List<Ticket> getTickets() {
		return null;
	}

	/**
	 * With a count of zero, a caller that respects it never reaches getNote, which returns null
	 * anyway.
	 */
	@Override public int getNoteCount() {
		return 0;
	}

	@Override public Note getNote(int i) {
		return null;
	}
}
