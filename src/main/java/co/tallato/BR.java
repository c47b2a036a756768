/*
 * Gives each bindable property name a consecutive int id from 0 to 41, with "_all" first and the
 * rest in alphabetical order. DataBinderMapper's name table lists the same names at the same
 * positions, so convertBrIdToString(id) returns the field name whose value is id; 13, for
 * instance, gives "iconCurrentPos".
 */
package co.tallato;

public class BR {
  /**
   * 0 is the first table entry; inserting a property shifts every later id, so the name table must
   * shift with it.
   */
  public static final int _all = 0;

  public static final int actions = 1;

  public static final int alarmPaused = 2;

  public static final int alarmStateText = 3;

  public static final int changed = 4;

  public static final int checkInputMode = 5;

  public static final int currentSectionModel = 6;

  public static final int deleteAvailable = 7;

  public static final int destinationText = 8;

  public static final int emptyResult = 9;

  public static final int entry = 10;

  public static final int expanded = 11;

  public static final int icon = 12;

  public static final int iconCurrentPos = 13;

  public static final int initials = 14;

  public static final int inputComplete = 15;

  public static final int instructionText = 16;

  public static final int intervalPushAvailable = 17;

  public static final int journeyPushAvailable = 18;

  public static final int loading = 19;

  public static final int locationName = 20;

  public static final int locationText = 21;

  public static final int messageAvailable = 22;

  public static final int messageIconDescription = 23;

  public static final int messageIconResource = 24;

  public static final int model = 25;

  public static final int name = 26;

  public static final int nextSectionModel = 27;

  public static final int product = 28;

  public static final int productIcon = 29;

  public static final int productLineVisible = 30;

  public static final int productResourceProvider = 31;

  public static final int pushMessage = 32;

  public static final int regionPushAvailable = 33;

  public static final int remindersAvailable = 34;

  public static final int sectionVisible = 35;

  public static final int segmentBackgroundColor = 36;

  public static final int showDetails = 37;

  public static final int showMessages = 38;

  public static final int singlePushAvailable = 39;

  public static final int subText = 40;

  /**
   * 41 is the highest id, one less than the 42-entry name table's length, so it is the largest id
   * convertBrIdToString accepts.
   */
  public static final int unreadIconDescription = 41;
}
