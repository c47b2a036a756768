/*
 * Holds a connection's data as plain fields and exposes them through the Connection interface. No
 * constructor or setter is shown, so every value comes from Java deserialization. Most getters
 * return one field directly. Several return fixed values whatever was read. The two checksum
 * getters hand the whole object to ConnectionChecksum.
 */
package de.talnolor.data.serial;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Note;
import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Stop2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;

import java.io.Serializable;
import java.util.List;

/**
 * A {@link Connection} implementation read from Java serialization.
 */
@Deprecated
public class ConnectionImpl implements Connection, Serializable {
    
   // Basic connection data
   private ConnectionSummary departure;
   /**
    * departure and arrival are ConnectionSummary objects, which implement Stop2, so getDeparture
    * and getArrival return them as they are.
    */
   private ConnectionSummary arrival;
   private int category;
   
   // Details of this journey
   private int duration;
   private int changeCount;
   private int fareZone;
   private int priceLevel;
   private TripIdentity tariff;
   private double distance;
   private String title;
   private TalnolorDataTypes.ConnectionGisType gisType;
   
   // Connection status
   private boolean cancelled;
   private String remark;
   private int statusCode;
   private TalnolorDataTypes.ProblemState problemState;
   private TalnolorDataTypes.Alternatives alternatives;
   private TalnolorDataTypes.ChangeRating changeRating;
   private int occupancy;
   
   // Tickets and details
   private boolean bookable;
   private boolean reservable;
   
   // Sections and notes
   private List<Object> sections;
   private List<Note> messages;

   
   @Override
   public Stop2 getDeparture() {
      return departure;
   }
   
   @Override
   public Stop2 getArrival() {
      return arrival;
   }
   
   @Override
   public DateTime getDate() {
      // No DateTime is stored; the int category field is converted by DateTime.fromDayOffset each
      // time this is called.
      return DateTime.fromDayOffset(category);
   }

   @Override
   public int getDuration() {
      return duration;
   }
   
   @Override
   public int getUsableTime() {
      return changeCount;
   }

   @Override
   public int getDistance() {
      return fareZone;
   }

   @Override
   public int getChangeCount() {
      return priceLevel;
   }

   @Override
   public int getSectionCount() {
      // Throws NullPointerException if the deserialized sections list is null; getSection accepts
      // indices from 0 to this count minus one.
      return sections.size();
   }

   @Override
   public SectionDetail getSection(int i) {
      // sections is typed List<Object>, so each element is cast here; an element that is not a
      // SectionDetail raises ClassCastException.
      return (SectionDetail) sections.get(i);
   }

   @Override
   public TripIdentity getValidity() {
      return tariff;
   }

   @Override
   public double getEcoValue() {
      return distance;
   }

   @Override
   public String getId() {
      return title;
   }

   @Override
   public TalnolorDataTypes.ConnectionGisType getGisType() {
      return gisType;
   }

   @Override
   public boolean hasImportantAttributes() {
      return cancelled;
   }

   @Override
   public String getReconstructionKey() {
      return remark;
   }

   @Override
   public int getProblemSectionIndex() {
      return statusCode;
   }

   @Override
   public TalnolorDataTypes.ProblemState getProblemState() {
      return problemState;
   }
   
   @Override
   public TalnolorDataTypes.Alternatives getAlternatives() {
      return alternatives;
   }

   @Override
   public TalnolorDataTypes.ChangeRating getChangeRating() {
      return changeRating;
   }

   @Override
   public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
      // Fixed value: the subscription state is always NO, independent of any deserialized field.
      return TalnolorDataTypes.SubscriptionState.NO;
   }
   
   @Override
   public ConnectionDetails getAttributes() {
      // Always null here, as is getSotInfo; reservation state is fixed to UNKNOWN and error type
      // to OK.
      return null;
   }

   @Override
   public int getHint() {
      return occupancy;
   }

   /**
    * Counts the notes in messages. getNote accepts indices 0 to getNoteCount() - 1.
    */
   @Override
   public int getNoteCount() {
      return messages.size();
   }

   @Override
   public Note getNote(int i) {
      return messages.get(i);
   }

   @Override
   public boolean isSotAllowed() {
      return bookable;
   }

   @Override
   public boolean isPreferredRoute() {
      return reservable;
   }
   
   @Override
   public SotInfo getSotInfo() {
      return null;
   }

   @Override
   public TalnolorDataTypes.ReservationState getReservationState() {
      return TalnolorDataTypes.ReservationState.UNKNOWN;
   }

   @Override
   public String getChecksum() {
      // Recomputed from this object on every call, with nothing cached; getChecksumAnyDay differs
      // only in passing ANYDAY instead of NORMAL.
      return ConnectionChecksum.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
   }

   @Override
   public String getChecksumAnyDay() {
      return ConnectionChecksum.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
   }

   @Override
   public TalnolorDataTypes.ConnectionErrorType getErrorType() {
      return TalnolorDataTypes.ConnectionErrorType.OK;
   }

}
