package de.talnolor.data;

import java.util.Vector;

import org.json.JSONException;

import de.talnolor.app.CodedException;

public interface JsonReader2 {

  public int getIntValue(String string) throws JSONException;
  public DateTime getDateAt(String elementname, int position) throws JSONException;
  public DateTime getDateTimeAt(String elementname, int position) throws JSONException;
  public String getStringAt(String elementname, int position) throws JSONException;
  public int getLength(String elementname) throws JSONException;
  public String getTextValue(String string) throws JSONException;
  /**
   * Only getKeys can also fail with CodedException; the other lookups throw JSONException alone.
   */
  public Vector<String> getKeys() throws CodedException,JSONException;

}
