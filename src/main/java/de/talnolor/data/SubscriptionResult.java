/*
 * Read access to a subscription response: its flags and status, how many events each named element
 * holds, each event's time, date and text by element name and position, and the list of
 * subscription ids.
 */
package de.talnolor.data;

import java.util.Vector;

import org.json.JSONException;

import de.talnolor.app.CodedException;

public interface SubscriptionResult {

  public int getSubscriptionFlags(String string) throws JSONException;
  public DateTime getEventTime(String elementname, int position) throws JSONException;
  public DateTime getEventDate(String elementname, int position) throws JSONException;
  public String getEventText(String elementname, int position) throws JSONException;
  public int getEventCount(String elementname) throws JSONException;
  public String getStatus(String string) throws JSONException;
  /**
   * Only getSubscriptionIds can also fail with CodedException; the other lookups throw JSONException alone.
   */
  public Vector<String> getSubscriptionIds() throws CodedException,JSONException;

}
