/*
 * Creates one instance of each placeholder when the class is first used and returns that same
 * instance on every call, so all callers share them. The placeholder constructors are empty, and
 * the placeholders reach each other only inside their getters, so the order of the fields below
 * does not matter.
 */
package de.talnolor.data.stub;

import de.talnolor.data.Connection;

public class StubRegistry {
	private static EmptyRoute emptyRoute = new EmptyRoute();
	private static EmptyConnection emptyConnection = new EmptyConnection();
	private static EmptyTrain emptyTrain = new EmptyTrain();
	private static EmptyLeg emptyLeg = new EmptyLeg();
	private static EmptyStop emptyStop = new EmptyStop();
	private static EmptyList emptyList = new EmptyList();
	private static EmptyItemBase emptyItemBase = new EmptyItemBase();
	private static EmptyZone emptyZone = new EmptyZone();
	private static EmptyPart emptyPart = new EmptyPart();
	private static EmptyInfo emptyInfo = new EmptyInfo();
	
	public StubRegistry() {
	}
	
	/**
	 * Typed as Connection, so callers see only the interface.
	 */
	public static Connection getEmptyRoute() {
		return emptyRoute;
	}
	public static EmptyTrain getEmptyTrain() {
		return emptyTrain;
	}
	public static EmptyStop getEmptyStop() {
		return emptyStop;
	}
	public static EmptyList getEmptyList() {
		return emptyList;
	}
	
	public static EmptyZone getEmptyZone() {
		return emptyZone;
	}
	public static EmptyPart getEmptyPart() {
		return emptyPart;
	}
	public static EmptyInfo getEmptyInfo() {
		return emptyInfo;
	}
}
