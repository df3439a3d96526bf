package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.TimeZone;

/**
 * This is an utility class that converts date and duration to ISO-8601
 * standard form.
 */
public class Iso8601
{

  /**
   * UTC form is yyyyMMddTHHmmssZ: 16 characters, with 'T' at 8 and 'Z' at 15, e.g.
   * "19991231T235900Z".
   */
  static final int ISO8601_UTC_TIME_LENGTH=16;
  static final int T_POS=8;
  static final int Z_POS=15;

  /**
   * Converts an ISO-8601 form date string to Date object.
   * @param tstring A ISO-8601 standard date form string.
   * @exception CalendarException 15, thrown if the string
                                  is not a valid ISO-8601 form date.
   * @see #toIsoDate
   */
  public static Date toDate(String tstring) 
    throws  CalendarException 
  {
    if(tstring.length() != ISO8601_UTC_TIME_LENGTH
       || tstring.charAt(T_POS) != 'T'
       || tstring.charAt(Z_POS) != 'Z')
      throw new CalendarException(15,
				  "invalid date time");
    // Fields are not checked for digits, so a non-digit surfaces as NumberFormatException from
    // parseInt, not CalendarException.
    int year=Integer.parseInt(tstring.substring(0, 4));
    int month=Integer.parseInt(tstring.substring(4, 6));
    int day=Integer.parseInt(tstring.substring(6, 8));
    int hr=Integer.parseInt(tstring.substring(9, 11));
    int min=Integer.parseInt(tstring.substring(11, 13));
    int sec=Integer.parseInt(tstring.substring(13, 15));
    // Each field is checked alone: hour 24 and day 31 pass in any month. The lenient Calendar then
    // rolls over, so 19990231 becomes 3 March 1999.
    if(month<1 || month>12 || day<1 || day>31 || hr<0 || hr>24 
       || min<0 || min>59 || sec<0 || sec>59)
      throw new CalendarException(15,
				  "invalid date time");
    java.util.Calendar cal=java.util.Calendar.getInstance();
    // Fields are read as GMT, matching the trailing 'Z'.
    cal.setTimeZone(TimeZone.getTimeZone("GMT"));
    cal.set(year, month-1, day, hr, min, sec);
    // set() leaves the milliseconds of the current time from getInstance, so they must be cleared.
    cal.set(java.util.Calendar.MILLISECOND, 0);
    return cal.getTime();
  }

  /**
   * Converts an ISO-8601 form time duretion to a integer in seconds.
   * @param duration A string in the form of "[+|-]PT<# of seconds>S".
   * @exception CalendarException 16, thrown if
   *                                the string form is not standard.
   * @see #toIsoDuration
   */
  public static int toDuration(String duration) 
    throws  CalendarException 
  {
    boolean isPositive=true;
    // With a sign, 'P' is at 1 and 'T' at 2; without one, they move to 0 and 1.
    int p=1, t=2;
    final char POSITIVE='+', NEGATIVE='-', P_FORMAT='P';
    final int START = 0;

    int c=START;
    // An empty string throws StringIndexOutOfBoundsException here.
    char startChar=duration.charAt(c);
    if(startChar==POSITIVE)
      isPositive=true;
    else if(startChar==NEGATIVE)
      isPositive=false;
    else if(startChar==P_FORMAT) {
      //no sign, so the 'P' is the first character
      p=c;
      t=p+1;
    } else 
      throw new CalendarException(16,
				  "invalid iso 8601 format");

    if(duration.charAt(p) != P_FORMAT || duration.charAt(t) != 'T')
      throw new CalendarException(16,
				  "invalid iso 8601 format");

    c=t+1;
    while(c<duration.length() && Character.isDigit(duration.charAt(c)))
      c++;
    // Only digits may follow "PT", ended by exactly one final 'S': "+PT3600S" gives 3600 and
    // "-PT90S" gives -90.
    if(c!=duration.length()-1 || duration.charAt(c)!='S')
      throw new CalendarException(16,
				  "invalid iso 8601 format");

    // "PTS" passes the format check but parses an empty string, and a count beyond int range also
    // throws NumberFormatException.
    int duration_time=Integer.parseInt(duration.substring(t+1, c));
    return (isPositive ? duration_time : -duration_time);
  }

  /**
   * Converts a Date object to ISO-8601 form date string (GMT time).
   * @param date The date to be converted.
   * @see #toDate
   * @see #toIsoDate(Date, TimeZone)
   */
  public static String 
  toIsoDate(Date date)
  {
    // The default zone only decides which offset is removed; the result is always GMT.
    return toIsoDate(date, TimeZone.getDefault());
  }

  /**
   * Converts a Date object to UTC ISO-8601 form date string using
   * given timezome.
   * @param date The date to be converted.
   * @param tz The time zone used for the conversion.
   * @see #toDate
   * @see #toIsoDate(Date)
   */
  public static String 
  toIsoDate(Date date, TimeZone tz)
  {
    java.util.Calendar cal=java.util.Calendar.getInstance(tz);
    cal.setTime(date);

    //convert date to GMT
    int zoneOffset=cal.getTimeZone().getOffset(cal.get(java.util.Calendar.ERA), 
		       cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), 
		       cal.get(java.util.Calendar.DAY_OF_MONTH),
		       cal.get(java.util.Calendar.DAY_OF_WEEK), 
		       ((cal.get(java.util.Calendar.HOUR_OF_DAY)*60
			 + cal.get(java.util.Calendar.MINUTE))*60
			+ cal.get(java.util.Calendar.SECOND))*1000
		       + cal.get(java.util.Calendar.MILLISECOND));
    // The offset, including daylight saving, comes from the local wall-clock fields and is
    // subtracted so the fields read GMT: 10:00 in a UTC+1 zone becomes 09:00.
    cal.add(java.util.Calendar.MILLISECOND, -zoneOffset);

    int y=cal.get(java.util.Calendar.YEAR);
    int m=cal.get(java.util.Calendar.MONTH)+1;
    int d=cal.get(java.util.Calendar.DAY_OF_MONTH);
    int h=cal.get(java.util.Calendar.HOUR_OF_DAY);
    int min=cal.get(java.util.Calendar.MINUTE);
    int s=cal.get(java.util.Calendar.SECOND);
    final int size=6;
    int dateparts[]={y, m, d, h, min, s};
    StringBuffer iso=new StringBuffer(ISO8601_UTC_TIME_LENGTH);
    iso.append(dateparts[0]);
    //append month day hour minute second, separate date and time by 'T'
    for(int i=1; i<size; i++) {
      // Fields below 10 get a leading zero. The year is appended as is, so years outside 1000-9999
      // give a string toDate rejects.
      if(dateparts[i] > 9)
	iso.append(dateparts[i]);
      else {
	iso.append(0);
	iso.append(dateparts[i]);
      }
      if(i==2)
	iso.append('T');
    }
    iso.append('Z');
    return iso.toString();
  }

  /**
   * Converts an integer to ISO-8601 form duration string (in seconds).
   * @param duration # of seconds.
   * @see #toDuration
   */
  public static String toIsoDuration(int duration) 
  {
    // Zero gets a '+' sign: 0 gives "+PT0S".
    String head = (duration < 0) ? "-" : "+";
    //the string always start with 'PT', '+' or '-' at beginning is flexible
    
    int abs=duration<0 ? -duration : duration;
    return new StringBuffer(head).append("PT").append(String.valueOf(abs))
      .append("S").toString();
  }
}
