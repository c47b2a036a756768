/*
 * Kinds of search that a task reports to its listeners through onAction and onActionWithList.
 */
package de.talnolor.data.request2;

public enum SearchMode
{
	SEARCH, REFRESH, SCROLL_UP, SCROLL_DOWN, SEARCH_FIRST, SEARCH_LAST
}
