/*
 * A callback contract for handling a named command with parameters, plus cancel and finish
 * notifications.
 */
package de.talnolor.main;

import java.util.Hashtable;

public interface RequestHandler {

	public boolean handleRequest(String cmd, Hashtable<String, String> params, boolean hasSibling, String requestPage);

	public void onCancel();

	public void onFinished();

}
