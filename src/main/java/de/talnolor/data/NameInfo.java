/*
 * Read-only accessors for a name's forms, its start and end index, and a count.
 */
package de.talnolor.data;

public interface NameInfo
{

	public String getName();

	public String getShortName();

	public String getLongName();

	public int getStartIndex();

	public int getEndIndex();

	public int getCount();

}
