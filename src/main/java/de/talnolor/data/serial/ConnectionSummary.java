/*
 * Holds one stop of a connection as plain fields and exposes them through Stop2. ConnectionImpl
 * keeps its departure and arrival as instances of this class. No shown code assigns a field, so
 * every value comes from Java deserialization. Every getter except getNoteCount returns one field
 * unchanged, with no conversion or fallback.
 */
package de.talnolor.data.serial;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.Stop2;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class ConnectionSummary implements Stop2, Serializable {

   private Location2 location;
   private String title;
   private String subtitle;
   
   private boolean hasRealtime;
   private boolean isCancelled;
   private int walkTime;
   private int waitTime;
   private int changeCount;
   private int platformCount;
   private boolean accessible;
   private boolean hasPlatform;
   private IndexedList<Attribute> attributes;
   private boolean wheelchair;
   private boolean bikeAllowed;
   private boolean hasNotes;
   private String firstName;
   private String lastName;
   
   /**
    * If messages is null, getNoteCount and getNote throw NullPointerException, so callers depend
    * on the serialized object having carried a list.
    */
   private List<Note> messages;
   
   @Override
   public Location2 getLocation() {
      return location;
   }

   @Override
   public String getDeparturePlatform() {
      return title;
   }
   
   @Override
   public String getArrivalPlatform() {
      return subtitle;
   }

   @Override
   public boolean isArrivalPlatformChanged() {
      return hasRealtime;
   }

   @Override
   public boolean isDeparturePlatformChanged() {
      return isCancelled;
   }

   /**
    * Times are plain ints returned as stored; no unit conversion or offset is applied here.
    */
   @Override
   public int getScheduledArrivalTime() {
      return walkTime;
   }

   @Override
   public int getScheduledDepartureTime() {
      return waitTime;
   }

   @Override
   public int getArrivalTime() {
      return changeCount;
   }

   @Override
   public int getDepartureTime() {
      return platformCount;
   }

   @Override
   public boolean isArrivalDelayApprox() {
      return accessible;
   }

   @Override
   public boolean isDepartureDelayApprox() {
      return hasPlatform;
   }

   @Override
   public IndexedList<Attribute> getRemarks() {
      // Returns the deserialized IndexedList reference itself, so changes made through it affect
      // this object.
      return attributes;
   }

   @Override
   public boolean isDepartureCancelled() {
      return wheelchair;
   }

   @Override
   public boolean isArrivalCancelled() {
      return bikeAllowed;
   }

   @Override
   public boolean isAdditional() {
      return hasNotes;
   }

   @Override
   public String getArrivalTrainUrl() {
      return this.firstName;
   }

   @Override
   public String getDepartureTrainUrl() {
      return this.lastName;
   }

   /**
    * getNoteCount and getNote both read the messages list. Valid note indices are 0 to getNoteCount() - 1.
    */
   @Override
   public int getNoteCount() {
      return messages.size();
   }

   @Override
   public Note getNote(int i) {
      return messages.get(i);
   }

}
