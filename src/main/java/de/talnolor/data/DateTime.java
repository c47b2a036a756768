/*
 * Lightweight date and time value whose millis hold the local wall-clock time counted as if it
 * were UTC from 1970, so calendar fields follow from plain arithmetic without a zone. Fields are
 * decoded lazily by computeFields. setField writes a field and marks millis stale, and the next
 * read rebuilds millis with computeMillis and decodes again, which rolls out-of-range values into
 * the next unit. Only toLocalMillis and toDate leave this local scale. Static helpers convert ISO
 * strings, day counts since 1980 and hhmm integers.
 */
package de.talnolor.data;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.utils.ClockProvider;
import de.talnolor.utils.TextCodec;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTime implements Serializable {

  /**
   * Days before the first of each month in a non-leap year, indexed by zero-based month; each
   * caller adds the leap day itself for months after February. Example: index 2, March, holds 59.
   */
  public static final int[] CUMULATIVE_DAYS =
  {
    0, // January
    31, // February
    31+28, // March
    31+28+31, // April
    31+28+31+30, // May
    31+28+31+30+31, // June
    31+28+31+30+31+30, // July
    31+28+31+30+31+30+31, // August
    31+28+31+30+31+30+31+31, // September
    31+28+31+30+31+30+31+31+30, // October
    31+28+31+30+31+30+31+31+30+31, // November
    31+28+31+30+31+30+31+31+30+31+30 // December
  };
  
  private static long baseOffset = 0;
  
  /**
   * Cache for getTimeZoneOffset: the default zone's offset in milliseconds, and the whole hour
   * since 1970 in which it was computed.
   */
  private static long cachedZoneOffset = 0;
  private static long cachedOffsetHour = 0;

  private static final String INITIAL_DATE_STRING = (String) null;

  /**
   * The millisecond representation of this object.
   */
  private long millis;

  /**
   * The decoded fields of the millisecond representation of this object:
   * day of month, month, year, hour, minute, second, millisecond, day of week.
   */
  private int[] fields = null;

  /**
   * False after setField until the next getField normalizes; meanwhile fields may hold
   * out-of-range values and a stale weekday.
   */
  private boolean fieldsValid = false;
  
  /**
   * False means fields must be decoded from millis before use.
   */
  private boolean fieldsComputed = false;
  
  private boolean  millisValid = true;
 
  public DateTime() {
    // The UTC instant shifted by the current zone offset, so decoding it without a zone yields the
    // local date and time.
    millis = ClockProvider.getInstance().currentMillis() + getTimeZoneOffset() + baseOffset;

    // overrides the current time with a fixed date, if one is set
    if ( null != INITIAL_DATE_STRING ) {
      String[] dateTimeParts = TextCodec.split(INITIAL_DATE_STRING, " ");
      String[] dateParts = TextCodec.split( dateTimeParts[0], "-" );
      int day = Integer.parseInt( dateParts[2] );
      int year = Integer.parseInt( dateParts[0] );
      if ( year< 1000 ) {
        throw new RuntimeException();
      }
      setField(Calendar.YEAR, year);
      setField(Calendar.DAY_OF_MONTH, day);
      setField(Calendar.MONTH, Integer.parseInt(dateParts[1]) -1);
      
      String[] timeParts = TextCodec.split(dateTimeParts[1], ":" );
      setField(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
      setField(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
      if ( timeParts.length > 2 ) {
        setField(Calendar.SECOND, Integer.parseInt(timeParts[2]));
      }
      else {
        setField(Calendar.SECOND, 0);
      }
    }
    
  }

  /**
   * Minutes since 1970-01-01 00:00 on the local scale, the inverse of toMinutes.
   */
  public DateTime(int minutes) {
    millis = minutes * 60000L;
  }

  public DateTime(DateTime c) {
    millis = c.getMillis();
  }

  /**
   * Parses yyyy-MM-dd with an optional THH:mm[:ss] part; a zone suffix after '+', '-' or 'Z' and
   * any fractional seconds are cut off, so the time is taken as written. Without a time part, the
   * current time of day from new DateTime() is kept. Example: 2024-05-03T14:30:15.250+02:00 gives
   * 14:30:15.000 on 3 May 2024. Out-of-range parts throw RuntimeException, and the day is checked
   * only against 1 to 31.
   */
  public static DateTime parseDate(String isoDate) {
    DateTime c = new DateTime();
    String dateStr = isoDate;
    // if there is a time part, parse it
    int tidx = dateStr.indexOf("T");
    if (tidx != -1) {
      String timeStr = dateStr.substring(tidx + 1);
      // remove offset from time
      int oidx = timeStr.indexOf("+");
      if (oidx != -1) {
        timeStr = timeStr.substring(0, oidx);
      }
      oidx = timeStr.indexOf("-");
      if (oidx != -1) {
        timeStr = timeStr.substring(0, oidx);
      }
      // drop the UTC designator and fractional seconds
      oidx = timeStr.indexOf("Z");
      if (oidx != -1) {
        timeStr = timeStr.substring(0, oidx);
      }
      oidx = timeStr.indexOf(".");
      if (oidx != -1) {
        timeStr = timeStr.substring(0, oidx);
      }
      String[] timeParts = TextCodec.split(timeStr, ":");
      int hour = Integer.parseInt(timeParts[0]);
      if ((hour < 0) || (hour > 23)) {
        throw new RuntimeException("ISO 8601 hour malformed");
      }
      int minute = Integer.parseInt(timeParts[1]);
      if ((minute < 0) || (minute > 59)) {
        throw new RuntimeException("ISO 8601 minute malformed");
      }
      int seconds;
      if (timeParts.length > 2) {
        seconds = Integer.parseInt(timeParts[2]);
        if ((seconds < 0) || (seconds > 59)) {
          throw new RuntimeException("ISO 8601 second malformed");
        }
      }
      else {
        seconds = 0;
      }
      c.setField(Calendar.HOUR_OF_DAY, hour);
      c.setField(Calendar.MINUTE, minute);
      c.setField(Calendar.SECOND, seconds);
      c.setField(Calendar.MILLISECOND, 0);

      // adjust date string
      dateStr = dateStr.substring(0, tidx);
    }

    String[] dateParts = TextCodec.split(dateStr, "-");
    int year = Integer.parseInt(dateParts[0]);
    int month = Integer.parseInt(dateParts[1]);
    int day = Integer.parseInt(dateParts[2]);

    
    // Assume we get a 2 digit year and add the missing century
    if ( dateParts[0].length() != 4 ) {
      year = year + 2000;
    }
    
    if (year < 1000) {
      throw new RuntimeException("ISO 8601 year malformed");
    }
    if ((month < 1) || (month > 12)) {
      throw new RuntimeException("ISO 8601 month malformed");
    }
    if ((day < 1) || (day > 31)) {
      throw new RuntimeException("ISO 8601 day malformed");
    }

    // Values are only stored here and folded into millis on the next read, so the order of these
    // calls does not matter.
    c.setField(Calendar.YEAR, year);
    c.setField(Calendar.MONTH, month - 1);
    c.setField(Calendar.DAY_OF_MONTH, day);
    return c;
  }

  /**
   * Takes a day count as in fromDayOffset and a time as hours*100+minutes, where hours of 24 or
   * more move to following days. Example: day 100 with 2530 gives day 101 at 01:30.
   */
  public static DateTime fromDayAndHhmm(int day, int hhmm) {
    int days = day + ((hhmm / 100) / 24);
    int mins = hhmm % 2400;
    DateTime res = DateTime.fromDayOffset(days);
    res.setField(Calendar.HOUR_OF_DAY, mins / 100);
    res.setField(Calendar.MINUTE, mins % 100);
    return res;
  }

  /**
   * Converts a day count starting with 1980 into a date.
   */
  public static DateTime fromDayOffset(int day) {
    // Day 1 is 1 January 1980. Every year divisible by four counts 366 days, which matches the
    // Gregorian calendar through 2099.
    int d = day;
    int years = 0, leapyears, days = 366;
    while (d > days) {
      years++;
      d -= days;
      leapyears = years%4 ;
      if ( leapyears== 0 )
        days = 366;
      else days = 365;       
    }
    leapyears = years%4 ;
    boolean isleapyear = false;
    // One day is removed from day 60 on in a leap year so the non-leap table fits; 29 February
    // becomes 59 and is restored after the month search. Example: day 61 of 1980 becomes 60, which
    // lands on 1 March.
    if ( (leapyears== 0) && (d >= 60) ) {
      isleapyear = true;
      d--;
    }
    int months = 11;
    while ( (months > 0) && (CUMULATIVE_DAYS[months] >= d) ) {
      months--;
    }

    d = isleapyear && (d == 59) ? d + 1 : d;
    d -= CUMULATIVE_DAYS[months];
    // Starting from millis 0 makes the result midnight; only day, month and year are overwritten.
    DateTime c = new DateTime(0);
    c.setField(Calendar.DAY_OF_MONTH, d);
    c.setField(Calendar.MONTH, (years % 4 == 0?months+1:months+1) - 1);
    c.setField(Calendar.YEAR, years + 1980);
    return c;
  }


  
  /**
   * Offset of the default zone at the current local date and time, recomputed only when the clock
   * hour changes and otherwise served from the static cache.
   */
  private static long getTimeZoneOffset() {
    // Computes the TimeZone offset, caching the result
    // for the current hour.
    long current = ClockProvider.getInstance().currentMillis();
    if ( cachedOffsetHour != (current / (60*60*1000)) ) {
      cachedOffsetHour = (current/(60*60*1000));
      Calendar c = ClockProvider.getInstance().currentCalendar();
      TimeZone tz = TimeZone.getDefault();
      int y = c.get(Calendar.YEAR);
      int m = c.get(Calendar.MONTH);
      int d = c.get(Calendar.DAY_OF_MONTH);
      int w = c.get(Calendar.DAY_OF_WEEK);
      int hourMillis = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;
      int minuteMillis = c.get(Calendar.MINUTE) * 60 * 1000;
      cachedZoneOffset =  tz.getOffset(GregorianCalendar.AD, y, m, d, w, hourMillis + minuteMillis);
    }
    return cachedZoneOffset;
  }
  
  
  public DateTime(int day, int hhmm) {
    this(fromDayAndHhmm(day, hhmm));
  }

  /**
   * Counts days from 1 January 1968, a leap year, so the four-year cycle lines up; negative millis
   * are first set to 0.
   */
  private void computeFields() {
    if ( null == fields ) {
      fields = new int[8];
    }
    
    if ( millis < 0 ) millis = 0;
    int minutes = (int)(millis / 60000);
    // 1052640 minutes are the 731 days from 1968-01-01 to 1970-01-01
    int n = ((1052640 + minutes) + 1440) / 1440;
    // Uses Calendar numbering with Sunday = 1: n = 732 gives 732 % 7 + 1 = 5, Thursday.
    int dow = n % 7 + 1;   
    int years = 0, leapyears, days = 366;
    while (n > days) {
      years++;
      n -= days;
      leapyears = years % 4 ;
      if ( leapyears == 0 )
        days = 366;
      else days = 365;       
    }
    leapyears = years % 4;
    boolean isleapyear = false;
    if ( (leapyears == 0) && (n >= 60) ) {
      isleapyear = true;
      n--;
    }
    int months = 11;
    while ( (months > 0) && (CUMULATIVE_DAYS[months] >= n) ) {
      months--;
    }

    n = isleapyear && (n == 59) ? n + 1 : n;
    n -= CUMULATIVE_DAYS[months];

    this.fields[2] = years + 1968;
    this.fields[1] = (years%4 == 0?months+1:months+1) - 1;
    this.fields[0] = n;
    this.fields[3] = (minutes % 1440) / 60;
    this.fields[4] = minutes % 60;
    this.fields[5] = (int)(millis % 60000) / 1000;
    this.fields[6] = (int)(millis % 1000);
    this.fields[7] = dow;
    fieldsValid = true;
    fieldsComputed = true;
  }


  /**
   * Inverse of computeFields: it adds 365 days per year since 1968, one per leap year passed
   * ((years + 3) / 4), the month table, the leap day and the day. Example: 1 January 1970 gives
   * 730 + 1 + 0 + 1 = 732 days, which is 0 minutes. Hour 25 rolls to 01:00 the next day. A month
   * outside 0 to 11 throws ArrayIndexOutOfBoundsException. Years before 1970 are raised to 1970,
   * and the weekday is not read.
   */
  private void computeMillis() {
    int day = fields[0];
    int month = fields[1] + 1;
    int year = fields[2];
    if ( year < 1970 ) year = 1970;
    int yearModifier = (year - 1968);
    boolean isLeapYear = ( year % 4 == 0 );
    int n = yearModifier * 365 + (yearModifier+3)/4 + CUMULATIVE_DAYS[month-1];
    n = ((month > 2) && isLeapYear) ? n+1 : n;
    n = n + day;
    int minutes = n * 1440 - 1052640 - 1440;
    minutes = minutes + this.fields[3] * 60 + this.fields[4] ;
    this.millis = ( minutes * 60000L) + this.fields[5]*1000 +
      this.fields[6] ;
    millisValid = true;
  }


  
  /**
   * Any constant not listed falls through to slot 6, the millisecond.
   */
  private int fieldIndex(int field) {
    switch (field) {
    case Calendar.DAY_OF_MONTH: return 0;
    case      Calendar.MONTH  : return 1;
    case      Calendar.YEAR   : return 2;
    case      Calendar.HOUR_OF_DAY : return 3;
    case      Calendar.MINUTE : return 4;
    case      Calendar.SECOND : return 5;
    case      Calendar.MILLISECOND : return 6;
    case      Calendar.DAY_OF_WEEK   : return 7;
    }
    return 6;
  }

  /**
   * Decodes millis first so untouched fields stay current, then stores the value unchecked.
   */
  public void setField(int field, int value) {
    int index = fieldIndex(field);
    if ( !fieldsComputed ) {
      computeFields();
    }
    fields[index] = value;
    fieldsValid = false;
    fieldsComputed = true;
    millisValid = false;
  }

  public int getField(int field) {
    int index = fieldIndex(field);
    // Written fields are folded into millis and then decoded, in this order, so values roll over
    // and the weekday is recomputed.
    if ( fieldsComputed && !fieldsValid ) {
      computeMillis();
      computeFields();
    }
    else if ( !fieldsComputed ) {
      computeFields();
    }
    return fields[index];
  }

  public long getMillis() {
    if ( !millisValid ) {
      computeMillis();
    }
    return millis;
  }
  
  /**
   * Subtracts the default zone's offset at this object's own date and time to get the real
   * instant. Example: 12:00 in a UTC+2 zone gives 10:00 UTC.
   */
  public long toLocalMillis() {
    TimeZone tz = TimeZone.getDefault();
    int y = getField(Calendar.YEAR);
    int m = getField(Calendar.MONTH);
    int d = getField(Calendar.DAY_OF_MONTH);
    int w = getField(Calendar.DAY_OF_WEEK);
    int hourMillis = getField(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;
    int minuteMillis = getField(Calendar.MINUTE) * 60 * 1000;
    long zoneOffset = tz.getOffset(GregorianCalendar.AD, y, m, d, w, hourMillis + minuteMillis);
    
    long localMillis = getMillis();
    
    localMillis -= zoneOffset;
    
    return localMillis;
  }
  
  public int toMinutes() {
    return (int)(getMillis() / 60000);
  }

  public void setMillis(long millis) {
    this.millis = millis;
    fieldsValid = false;
    fieldsComputed = false;
    millisValid = true;
  }
  
  public Date toDate() {
    return new Date(toLocalMillis());
  }

  
  public String formatDate() {
    StringBuffer sb = new StringBuffer();
    sb.append(getField(Calendar.YEAR));
    sb.append("-");

    int month = getField(Calendar.MONTH)+1;
    if (month < 10) {
      sb.append("0");
    }
    sb.append(month);
    sb.append("-");

    int day = getField(Calendar.DAY_OF_MONTH);
    if (day < 10) {
      sb.append("0");
    }
    sb.append(day);

    return sb.toString();
  }

  public String formatHourMinute() {
    return this.formatTimeNoSeconds();
  }
  
  /**
   * Example: 2024-05-03T14:30; parseDate reads this back with seconds 0.
   */
  public String formatDateTime() {
    return formatDate() + "T" + formatHourMinute();
  }

  /**
   * Inverse of fromDayOffset; any year before 1980 gives 0. Example: 1 January 1981 gives 365 + 1
   * + 0 + 1 = 367.
   */
  public int getDaysSince1980() {
    int day = getField(Calendar.DAY_OF_MONTH);
    int month = getField(Calendar.MONTH) + 1;
    int year = getField(Calendar.YEAR);
    if ( year < 1980 ) {
      return 0;
    }
    else {
      int yearModifier = (year - 1980);
      boolean isLeapYear = ( year % 4 == 0 );
      int n = yearModifier * 365 + (yearModifier+3)/4 + CUMULATIVE_DAYS[month-1];
      n = ((month > 2) && isLeapYear) ? n+1 : n;
      n = n + day;
      return n;
    }
  }

  /**
   * Example: 14:05 gives 1405, the form fromDayAndHhmm takes.
   */
  public int getHhmm() {
    return getField(Calendar.HOUR_OF_DAY)*100 + getField(Calendar.MINUTE);
  }

  public String formatLocalDate() {
    StringBuffer sb = new StringBuffer();
    
    // yyyy-MM-dd when offline capable, otherwise dd.MM.yyyy, such as 03.05.2024.
    if ( BaseAppConfig.getInstance().isOfflineCapable() ) {
      sb.append(getField(Calendar.YEAR));
      sb.append("-");

      int month = getField(Calendar.MONTH)+1;
      if (month < 10) {
        sb.append("0");
      }
      sb.append(month);
      sb.append("-");

      int day = getField(Calendar.DAY_OF_MONTH);
      if (day < 10) {
        sb.append("0");
      }
      sb.append(day);
    }
    else {
      int day = getField(Calendar.DAY_OF_MONTH);
      if (day < 10) {
        sb.append("0");
      }
      sb.append(day);
      sb.append(".");
          
      int month = getField(Calendar.MONTH)+1;
      if (month < 10) {
        sb.append("0");
      }
      sb.append(month);
      sb.append(".");

      sb.append(getField(Calendar.YEAR));
    }
    return sb.toString();
  }

  public String formatTime(boolean secs) {
    StringBuffer sb = new StringBuffer();
    
    // get part (hours)
    int part = getField(Calendar.HOUR_OF_DAY);
    if (part < 10) {
      sb.append("0");
    }
    sb.append(part);
    sb.append(":");

    // get part (minutes)
    part = getField(Calendar.MINUTE);
    if (part < 10) {
      sb.append("0");
    }
    sb.append(part);
    
    if ( secs ) {
      sb.append(":");
      // get part (seconds)
      part = getField(Calendar.SECOND);
      if (part < 10) {
        sb.append("0");
      }
      sb.append(part);
    }

    return sb.toString();
  }
  
  public String formatTimeNoSeconds() {
    return this.formatTime(false);
  }
  
  
  @Override
  public String toString() {
    return formatDateTime();
  }

}
