/*
 * Callbacks that BaseHandler relays to each of a request's listeners: one connection update, a
 * search mode alone, or a mode together with its list.
 */
package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestCallback;

public interface RequestListener extends RequestCallback
{

	public void onConnectionUpdate(Connection connection, ConnectionList list);

	public void onAction(SearchMode searchMode);

	public void onActionWithList(SearchMode searchMode, ConnectionList list);
}
