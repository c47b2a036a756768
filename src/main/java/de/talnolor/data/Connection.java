package de.talnolor.data;

public interface Connection extends NoteContainer {
  
  String getLabel();
  String getTariff();
  String getTicket();
  String getDescription();
  
  ConnectionDetails getAttributes();

  Stop2 getDepartureStop();
  Stop2 getArrivalStop();

  SectionDetail getSection(int idx);
  int getSectionCount();
  int getChangeCount();
  
  boolean isRealtime();
  
  /**
   * Holds local wall-clock time; toDate or toLocalMillis give the real instant.
   */
  DateTime getDepartureTime();
  boolean isCancelled();
  
  TalnolorDataTypes$ChangeRating getChangeRating();

  TalnolorDataTypes$ProblemState getProblemState();
  TalnolorDataTypes$SubscriptionState getSubscriptionState();
  TalnolorDataTypes$ReservationState getReservationState();

  TalnolorDataTypes$Alternatives getAlternatives();

  TalnolorDataTypes$ConnectionErrorType getErrorType();

  boolean isBookable();
  
  double getPrice();
  int getPriority();
  int getCode();
  int getTransfers();
  int getOccupancy();
  int getLoad();

  TalnolorDataTypes$ConnectionGisType getGisType();
  
  SotInfo getSotInfo();
  
  /**
   * TripIdentity equality compares start and end by calendar day only, plus id and text.
   */
  TripIdentity getIdentity();
}
