/*
 * Supplies a value for a configured param key; null leaves the param out.
 */
package de.talnolor.tracking.event;

public interface ParamResolver {
	
	String resolve(String paramName);

}
