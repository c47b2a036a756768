package de.talnolor.data;

import java.util.List;

/**
 * One page of connections, with its page index and page size.
 */
public interface ConnectionList2
{

	public int getPageIndex();

	public int getPageSize();

	public List<Connection3> getConnections();

}
