/*
 * A Connection3 entry in a Fare that adds its stop, time and attributes.
 */
package de.talnolor.data;

public interface FareItem extends Connection3 {
    
  Stop2 getStop();
    
  DateTime getTime();
  
  IndexedList<Attribute> getAttributes();
  
}
