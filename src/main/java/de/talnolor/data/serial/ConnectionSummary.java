package de.talnolor.data.serial;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.Stop2;

import java.io.Serializable;
import java.util.List;

/**
 * A Stop2 for either end of a ConnectionImpl. All values come only from the serialized fields,
 * since the class has no setters.
 */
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
   
   private List<Note> messages;
   
   @Override
   public Location2 getLocation() {
      return location;
   }

   @Override
   public String getTitle() {
      return title;
   }
   
   @Override
   public String getSubtitle() {
      return subtitle;
   }

   @Override
   public boolean hasRealtime() {
      return hasRealtime;
   }

   @Override
   public boolean isCancelled() {
      return isCancelled;
   }

   @Override
   public int getWalkTime() {
      return walkTime;
   }

   @Override
   public int getWaitTime() {
      return waitTime;
   }

   @Override
   public int getChangeCount() {
      return changeCount;
   }

   @Override
   public int getPlatformCount() {
      return platformCount;
   }

   @Override
   public boolean isAccessible() {
      return accessible;
   }

   @Override
   public boolean hasPlatform() {
      return hasPlatform;
   }

   @Override
   public IndexedList<Attribute> getAttributes() {
      return attributes;
   }

   @Override
   public boolean isWheelchair() {
      return wheelchair;
   }

   @Override
   public boolean isBikeAllowed() {
      return bikeAllowed;
   }

   @Override
   public boolean hasNotes() {
      return hasNotes;
   }

   @Override
   public String getFirstName() {
      return this.firstName;
   }

   @Override
   public String getLastName() {
      return this.lastName;
   }

   /**
    * size2 and getNote both read the messages list. Valid note indices are 0 to size2() - 1.
    */
   @Override
   public int size2() {
      return messages.size();
   }

   @Override
   public Note getNote(int i) {
      return messages.get(i);
   }

}
