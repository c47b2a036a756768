/*
 * Placeholder connection handed out by StubRegistry.getEmptyRoute. Its sections are the shared
 * EmptyTrain and EmptyStop, both stops are the shared EmptyInfo, and notes come from
 * EmptyItemBase. The numbers are constants and do not depend on one another or on any input.
 */
package de.talnolor.data.stub;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;
import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Stop2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Connection;

public class EmptyRoute extends EmptyItemBase implements Connection {
	public EmptyRoute() {
	}
	
	@Override
	public Stop2 getDeparture() {
		return StubRegistry.getEmptyInfo();
	}
	@Override
	public Stop2 getArrival() {
		return StubRegistry.getEmptyInfo();
	}
	
	/**
	 * A new DateTime on each call, so two calls never return the same object.
	 */
	@Override
	public DateTime getDate() {
		return new DateTime();
	}
	
	/**
	 * Fixed values: duration 5, distance 10, changes 2, usable time 0.
	 */
	@Override
	public int getDuration() {
		return 5;
	}
	@Override
	public int getUsableTime() {
		return 0;
	}
	@Override
	public int getDistance() {
		return 10;
	}
	@Override
	public int getChangeCount() {
		return 2;
	}
	/**
	 * Walking sections 0 and 1 yields the EmptyTrain, then the EmptyStop; that EmptyStop in turn
	 * reports 0 sections of its own.
	 */
	@Override
	public int getSectionCount() {
		return 2;
	}

	// index 0 gets the train placeholder, every other index the stop placeholder
	@Override
	public SectionDetail getSection(int index) {
		// There is no bounds check. Negative or out-of-range indexes also get the stop
		// placeholder.
		return (index == 0) ? StubRegistry.getEmptyTrain() : StubRegistry.getEmptyStop();
	}
	@Override
	public TripIdentity getValidity() {
		return null;
	}

	@Override
	public double getEcoValue() {
		return 0.0;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public ConnectionGisType getGisType() {
		return null;
	}

	@Override
	public boolean hasImportantAttributes() {
		return false;
	}

	@Override
	public String getReconstructionKey() {
		return null;
	}
	/**
	 * Returns 0, a valid section index, even though getProblemState is null.
	 */
	@Override
	public int getProblemSectionIndex() {
		return 0;
	}
	@Override
	public ProblemState getProblemState() {
		return null;
	}
	@Override
	public Alternatives getAlternatives() {
		return null;
	}
	/**
	 * Returns the NO_INFO constant instead of null, so a switch over the result does not throw;
	 * the other enum getters here return null, except getReservationState.
	 */
	@Override
	public ChangeRating getChangeRating() {
		return ChangeRating.NO_INFO;
	}
	@Override
	public SubscriptionState getSubscriptionState() {
		return null;
	}
	@Override
	public ConnectionDetails getAttributes() {
		return null;
	}
	@Override
	public int getHint() {
		return 0;
	}
	@Override
	public boolean isSotAllowed() {
		return false;
	}
	@Override
	public boolean isPreferredRoute() {
		return false;
	}
	@Override
	public SotInfo getSotInfo() {
		return null;
	}
	/**
	 * UNKNOWN rather than null, like getChangeRating.
	 */
	@Override
	public ReservationState getReservationState() {
		return ReservationState.UNKNOWN;
	}
	@Override
	public String getChecksum() {
		return null;
	}
	@Override
	public String getChecksumAnyDay() {
		return null;
	}
	@Override
	public ConnectionErrorType getErrorType() {
		return null;
	}
}
