/*
 * Read-only view of one journey option from a departure stop to an arrival stop, split into
 * sections read by index from 0 below getSectionCount. It carries ids, checksums, a reconstruction
 * key, state enums, and metrics such as duration, distance and change count. Messages come through
 * the inherited NoteContainer members. The default getMessageType takes the first note as the one
 * standing for all of them and returns null when getNoteCount is 0.
 */
package de.talnolor.data;

public interface Connection extends NoteContainer {
  
  String getId();
  String getReconstructionKey();
  String getChecksum();
  String getChecksumAnyDay();
  
  ConnectionDetails getAttributes();

  Stop2 getDeparture();
  Stop2 getArrival();

  SectionDetail getSection(int idx);
  int getSectionCount();
  int getChangeCount();
  
  boolean hasImportantAttributes();
  
  DateTime getDate();
  boolean isSotAllowed();
  
  TalnolorDataTypes.ChangeRating getChangeRating();

  TalnolorDataTypes.ProblemState getProblemState();
  TalnolorDataTypes.SubscriptionState getSubscriptionState();
  TalnolorDataTypes.ReservationState getReservationState();

  TalnolorDataTypes.Alternatives getAlternatives();

  TalnolorDataTypes.ConnectionErrorType getErrorType();

  boolean isPreferredRoute();
  
  double getEcoValue();
  int getDuration();
  int getUsableTime();
  int getDistance();
  int getProblemSectionIndex();
  int getHint();

  TalnolorDataTypes.ConnectionGisType getGisType();
  
  SotInfo getSotInfo();
  
  TripIdentity getValidity();

  /**
   * The note whose icon stands for the connection's messages: the first one, null without notes.
   */
  default Note getMessageType() {
    return getNoteCount() > 0 ? getNote(0) : null;
  }
}
